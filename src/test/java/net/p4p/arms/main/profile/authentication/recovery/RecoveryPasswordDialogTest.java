/*
 * Drives the password-recovery dialog from the profile tab of the main activity under Robolectric.
 * The dialog fragment is reached through three nested fragment managers: the main container, then
 * the profile container, then the sign-in fragment's children. Send is pressed first with an empty
 * field, which must set an error on the field and leave the recovery dialog on top. It is pressed
 * again with an address, which must open a success alert. Dismissing that alert must close both
 * dialogs and remove the recovery fragment. After each click the idle helper drains the main
 * looper so posted work finishes before the assertions run.
 */
package net.p4p.arms.main.profile.authentication.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import net.p4p.arms.R;
import net.p4p.arms.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecoveryPasswordDialogTest {

    @Test
    public void emptyFieldIsRefusedAndAnAddressSendsTheResetAndCloses() {
        // Signs out before the activity starts, so the profile tab opens in the signed-out state
        // where the recovery button is looked up.
        FirebaseAuth.getInstance().signOut();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.mainNavigation)).setSelectedItemId(R.id.mainNavigationProfile);
        idle();
        activity.findViewById(R.id.signInRecoveryButton).performClick();
        idle();
        Fragment profile = activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        Fragment signIn = profile.getChildFragmentManager().findFragmentById(R.id.profileContainer);
        // Takes index 0 because the recovery dialog is expected to be the sign-in fragment's only
        // child at this point; the last check expects that list to be empty again.
        RecoveryPasswordDialog recovery = (RecoveryPasswordDialog) signIn.getChildFragmentManager().getFragments().get(0);
        Dialog recoveryDialog = recovery.getDialog();
        EditText email = recoveryDialog.findViewById(R.id.recoveryEmail);

        recoveryDialog.findViewById(R.id.recoverySendButton).performClick();
        idle();
        assertEquals(activity.getString(R.string.registration_fragment_error_email), email.getError().toString());
        assertTrue(recoveryDialog.isShowing());
        // The newest dialog is still the recovery dialog, which shows that the refused input
        // opened no alert.
        assertEquals(recoveryDialog, ShadowDialog.getLatestDialog());

        email.setText("ada@example.com");
        recoveryDialog.findViewById(R.id.recoverySendButton).performClick();
        idle();
        // After a valid address, the newest dialog must be the success alert rather than the
        // recovery dialog.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.recovery_password_dialog_message_success),
                ((TextView) alert.findViewById(R.id.dialogContent)).getText().toString());
        alert.findViewById(R.id.dialogPositiveButton).performClick();
        idle();
        assertFalse(alert.isShowing());
        assertFalse(recoveryDialog.isShowing());
        // Closing the alert must also dismiss the recovery fragment, leaving the sign-in fragment
        // with no children.
        assertTrue(signIn.getChildFragmentManager().getFragments().isEmpty());
        controller.pause().stop().destroy();
    }

    /**
     * Runs every task queued on the main looper, including those posted by the clicks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
