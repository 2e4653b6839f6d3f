/*
 * Supplies the plan-event repository from its provider rather than RepositoryFactory; the
 * locator's lazy delegate calls invoke on first access.
 */
package net.p4p.arms.workout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.p4p.arms.engine.firebase.repository.PlanEventRepository;
import net.p4p.arms.engine.firebase.repository.PlanEventRepositoryProvider;

final class PlanEventRepositoryInit
        extends Lambda<PlanEventRepository>
        implements Function0<PlanEventRepository> {
    public static final PlanEventRepositoryInit INSTANCE = new PlanEventRepositoryInit();
    PlanEventRepositoryInit() {
        super(0);
    }
    @Override
    public final PlanEventRepository invoke() {
        // The lazy delegate keeps this result, so the provider is asked only on the first read.
        return PlanEventRepositoryProvider.getInstance();
    }
}
