/*
 * Lazily supplies the social referral-links repository from its provider; the locator stores
 * INSTANCE in a lazy delegate that runs invoke on first read.
 */
package net.p4p.arms.workout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.p4p.arms.main.social.ReferralLinksRepository;
import net.p4p.arms.main.social.ReferralLinksRepositoryProvider;

final class ReferralLinksRepositoryInit
        extends Lambda<ReferralLinksRepository>
        implements Function0<ReferralLinksRepository> {
    public static final ReferralLinksRepositoryInit INSTANCE = new ReferralLinksRepositoryInit();
    ReferralLinksRepositoryInit() {
        super(0);
    }
    @Override
    public final ReferralLinksRepository invoke() {
        // Whatever getInstance returns here is cached by the locator's delegate.
        return ReferralLinksRepositoryProvider.getInstance();
    }
}
