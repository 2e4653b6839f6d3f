/*
 * Lazily supplies the security repository from its provider; the locator wraps the shared INSTANCE
 * in a delegate that calls invoke on first read.
 */
package net.p4p.arms.workout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.p4p.arms.engine.firebase.repository.SecurityRepository;
import net.p4p.arms.engine.firebase.repository.SecurityRepositoryProvider;

final class SecurityRepositoryInit
        extends Lambda<SecurityRepository>
        implements Function0<SecurityRepository> {
    public static final SecurityRepositoryInit INSTANCE = new SecurityRepositoryInit();
    SecurityRepositoryInit() {
        super(0);
    }
    @Override
    public final SecurityRepository invoke() {
        // The result is cached by the locator's lazy delegate.
        return SecurityRepositoryProvider.getInstance();
    }
}
