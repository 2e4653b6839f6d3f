/*
 * Wraps a NavigationItem in a b_2 subclass. Intrinsics.checkParameterIsNotNull makes a null
 * argument throw, so the getter never returns null.
 */
package net.p4p.arms.state;

import kotlin.jvm.internal.Intrinsics;

import n.a.a.h.a.b_2;

import net.p4p.arms.main.NavigationItem;

public final class NavigationItemArgs extends b_2 {

    private final NavigationItem navigationItem;

    public NavigationItemArgs(NavigationItem navigationItem) {
        super();
        Intrinsics.checkParameterIsNotNull(navigationItem, "navigationItem");
        this.navigationItem = navigationItem;
    }

    public final NavigationItem getNavigationItem() {
        return navigationItem;
    }
}
