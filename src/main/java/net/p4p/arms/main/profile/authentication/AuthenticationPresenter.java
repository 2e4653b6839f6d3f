/*
 * Drives the sign-in and sign-up pages: it opens one page from the other, and it signs in or
 * creates an e-mail account through Firebase Auth once both fields are filled. Both requests
 * report to onSignedIn. On success it stores a User for a new account and calls
 * sendUserIdToFabric; on failure it shows the error message in a dialog.
 */
package net.p4p.arms.main.profile.authentication;

import android.support.design.widget.TextInputEditText;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import io.reactivex.disposables.CompositeDisposable;

import net.p4p.arms.R;
import net.p4p.arms.engine.firebase.models.user.User;
import net.p4p.arms.main.profile.ProfileFragmentState;
import net.p4p.arms.main.profile.ProfilePresenter;
import net.p4p.arms.main.profile.ProfileView;

/**
 * Sign-in and sign-up pages: e-mail accounts, and the Google and Facebook sign-in of the profile
 * presenter. The profile fragment's own presenter shows the user page once a user is stored.
 */
public class AuthenticationPresenter extends ProfilePresenter<ProfileView> {

    public AuthenticationPresenter(ProfileView view) {
        super(view);
    }

    /**
     * Nothing is subscribed here, because results come back through task listeners rather than the
     * disposable set.
     */
    @Override
    protected void attachView(CompositeDisposable compositeDisposable) {
    }

    void openSignIn() {
        navigateTo(ProfileFragmentState.SIGN_IN);
    }

    void openSignUp() {
        navigateTo(ProfileFragmentState.SIGN_UP);
    }

    void signIn(final TextInputEditText emailEditText, final TextInputEditText passwordEditText) {
        if (validate(emailEditText, passwordEditText)) {
            // Passing null as the e-mail tells onSignedIn that this is a plain sign-in, so no user
            // is stored.
            context.getFirebaseHelper().getUserRepository().getFirebaseAuth()
                    .signInWithEmailAndPassword(emailEditText.getText().toString(), passwordEditText.getText().toString())
                    .addOnCompleteListener(context, task -> onSignedIn(task, null));
        }
    }

    void signUp(final TextInputEditText emailEditText, final TextInputEditText passwordEditText) {
        if (validate(emailEditText, passwordEditText)) {
            // The e-mail is read before the request, so the stored text is what was sent even if
            // the field changes while the request runs.
            final String email = emailEditText.getText().toString();
            context.getFirebaseHelper().getUserRepository().getFirebaseAuth()
                    .createUserWithEmailAndPassword(email, passwordEditText.getText().toString())
                    .addOnCompleteListener(context, task -> onSignedIn(task, email));
        }
    }

    /**
     * A new account stores its user with the e-mail it was made with.
     */
    private void onSignedIn(final Task<AuthResult> task, final String newAccountEmail) {
        if (task.isSuccessful()) {
            if (newAccountEmail != null) {
                final User user = new User();
                user.setEmail(newAccountEmail);
                context.getFirebaseHelper().getUserRepository().setValue(user);
            }
            context.getFirebaseHelper().sendUserIdToFabric();
        } else {
            showAlertDialog(task.getException().getLocalizedMessage());
        }
    }

    private boolean validate(final TextInputEditText emailEditText, final TextInputEditText passwordEditText) {
        // The e-mail is checked first, and checking stops at the first empty field, so only one
        // error shows at a time. With both fields empty, only the e-mail field is marked. Only
        // emptiness is tested, not the form of the address.
        if (emailEditText.length() == 0) {
            emailEditText.setError(context.getString(R.string.registration_fragment_error_email));
            return false;
        }
        if (passwordEditText.length() == 0) {
            passwordEditText.setError(context.getString(R.string.registration_fragment_error_password));
            return false;
        }
        return true;
    }
}
