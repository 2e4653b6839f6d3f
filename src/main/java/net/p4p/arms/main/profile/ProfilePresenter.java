/*
 * Chooses which profile page is shown, and runs Google and Facebook sign-in into Firebase.
 * attachView subscribes to the user repository: a delivered user routes to USER and a failure
 * routes to SIGN_IN, both through the fragment router taken in the constructor. Google sign-in
 * starts an activity with request code 33 from the view's fragment, and the result must be passed
 * to handleGoogleAuthResponse; Facebook results go through handleFacebookAuthResponse to the
 * helper's callback manager. After each successful credential sign-in, profile data is pushed to
 * Firebase and the user id is sent to Fabric, and each failure shows an alert dialog.
 */
package net.p4p.arms.main.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.GoogleAuthProvider;
import com.link184.respiration.subscribers.SubscriberFirebase;

import io.reactivex.disposables.CompositeDisposable;

import net.p4p.arms.base.DisposablePresenter;
import net.p4p.arms.base.widgets.dialogs.AlertDialog;
import net.p4p.arms.engine.firebase.models.user.User;
import net.p4p.arms.engine.firebase.utils.FacebookAccountHelper;
import net.p4p.arms.engine.firebase.utils.GoogleAccountHelper;

import org.json.JSONObject;

import ru.terrakok.cicerone.Router;

/**
 * T lets subclasses drive views that extend ProfileView.
 */
public class ProfilePresenter<T extends ProfileView> extends DisposablePresenter<T> {

    /**
     * The hosting fragment's router; every page change and exit goes through it.
     */
    private Router router;

    /**
     * Built on the first performFacebookAuth and kept; while it is null, Facebook results are
     * dropped.
     */
    private FacebookAccountHelper facebookHelper;

    /**
     * Built on the first performGoogleAuth; handleGoogleAuthResponse reads it without a null
     * check, so that call must come first.
     */
    private GoogleAccountHelper googleHelper;

    protected ProfilePresenter(T view) {
        super(view);
        this.router = view.getFragment().getFragmentRouter();
    }

    @Override
    protected void attachView(CompositeDisposable mainCompositeDisposable) {
        final SubscriberFirebase<User> userSubscriber = new SubscriberFirebase<User>() {
            @Override
            public void onSuccess(User user) {
                // The user object is not read; its arrival alone picks USER, and each later
                // emission navigates again.
                navigateTo(ProfileFragmentState.USER);
            }

            @Override
            public void onFailure(Throwable firebaseError) {
                navigateTo(ProfileFragmentState.SIGN_IN);
            }
        };
        // Added to the main composite so the subscription ends when that composite is disposed.
        mainCompositeDisposable.add(userSubscriber);
        context.getFirebaseHelper().getUserRepository().subscribe(userSubscriber);
    }

    public void exit() {
        router.exit();
    }

    public void handleFacebookAuthResponse(final int requestCode, final int resultCode, final Intent data) {
        if (facebookHelper != null) {
            facebookHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleGoogleAuthResponse(final int requestCode, final Intent data) {
        // Only code 33, the one performGoogleAuth uses, is handled; Facebook results that also
        // arrive here are ignored.
        if (requestCode == 33) {
            final GoogleSignInResult result = googleHelper.getSignInResult(data);
            if (result.isSuccess()) {
                signInWithGoogle(result.getSignInAccount());
            } else {
                showAlertDialog(result.getStatus().toString());
            }
        }
    }

    protected void navigateTo(final ProfileFragmentState nextFragment){
        // The name becomes the screen key and the state itself the data that ProfileFragment's
        // navigator casts back to choose the page and toolbar.
        router.navigateTo(nextFragment.name(), nextFragment);
    }

    public void performFacebookAuth() {
        if (facebookHelper == null) {
            facebookHelper = new FacebookAccountHelper(context, view.getFragment());
        }
        facebookHelper.performFacebookAuthAction(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // After Facebook login, a Graph "me" request fetches the profile; Firebase sign-in
                // starts only when that response arrives, carrying its JSON.
                final GraphRequest request = GraphRequest.newMeRequest(
                        result.getAccessToken(), (json, response) -> onGraphResponse(result, json, response));
                final Bundle parameters = new Bundle();
                // picture.type(large) asks the Graph API for the large profile picture.
                parameters.putString("fields", "first_name,last_name,email,gender,birthday,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            final void onGraphResponse(final LoginResult result, final JSONObject json, final GraphResponse response) {
                signInWithFacebook(result.getAccessToken(), json);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showAlertDialog(error.getMessage());
            }
        });

    }

    public void performGoogleAuth() {
        if (googleHelper == null) {
            googleHelper = new GoogleAccountHelper(context);
        }
        Intent signInIntent = googleHelper.getAuthIntent();
        // The fragment starts the activity, so the result lands in
        // ProfileFragment.onActivityResult, which hands it to the child pages.
        view.getFragment().startActivityForResult(signInIntent, 33);
    }

    protected void showAlertDialog(final String message) {
        final AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setContent(message);
        // The dialog's only action closes it.
        alertDialog.setPositiveAction(v -> dismissDialog(alertDialog, v));
        alertDialog.show();
    }

    private void signInWithFacebook(final AccessToken token, final JSONObject dataObject) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        context.getFirebaseHelper().getUserRepository().getFirebaseAuth()
                .signInWithCredential(credential)
                .addOnCompleteListener(context, task -> onFacebookSignInComplete(dataObject, task));
    }

    private void signInWithGoogle(final GoogleSignInAccount account) {
        // Only the ID token is given; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        context.getFirebaseHelper().getUserRepository().getFirebaseAuth()
                .signInWithCredential(credential)
                .addOnCompleteListener(context, task -> onGoogleSignInComplete(account, task));
    }

    final void onGoogleSignInComplete(final GoogleSignInAccount account, final Task task) {
        if (task.isSuccessful()) {
            // Profile data is pushed only after Firebase accepts the Google credential.
            googleHelper.pushGoogleProfileDataToFirebase(account);
            context.getFirebaseHelper().sendUserIdToFabric();
        } else {
            showAlertDialog(task.getException().getLocalizedMessage());
        }
    }

    final void onFacebookSignInComplete(final JSONObject dataObject, final Task task) {
        if (task.isSuccessful()) {
            // Facebook Graph JSON fetched before sign-in is saved only once Firebase accepts the
            // token.
            facebookHelper.pushFacebookProfileDataToFirebase(dataObject);
            context.getFirebaseHelper().sendUserIdToFabric();
        } else {
            showAlertDialog(task.getException().getLocalizedMessage());
        }
    }

    static final void dismissDialog(final AlertDialog alertDialog, final View v) {
        alertDialog.dismiss();
    }
}
