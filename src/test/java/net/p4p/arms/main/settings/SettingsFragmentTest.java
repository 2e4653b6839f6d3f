/*
 * Drives the main activity into its Settings section with a signed-in user, one stored plan event
 * and one active user plan, then checks the language, purchase-state and account rows. It then
 * confirms the remove-events dialog and checks two results: the plan-event repository's first
 * notification is an error, and the stored plan's active flag reads false. Last, it checks that
 * the store button starts an activity on a market details URI for the app's package. FirebaseAuth
 * and the repositories under FirebaseHelper.INSTANCE are process-wide, so data is stored before
 * the activity is built and the user is signed out after each test.
 */
package net.p4p.arms.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import java.util.Date;

import net.p4p.arms.R;
import net.p4p.arms.engine.firebase.FirebaseHelper;
import net.p4p.arms.engine.firebase.models.plan.PlanEvent;
import net.p4p.arms.engine.firebase.models.plan.UserPlan;
import net.p4p.arms.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Signs out after every test so the shared FirebaseAuth instance does not carry this user into
     * other tests.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void settingsShowLanguageAndPurchaseStateRemovePlanEventsAndOpenTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ada@example.com", "secret");
        FirebaseHelper.INSTANCE.getPlanEventRepository().setValue("day1", new PlanEvent(new Date(), "", 3));
        UserPlan plan = new UserPlan();
        plan.setActive(true);
        FirebaseHelper.INSTANCE.getUserPlanRepository().setValue("plan1", plan);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The account is registered on the shadow AccountManager after setup but before the
        // Settings item is selected, and the account row is then expected to show that same
        // address.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("ada@example.com", "com.google"));
        ((BottomNavigationView) activity.findViewById(R.id.mainNavigation)).setSelectedItemId(R.id.mainNavigationSettings);
        // Runs the main-looper tasks left by the navigation change before the Settings rows are
        // read.
        idle();
        assertEquals("English", text(activity, R.id.settingsLanguage));
        assertEquals(activity.getString(R.string.settings_purchase_state_unpaid), text(activity, R.id.settingsPurchaseState));
        assertEquals("ada@example.com", text(activity, R.id.settingsAccount));

        activity.findViewById(R.id.settingsRemoveEventsButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Before the positive button is pressed the event list still emits a value; after it, the
        // first notification is an error, which the test takes as the events being gone.
        assertTrue(FirebaseHelper.INSTANCE.getPlanEventRepository().asListObservable().blockingFirst().isOnNext());
        confirm.findViewById(R.id.dialogPositiveButton).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertTrue(FirebaseHelper.INSTANCE.getPlanEventRepository().asListObservable().blockingFirst().isOnError());
        UserPlan stopped = FirebaseHelper.INSTANCE.getUserPlanRepository().asListObservable().blockingFirst().getValue().get("plan1");
        // The flag is read through Gson's JSON tree of the plan, so it checks the serialized
        // "active" field rather than a getter.
        assertFalse(new Gson().toJsonTree(stopped).getAsJsonObject().get("active").getAsBoolean());

        activity.findViewById(R.id.settingsStoreButton).performClick();
        assertEquals(Uri.parse("market://details?id=net.p4p.arms"), shadowOf(activity).getNextStartedActivity().getData());
        // Moves the activity through pause, stop and destroy so its lifecycle ends before the next
        // test.
        controller.pause().stop().destroy();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task queued on the shadow main looper; used after UI actions whose effects are
     * posted rather than run at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
