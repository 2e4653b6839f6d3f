/*
 * Base of the profile pages: each page is a fragment with its own profile presenter, and it
 * reaches the enclosing profile fragment through its parent fragment.
 */
package net.p4p.arms.main.profile.authentication;

import net.p4p.arms.base.BaseFragment;
import net.p4p.arms.base.NavigationFragment;
import net.p4p.arms.main.profile.ProfilePresenter;
import net.p4p.arms.main.profile.ProfileView;

import ru.terrakok.cicerone.Navigator;

/**
 * A page of the profile, shown in the profile fragment's container by its navigator.
 */
public abstract class AuthenticationFragment<P extends ProfilePresenter<?>> extends BaseFragment<P> implements ProfileView {

    private Navigator fragmentNavigator;

    public void setFragmentNavigator(Navigator fragmentNavigator) {
        this.fragmentNavigator = fragmentNavigator;
    }

    @Override
    public NavigationFragment getFragment() {
        // The cast fails unless the page sits inside a NavigationFragment.
        return (NavigationFragment) getParentFragment();
    }
}
