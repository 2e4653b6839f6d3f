package net.p4p.arms.base;

import h.t.d.l_2;

import java.util.HashMap;

public abstract class NavigationFragment<P extends MvpPresenter<? extends MvpView>> extends PresenterFragment<P> {

    static final h.v.g_2[] delegatedProperties;

    private final h.f_2 cicerone = h.g_2.a(CiceroneProvider.INSTANCE);

    private final h.f_2 fragmentRouter = h.g_2.a(new RouterProvider());

    private final h.f_2 fragmentNavigationHolder = h.g_2.a(new NavigatorHolderProvider());
    private HashMap viewCache;

    private n.a.a.d_2 startScreen;

    static {
        h.v.g_2[] properties = new h.v.g_2[3];
        h.t.d.j_2 ciceroneProperty = new h.t.d.j_2(l_2.a(NavigationFragment.class), "cicerone",
                "getCicerone()Lru/terrakok/cicerone/Cicerone;");
        l_2.a(ciceroneProperty);
        properties[0] = ciceroneProperty;
        h.t.d.j_2 routerProperty = new h.t.d.j_2(l_2.a(NavigationFragment.class), "fragmentRouter",
                "getFragmentRouter()Lru/terrakok/cicerone/Router;");
        l_2.a(routerProperty);
        properties[1] = routerProperty;
        h.t.d.j_2 navigationHolderProperty = new h.t.d.j_2(l_2.a(NavigationFragment.class), "fragmentNavigationHolder",
                "getFragmentNavigationHolder()Lru/terrakok/cicerone/NavigatorHolder;");
        l_2.a(navigationHolderProperty);
        properties[2] = navigationHolderProperty;
        delegatedProperties = properties;
    }

    public final n.a.a.b_2<n.a.a.f_2> getCicerone() {
        h.f_2 lazy = this.cicerone;
       h.v.g_2 property = delegatedProperties[0];
        return (n.a.a.b_2)lazy.getValue();
    }

    public final n.a.a.f_2 getFragmentRouter() {
        h.f_2 lazy = this.fragmentRouter;
        h.v.g_2 property = delegatedProperties[1];
        return (n.a.a.f_2)lazy.getValue();
    }

    private final n.a.a.e_2 getFragmentNavigationHolder() {
        h.f_2 lazy = this.fragmentNavigationHolder;
       h.v.g_2 property = delegatedProperties[2];
        return (n.a.a.e_2)lazy.getValue();
    }

    public final void setStartScreen(n.a.a.d_2 startScreen) {
        this.startScreen = startScreen;
        getFragmentNavigationHolder().a();
        getFragmentNavigationHolder().a(startScreen);
    }

    @Override
    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    public void onDestroyView(){
        super.onDestroyView();
        this.clearFindViewByIdCache();
    }

    public void onPause() {
        super.onPause();
        this.getFragmentNavigationHolder().a();
    }

    public void onResume() {
        super.onResume();
        n.a.a.e_2 navigationHolder = this.getFragmentNavigationHolder();
        n.a.a.d_2 screen = startScreen;
        if (screen == null) {
            screen = this.getDefaultScreen();
        }

        navigationHolder.a(screen);
    }

    public abstract n.a.a.d_2 getDefaultScreen();

    final class NavigatorHolderProvider extends h.t.d.h_2<n.a.a.e_2> implements h.t.c.a_2<n.a.a.e_2> {
        NavigatorHolderProvider() {
            super(0);
        }

        @Override
        public final n.a.a.e_2 b() {
            return NavigationFragment.this.getCicerone().a();
        }
    }

    final class RouterProvider extends h.t.d.h_2<n.a.a.f_2> implements h.t.c.a_2<n.a.a.f_2> {
        RouterProvider() {
            super(0);
        }

        @Override
        public final n.a.a.f_2 b() {
            return NavigationFragment.this.getCicerone().b();
        }
    }
}
