package net.p4p.arms.main.profile;

import net.p4p.arms.main.profile.authentication.AuthenticationFragment;
import net.p4p.arms.main.profile.authentication.SignInFragment;
import net.p4p.arms.main.profile.authentication.SignUpFragment;
import net.p4p.arms.main.profile.authentication.user.UserFragment;

/**
 * The pages of the profile. Each state keeps its page once made, so the navigator, the toolbar
 * and the toolbar's action all reach the page that is shown.
 */
public enum ProfileFragmentState {
    USER {
        @Override
        AuthenticationFragment createFragment() {
            return new UserFragment();
        }
    },
    SIGN_IN {
        @Override
        AuthenticationFragment createFragment() {
            return new SignInFragment();
        }
    },
    SIGN_UP {
        @Override
        AuthenticationFragment createFragment() {
            return new SignUpFragment();
        }
    };

    private AuthenticationFragment fragment;

    abstract AuthenticationFragment createFragment();

    public AuthenticationFragment getFragment() {
        if (fragment == null) {
            fragment = createFragment();
        }
        return fragment;
    }
}
