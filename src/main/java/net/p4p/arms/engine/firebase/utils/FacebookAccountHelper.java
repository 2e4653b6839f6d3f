/*
 * Signs the user in through Facebook with a LoginButton that is built in code and never shown,
 * then merges the returned profile into the stored Firebase user. performFacebookAuthAction
 * registers the caller's callback on the CallbackManager and clicks the button; the host is
 * expected to pass activity results to the manager from getCallbackManager so that the callback
 * fires. pushFacebookProfileDataToFirebase waits on the user repository, and applyFacebookData
 * then saves the profile, downloads the picture, uploads it and records its name before logging
 * out of Facebook.
 */
package net.p4p.arms.engine.firebase.utils;

import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.link184.respiration.subscribers.SubscriberFirebase;

import java.util.Arrays;

import net.p4p.api.utils.rx.ObservableTransformations;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.NavigationFragment;
import net.p4p.arms.base.widgets.dialogs.ErrorDialogType;
import net.p4p.arms.engine.firebase.models.user.User;
import net.p4p.arms.engine.utils.cache.FilesCache;
import net.p4p.arms.connection.UiSubscriber;

import org.json.JSONObject;

public class FacebookAccountHelper {

    private final String TAG = getClass().getSimpleName();
    private BaseActivity context;
    private CallbackManager callbackManager;
    private LoginButton loginButton;

    /**
     * The fragment set here is the one that starts the login activity, so that fragment receives
     * the result.
     */
    public FacebookAccountHelper(BaseActivity context, NavigationFragment navigationFragment) {
        this.context = context;
        callbackManager = CallbackManager.Factory.create();
        loginButton = new LoginButton(context);
        loginButton.setFragment(navigationFragment);
        loginButton.setReadPermissions(Arrays.asList("email", "public_profile", "user_birthday"));
    }

    /**
     * Static, so it can log out of Facebook without an instance; the LoginManager logout applies
     * to the whole app.
     */
    public static void kill() {
        LoginManager.getInstance().logOut();
    }

    /**
     * The user is written twice: once right after the profile is merged, and again with the image
     * name once the upload succeeds. When the repository holds no user yet, a fresh User receives
     * the profile.
     */
    private void applyFacebookData(JSONObject object) {
        User currentUser = context.getFirebaseHelper().getUserRepository().getValue();
        if (currentUser == null) {
            currentUser = new User();
        }
        currentUser.initWithFacebook(object);

        // Saved before the photo work starts, so the profile fields persist even if the download
        // or upload fails.
        context.getFirebaseHelper().getUserRepository().setValue(currentUser);
        final User userToSave = currentUser;

        // The photo is the Facebook profile picture the "me" request returned.
        new FilesCache(context)
                .downloadPhotoForFirebase(object.optJSONObject("picture").optJSONObject("data").optString("url"))
                .compose(ObservableTransformations.applyIOToMainThreadSchedulers())
                .subscribe(new UiSubscriber<Uri>(context, ErrorDialogType.UNKNOWN) {
                    @Override
                    public void onNext(final Uri uri) {
                        // The uploaded file is named after the downloaded file's last path
                        // segment, and that same segment is stored as the profile image name, so
                        // the stored name matches the upload key.
                        context.getFirebaseHelper().getUserRepository().uploadImage(uri.getLastPathSegment(), uri, new SubscriberFirebase<Uri>() {
                            @Override
                            public void onSuccess(Uri firebaseUri) {
                                userToSave.setProfileImageName(uri.getLastPathSegment());
                                context.getFirebaseHelper().getUserRepository().setValue(userToSave);
                                // Logs out and drops the upload subscription once the user is
                                // saved.
                                kill();
                                dispose();
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base handling of the download error, it still logs out of
                        // Facebook.
                        super.onError(e);
                        kill();
                    }
                });
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * The callback is registered again on each call, before the click starts the login flow.
     */
    public void performFacebookAuthAction(FacebookCallback<LoginResult> facebookCallback) {
        loginButton.registerCallback(callbackManager, facebookCallback);
        loginButton.performClick();
    }

    /**
     * The emitted user is not read here, because applyFacebookData reads the repository's current
     * value. Disposing after the first success stops later emissions from merging the profile
     * again. On failure, the profile is still applied if a user is authenticated.
     */
    public void pushFacebookProfileDataToFirebase(final JSONObject profileData) {
        context.getFirebaseHelper().getUserRepository().subscribe(new SubscriberFirebase<User>() {
            @Override
            public void onSuccess(User user) {
                applyFacebookData(profileData);
                dispose();
            }

            @Override
            public void onFailure(Throwable e) {
                if (context.getFirebaseHelper().isUserAuthenticated()) {
                    applyFacebookData(profileData);
                }
                super.onFailure(e);
            }
        });
    }
}
