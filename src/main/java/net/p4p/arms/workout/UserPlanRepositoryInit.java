/*
 * Lazy initializer for the user-plan repository: the locator's delegate runs invoke on the first
 * read, fetching it from RepositoryFactory.
 */
package net.p4p.arms.workout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.p4p.arms.engine.firebase.repository.RepositoryFactory;
import net.p4p.arms.engine.firebase.repository.UserPlanRepository;

final class UserPlanRepositoryInit
        extends Lambda<UserPlanRepository>
        implements Function0<UserPlanRepository> {
    public static final UserPlanRepositoryInit INSTANCE = new UserPlanRepositoryInit();
    UserPlanRepositoryInit() {
        super(0);
    }
    @Override
    public final UserPlanRepository invoke() {
        // Called at most once through the locator, whose delegate then keeps this object.
        return RepositoryFactory.getUserPlanRepository();
    }
}
