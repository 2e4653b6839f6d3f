/*
 * Supplies a fresh Cicerone with a Router each time it is invoked; NavigationFragment hands the
 * shared INSTANCE to a lazy delegate, so each fragment creates its Cicerone only once.
 */
package net.p4p.arms.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.Router;

final class CiceroneProvider extends Lambda<Cicerone<Router>> implements Function0<Cicerone<Router>> {
    public static final CiceroneProvider INSTANCE = new CiceroneProvider();

    CiceroneProvider() {
        super(0);
    }

    @Override
    public final Cicerone<Router> invoke() {
        return Cicerone.create();
    }
}
