/*
 * Lazily supplies the user-weights repository: the locator's delegate calls invoke on the first
 * read, and it fetches from RepositoryFactory.
 */
package net.p4p.arms.workout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.p4p.arms.engine.firebase.repository.RepositoryFactory;
import net.p4p.arms.engine.firebase.repository.UserWeightsRepository;

final class UserWeightsRepositoryInit
        extends Lambda<UserWeightsRepository>
        implements Function0<UserWeightsRepository> {
    public static final UserWeightsRepositoryInit INSTANCE = new UserWeightsRepositoryInit();
    UserWeightsRepositoryInit() {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
    }
    @Override
    public final UserWeightsRepository invoke() {
        return RepositoryFactory.getUserWeightsRepository();
    }
}
