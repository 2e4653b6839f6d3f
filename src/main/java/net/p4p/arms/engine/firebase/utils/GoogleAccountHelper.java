/*
 * Signs the user in with Google and copies the account's names and photo into the stored Firebase
 * user. The constructor builds sign-in options that ask for an ID token for the web client id,
 * email and profile, plus a static, auto-managed GoogleApiClient. getAuthIntent and
 * getSignInResult wrap the sign-in intent round trip. pushGoogleProfileDataToFirebase waits for
 * the user repository, and applyGoogleProfile then saves the names and uploads the photo. kill
 * revokes access and disconnects the client when there is no photo, and after the photo download
 * fails or the upload succeeds or fails.
 */
package net.p4p.arms.engine.firebase.utils;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.link184.respiration.subscribers.SubscriberFirebase;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.widgets.dialogs.ErrorDialogType;
import net.p4p.arms.engine.firebase.models.user.User;
import net.p4p.arms.engine.utils.cache.FilesCache;
import net.p4p.arms.connection.UiSubscriber;

public class GoogleAccountHelper {

    private final String TAG = getClass().getSimpleName();
    private BaseActivity context;
    /**
     * Static, so it is shared by all instances of the activity it was built for; an instance for
     * another activity builds a new one. kill() disconnects it but leaves it set.
     */
    private static GoogleApiClient googleApiClient;

    public GoogleAccountHelper(BaseActivity context) {
        this.context = context;
        //Specify the account data we need access to
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope(Scopes.PLUS_ME))
                .requestScopes(new Scope(Scopes.PROFILE))
                .build();


        // Runs first, so a connected client left by an earlier instance is revoked and released
        // from its activity before the check below decides whether to reuse it.
        kill();

        //init the google api client
        if (googleApiClient == null || googleApiClient.getContext() != context) {
            // enableAutoManage ties connecting and disconnecting to the activity's lifecycle and
            // sends unresolved connection failures to onConnectionFailed.
            googleApiClient = new GoogleApiClient.Builder(context)
                    .enableAutoManage(context, this::onConnectionFailed)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    /**
     * The account's names are used only when no user is stored yet; an existing user keeps its
     * names. Without a photo URL only the names are saved.
     */
    private void applyGoogleProfile(GoogleSignInAccount acc) {
        User currentUser = context.getFirebaseHelper().getUserRepository().getValue();
        if (currentUser == null) {
            currentUser = new User(acc.getGivenName(), acc.getFamilyName());
        }

        // Saved before the photo step, so the names persist whether or not a photo exists or
        // uploads.
        context.getFirebaseHelper().getUserRepository().setValue(currentUser);

        Uri photoUrl = acc.getPhotoUrl();
        final User userToSave = currentUser;
        // This is the only early exit: with no photo, the client is released at once.
        if (photoUrl == null) {
            kill();
            return;
        }

        new FilesCache(context)
                .downloadPhotoForFirebase(photoUrl.toString())
                .subscribe(new UiSubscriber<Uri>(context, ErrorDialogType.UNKNOWN) {
                    @Override
                    public void onNext(final Uri uri) {
                        // As in the Facebook flow, the download's last path segment serves both as
                        // the upload key and as the stored image name.
                        context.getFirebaseHelper().getUserRepository().uploadImage(uri.getLastPathSegment(), uri, new SubscriberFirebase<Uri>() {
                            @Override
                            public void onSuccess(Uri firebaseUri) {
                                userToSave.setProfileImageName(uri.getLastPathSegment());
                                context.getFirebaseHelper().getUserRepository().setValue(userToSave);
                                kill();
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // The client is released on an upload failure too, before the base
                                // failure handling runs.
                                kill();
                                super.onFailure(e);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        kill();
                    }
                });
    }

    /**
     * The client's connection-failed listener; it only logs the failure.
     */
    final void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed: " + connectionResult.getErrorMessage());
    }

    /**
     * Uses the static client, so the intent comes from whichever instance built the client last.
     * Start it for a result and pass the returned data to getSignInResult.
     */
    public Intent getAuthIntent() {
        //Get the intent
        return Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
    }

    public GoogleSignInResult getSignInResult(Intent data) {
        //Analyze the result
        return Auth.GoogleSignInApi.getSignInResultFromIntent(data);
    }

    /**
     * Revokes access and disconnects the shared google api client if it is connected.
     */
    public void kill() {
        // A client that is not yet connected, or is still connecting, is left untouched.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.revokeAccess(googleApiClient);
            // The cast holds because enableAutoManage only accepts a FragmentActivity, and the
            // client's context is that activity. Stopping auto-manage frees the activity, so a
            // later instance can auto-manage a new client on it.
            googleApiClient.stopAutoManage((FragmentActivity) googleApiClient.getContext());
            googleApiClient.disconnect();
        }
    }

    /**
     * Same flow as in the Facebook helper. The emitted user is ignored, and the first success
     * applies the account and disposes. On failure, the account is still applied when a user is
     * authenticated.
     */
    public void pushGoogleProfileDataToFirebase(final GoogleSignInAccount account) {
        context.getFirebaseHelper().getUserRepository().subscribe(new SubscriberFirebase<User>() {
            @Override
            public void onSuccess(User user) {
                applyGoogleProfile(account);
                dispose();
            }

            @Override
            public void onFailure(Throwable e) {
                if (context.getFirebaseHelper().isUserAuthenticated()) {
                    applyGoogleProfile(account);
                }
                super.onFailure(e);
            }
        });
    }
}
