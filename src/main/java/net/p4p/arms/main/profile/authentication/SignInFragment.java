/*
 * The sign-in page inflates its layout and wires each button to the AuthenticationPresenter:
 * e-mail sign-in with the two fields, Google, Facebook, switching to sign-up, or opening the
 * password recovery dialog. Results that come back from the Google and Facebook screens are passed
 * to both of the presenter's handlers.
 */
package net.p4p.arms.main.profile.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.p4p.arms.R;
import net.p4p.arms.main.profile.authentication.recovery.RecoveryPasswordDialog;

/**
 * The sign-in page: e-mail and password, Google, Facebook, a new account and password recovery.
 */
public class SignInFragment extends AuthenticationFragment<AuthenticationPresenter> {

    @Override
    protected AuthenticationPresenter initPresenter() {
        return new AuthenticationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are found once here and captured by the click listener, which reads their
        // text only when the button is tapped.
        final TextInputEditText email = view.findViewById(R.id.signInEmail);
        final TextInputEditText password = view.findViewById(R.id.signInPassword);
        view.findViewById(R.id.signInButton).setOnClickListener(v -> presenter.signIn(email, password));
        view.findViewById(R.id.signInGoogleButton).setOnClickListener(v -> presenter.performGoogleAuth());
        view.findViewById(R.id.signInFacebookButton).setOnClickListener(v -> presenter.performFacebookAuth());
        view.findViewById(R.id.signInSignUpButton).setOnClickListener(v -> presenter.openSignUp());
        // The dialog is shown on the child fragment manager, so it belongs to this page rather
        // than to the activity.
        view.findViewById(R.id.signInRecoveryButton).setOnClickListener(
                v -> new RecoveryPasswordDialog().show(getChildFragmentManager(), null));
    }

    /**
     * Google and Facebook answer the profile fragment that started them, which hands their
     * results to this page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both handlers, Google first, whatever its request code.
        presenter.handleGoogleAuthResponse(requestCode, data);
        presenter.handleFacebookAuthResponse(requestCode, resultCode, data);
    }
}
