package net.p4p.arms.main.profile;

import net.p4p.arms.main.profile.authentication.AuthenticationFragment;
import net.p4p.arms.main.profile.authentication.SignInFragment;
import net.p4p.arms.main.profile.authentication.SignUpFragment;
import net.p4p.arms.main.profile.authentication.user.UserFragment;

/**
 * The pages of the profile.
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

    /**
     * The state's page: the one made last, until a fragment manager holds it; then a new one, so a
     * page is never handed to two screens. Calls made while one screen is shown get the same page.
     */
    public AuthenticationFragment getFragment() {
        if (fragment == null || fragment.getFragmentManager() != null) {
            fragment = createFragment();
        }
        return fragment;
    }
}
