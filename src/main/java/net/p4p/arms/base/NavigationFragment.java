/*
 * Base fragment that gives each instance its own Cicerone navigation stack and attaches a
 * navigator to it only while the fragment is resumed. The Cicerone is created lazily on first
 * access. The router and the navigator holder are also lazy, and both are read from that same
 * Cicerone, so commands sent through the router reach whatever navigator the holder has at that
 * moment. onResume attaches the navigator stored by setStartScreen, or getDefaultScreen when none
 * is stored. onPause detaches it, so no navigator is attached between a pause and the next resume.
 */
package net.p4p.arms.base;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

import java.util.HashMap;

public abstract class NavigationFragment<P extends BasePresenter<? extends BaseView>> extends BaseFragment<P> {

    /**
     * Kotlin property metadata for the three lazy delegates, kept in the order cicerone,
     * fragmentRouter, fragmentNavigationHolder; each getter picks its entry by that index.
     */
    static final KProperty[] delegatedProperties;

    private final Lazy cicerone = LazyKt.lazy(CiceroneProvider.INSTANCE);

    /**
     * Built on first use from this fragment's Cicerone, which is created at that point if nothing
     * has touched it yet.
     */
    private final Lazy fragmentRouter = LazyKt.lazy(new RouterProvider());

    private final Lazy fragmentNavigationHolder = LazyKt.lazy(new NavigatorHolderProvider());
    private HashMap viewCache;

    private Navigator startScreen;

    static {
        // The array order must match the indices the getters use: 0 cicerone, 1 fragmentRouter, 2
        // fragmentNavigationHolder.
        KProperty[] properties = new KProperty[3];
        PropertyReference1Impl ciceroneProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NavigationFragment.class), "cicerone",
                "getCicerone()Lru/terrakok/cicerone/Cicerone;");
        Reflection.property1(ciceroneProperty);
        properties[0] = ciceroneProperty;
        PropertyReference1Impl routerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NavigationFragment.class), "fragmentRouter",
                "getFragmentRouter()Lru/terrakok/cicerone/Router;");
        Reflection.property1(routerProperty);
        properties[1] = routerProperty;
        PropertyReference1Impl navigationHolderProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NavigationFragment.class), "fragmentNavigationHolder",
                "getFragmentNavigationHolder()Lru/terrakok/cicerone/NavigatorHolder;");
        Reflection.property1(navigationHolderProperty);
        properties[2] = navigationHolderProperty;
        delegatedProperties = properties;
    }

    public final Cicerone<Router> getCicerone() {
        Lazy lazy = this.cicerone;
       KProperty property = delegatedProperties[0];
        return (Cicerone<Router>)lazy.getValue();
    }

    public final Router getFragmentRouter() {
        Lazy lazy = this.fragmentRouter;
        KProperty property = delegatedProperties[1];
        return (Router)lazy.getValue();
    }

    private final NavigatorHolder getFragmentNavigationHolder() {
        Lazy lazy = this.fragmentNavigationHolder;
       KProperty property = delegatedProperties[2];
        return (NavigatorHolder)lazy.getValue();
    }

    /**
     * Swaps the attached navigator for the given one right away and also stores it, so every later
     * onResume reattaches this navigator rather than the default screen.
     */
    public final void setStartScreen(Navigator startScreen) {
        this.startScreen = startScreen;
        getFragmentNavigationHolder().removeNavigator();
        getFragmentNavigationHolder().setNavigator(startScreen);
    }

    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    /**
     * The view lookup cache is emptied after the superclass has torn the view down;
     * clearFindViewByIdCache does nothing when no cache map exists.
     */
    public void onDestroyView(){
        super.onDestroyView();
        this.clearFindViewByIdCache();
    }

    public void onPause() {
        super.onPause();
        // Detaching on pause means a navigator is attached only while the fragment is in the
        // foreground.
        this.getFragmentNavigationHolder().removeNavigator();
    }

    public void onResume() {
        super.onResume();
        NavigatorHolder navigationHolder = this.getFragmentNavigationHolder();
        Navigator screen = startScreen;
        // A navigator stored by setStartScreen wins; getDefaultScreen is consulted only when none
        // was stored or null was stored.
        if (screen == null) {
            screen = this.getDefaultScreen();
        }

        navigationHolder.setNavigator(screen);
    }

    /**
     * Subclasses supply the navigator used on resume when no start screen is set.
     */
    public abstract Navigator getDefaultScreen();

    /**
     * Lazy initializer for fragmentNavigationHolder; reading the holder through getCicerone forces
     * this fragment's Cicerone into being if needed.
     */
    final class NavigatorHolderProvider extends Lambda<NavigatorHolder> implements Function0<NavigatorHolder> {
        NavigatorHolderProvider() {
            super(0);
        }

        @Override
        public final NavigatorHolder invoke() {
            return NavigationFragment.this.getCicerone().getNavigatorHolder();
        }
    }

    final class RouterProvider extends Lambda<Router> implements Function0<Router> {
        RouterProvider() {
            super(0);
        }

        @Override
        public final Router invoke() {
            return NavigationFragment.this.getCicerone().getRouter();
        }
    }
}
