/*
 * Serves as the lazy initializer for the scheduled-workouts repository: the locator's delegate
 * calls invoke once, on first read, and it fetches from RepositoryFactory.
 */
package net.p4p.arms.workout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.p4p.arms.engine.firebase.repository.RepositoryFactory;
import net.p4p.arms.engine.firebase.repository.ScheduledWorkoutsRepository;

final class ScheduledWorkoutsRepositoryInit
        extends Lambda<ScheduledWorkoutsRepository>
        implements Function0<ScheduledWorkoutsRepository> {
    public static final ScheduledWorkoutsRepositoryInit INSTANCE = new ScheduledWorkoutsRepositoryInit();
    ScheduledWorkoutsRepositoryInit() {
        super(0);
    }
    @Override
    public final ScheduledWorkoutsRepository invoke() {
        // The delegate caches this result, so later locator calls skip the factory.
        return RepositoryFactory.getScheduledWorkoutsRepository();
    }
}
