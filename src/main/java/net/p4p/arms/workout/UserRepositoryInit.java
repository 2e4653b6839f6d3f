/*
 * Lazy initializer for the user repository, read as soon as the locator class loads because its
 * static block starts the user session.
 */
package net.p4p.arms.workout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.p4p.arms.engine.firebase.repository.UserRepository;
import net.p4p.arms.engine.firebase.repository.UserRepositoryProvider;

final class UserRepositoryInit
        extends Lambda<UserRepository>
        implements Function0<UserRepository> {
    public static final UserRepositoryInit INSTANCE = new UserRepositoryInit();
    UserRepositoryInit() {
        super(0);
    }
    @Override
    public final UserRepository invoke() {
        // Runs during the locator's class initialization, through initUserSession.
        return UserRepositoryProvider.getInstance();
    }
}
