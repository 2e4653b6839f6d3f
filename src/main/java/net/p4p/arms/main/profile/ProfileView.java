package net.p4p.arms.main.profile;

import net.p4p.arms.base.BaseView;
import net.p4p.arms.base.NavigationFragment;

/**
 * A screen of the profile: it reaches the profile fragment, whose router switches its pages.
 */
public interface ProfileView extends BaseView {

    NavigationFragment getFragment();
}
