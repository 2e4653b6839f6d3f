/*
 * The sign-up page inflates its layout and hands the e-mail and password fields to the presenter's
 * signUp when the button is tapped. The other button switches the profile to the sign-in page.
 */
package net.p4p.arms.main.profile.authentication;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.p4p.arms.R;

/**
 * The sign-up page: a new e-mail account, or back to sign-in.
 */
public class SignUpFragment extends AuthenticationFragment<AuthenticationPresenter> {

    @Override
    protected AuthenticationPresenter initPresenter() {
        return new AuthenticationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are found once and kept by the listener, which reads their text only when
        // tapped, so validation sees the latest input.
        final TextInputEditText email = view.findViewById(R.id.signUpEmail);
        final TextInputEditText password = view.findViewById(R.id.signUpPassword);
        view.findViewById(R.id.signUpButton).setOnClickListener(v -> presenter.signUp(email, password));
        view.findViewById(R.id.signUpSignInButton).setOnClickListener(v -> presenter.openSignIn());
    }
}
