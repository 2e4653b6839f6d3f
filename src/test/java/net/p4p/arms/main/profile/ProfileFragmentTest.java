/*
 * Drives MainActivity's profile tab through Google and Facebook sign-in, sign-up navigation and
 * recreation, checking which page the profile fragment shows. Before each test, a ContentServer on
 * a free port serves a tiny PNG from a temporary folder, so the signed-in user's photo URL can be
 * downloaded. The Facebook init provider is set up before the activity is built, then the profile
 * navigation item is selected. Google results are replayed as activity results. The Facebook path
 * calls the presenter's private method by reflection, with a built token and Graph response.
 * Teardown destroys the activity, signs out and stops the server.
 */
package net.p4p.arms.main.profile;

import static net.p4p.arms.SystemRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseFragment;
import net.p4p.arms.base.toolbar.BaseToolbar;
import net.p4p.arms.engine.firebase.FirebaseHelper;
import net.p4p.arms.engine.firebase.models.user.User;
import net.p4p.arms.main.MainActivity;
import net.p4p.arms.main.profile.authentication.SignInFragment;
import net.p4p.arms.main.profile.authentication.SignUpFragment;
import net.p4p.arms.main.profile.authentication.user.UserFragment;
import net.p4p.stubs.server.ContentServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ContentServer photoServer;
    private String photoUrl;

    @Before
    public void openProfile() throws Exception {
        try (FileOutputStream out = new FileOutputStream(folder.newFile("me.png"))) {
            // A 2x2 PNG saved as me.png, the file the photo URL points at.
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int port;
        // Binding port 0 lets the system choose a free port; the socket closes before the server
        // takes that number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        photoUrl = "http://127.0.0.1:" + port + "/me.png";
        photoServer = new ContentServer(folder.getRoot(), port);
        photoServer.start();
        // Robolectric starts no content provider; the one the Facebook SDK declares is started as the platform would.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "net.p4p.arms.FacebookInitProvider");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.mainNavigation)).setSelectedItemId(R.id.mainNavigationProfile);
        idle();
    }

    @After
    public void close() {
        // The activity is taken down in lifecycle order: pause, stop, destroy.
        controller.pause().stop().destroy();
        FirebaseAuth.getInstance().signOut();
        photoServer.stop();
    }

    @Test
    public void googleSignInShowsTheUserAndLogoutReturnsToSignIn() throws Exception {
        activity.findViewById(R.id.signInGoogleButton).performClick();
        // The Google button starts an activity for result, and its intent is answered with the
        // account under the "googleSignInAccount" extra.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", googleAccount(photoUrl)));
        awaitProfileImage();

        // The stored user's first name comes from the account's givenName.
        User stored = FirebaseHelper.INSTANCE.getUserRepository().getValue();
        assertEquals("Ada", stored.getFirstName());
        assertTrue(page() instanceof UserFragment);
        assertEquals("Ada Lovelace", text(R.id.userName));
        assertNotNull(((ImageView) activity.findViewById(R.id.userPhoto)).getDrawable());

        BaseToolbar toolbar = activity.findViewById(R.id.mainToolbar);
        // The toolbar's active action on the user page signs out and returns to the sign-in page.
        toolbar.getActiveActionView().performClick();
        idle();
        assertTrue(page() instanceof SignInFragment);

        // A failed Google sign-in shows its status in the alert.
        activity.findViewById(R.id.signInGoogleButton).performClick();
        signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A "googleSignInStatus" extra carries the failed status, whose code name appears in the
        // alert text.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.NETWORK_ERROR)));
        idle();
        assertTrue(alertText().contains("NETWORK_ERROR"));
    }

    @Test
    public void aGoogleAccountWithoutAPhotoShowsTheUser() throws Exception {
        activity.findViewById(R.id.signInGoogleButton).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Without a photo there is no download to wait for, so one idle pass is enough.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", googleAccount(null)));
        idle();

        assertTrue(page() instanceof UserFragment);
        assertEquals("Ada Lovelace", text(R.id.userName));
    }

    @Test
    public void facebookSignInShowsTheUserAndAnErrorShowsTheAlert() throws Exception {
        activity.findViewById(R.id.signInFacebookButton).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;

        // Facebook's answer to an unexpected result is an error, shown in the alert.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        idle();
        assertTrue(alertText().contains("Unexpected call"));

        // The Graph "me" response, as the SDK hands it on with the login's token.
        AccessToken token = new AccessToken("facebook-token", "0", "42", Collections.<String>emptyList(),
                null, null, new Date(Long.MAX_VALUE), new Date(), null);
        // The photo URL is nested as picture.data.url, the shape of the Graph picture field.
        JSONObject me = new JSONObject().put("first_name", "Alan").put("last_name", "Turing").put("email", "alan@example.com")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", photoUrl)));
        // The private presenter method is looked up and invoked by reflection on the presenter of
        // the page now shown.
        Method signIn = ProfilePresenter.class.getDeclaredMethod("signInWithFacebook", AccessToken.class, JSONObject.class);
        signIn.setAccessible(true);
        signIn.invoke(presenterOf(page()), token, me);
        awaitProfileImage();

        assertTrue(page() instanceof UserFragment);
        assertEquals("Alan Turing", text(R.id.userName));
        assertEquals("alan@example.com", text(R.id.userEmail));
        assertNotNull(((ImageView) activity.findViewById(R.id.userPhoto)).getDrawable());
    }

    @Test
    public void upOnTheSignUpPageReturnsToSignIn() {
        activity.findViewById(R.id.signInSignUpButton).performClick();
        idle();
        assertTrue(page() instanceof SignUpFragment);

        // Clicking the home menu item acts as Up.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(page() instanceof SignInFragment);
    }

    @Test
    public void recreatedProfileTitlesTheActivityToolbar() {
        // recreate builds a new activity instance, so the field is refreshed from the controller.
        controller.recreate();
        activity = controller.get();
        idle();
        assertTrue(page() instanceof SignInFragment);
        BaseToolbar toolbar = activity.findViewById(R.id.mainToolbar);
        assertEquals(activity.getString(R.string.authentication_fragment_title), toolbar.getTitle().toString());
    }

    /**
     * The account as the SDK hands it back, made from its JSON form (the SDK's public factory); a
     * null photo leaves the photo out.
     */
    private static GoogleSignInAccount googleAccount(String photo) throws Exception {
        return GoogleSignInAccount.zaa(new JSONObject()
                .put("tokenId", "google-token").put("givenName", "Ada").put("familyName", "Lovelace")
                .put("photoUrl", photo)
                .put("expirationTime", "0").put("obfuscatedIdentifier", "ada").put("grantedScopes", new JSONArray())
                .toString());
    }

    /**
     * The profile fragment sits in mainContainer, and its child fragment manager holds the current
     * page in profileContainer.
     */
    private Fragment page() {
        Fragment profile = activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        return profile.getChildFragmentManager().findFragmentById(R.id.profileContainer);
    }

    private static Object presenterOf(Fragment fragment) throws Exception {
        // The field is declared on BaseFragment, and getDeclaredField does not see inherited
        // fields, so it is looked up on that class.
        Field presenter = BaseFragment.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        return presenter.get(fragment);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String alertText() {
        // Reads the newest dialog, whose layout must contain dialogContent.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.dialogContent)).getText().toString();
    }

    /** Runs the main looper once and creates the services the app starts (FileDownloader's). */
    private static void idle() {
        // A condition that is already true, with a zero timeout, makes runUntil return after its
        // first pass.
        runUntil(() -> true, 0);
    }

    /** The photo is downloaded off the main thread; waits until the user's image is stored. */
    private static void awaitProfileImage() {
        // Polls for up to 10000 ms until the repository's user has an image name, then idles once
        // more so the UI catches up.
        assertTrue("The profile photo was stored", runUntil(() -> {
            User user = FirebaseHelper.INSTANCE.getUserRepository().getValue();
            return user != null && user.getProfileImageName() != null;
        }, 10000));
        idle();
    }
}
