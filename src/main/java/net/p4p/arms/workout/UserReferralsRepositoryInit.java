/*
 * Supplies the social user-referrals repository from its provider; the locator keeps INSTANCE in a
 * lazy delegate that calls invoke on first read.
 */
package net.p4p.arms.workout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.p4p.arms.main.social.UserReferralsRepository;
import net.p4p.arms.main.social.UserReferralsRepositoryProvider;

final class UserReferralsRepositoryInit
        extends Lambda<UserReferralsRepository>
        implements Function0<UserReferralsRepository> {
    public static final UserReferralsRepositoryInit INSTANCE = new UserReferralsRepositoryInit();
    UserReferralsRepositoryInit() {
        super(0);
    }
    @Override
    public final UserReferralsRepository invoke() {
        // The lazy delegate caches this instance for later locator calls.
        return UserReferralsRepositoryProvider.getInstance();
    }
}
