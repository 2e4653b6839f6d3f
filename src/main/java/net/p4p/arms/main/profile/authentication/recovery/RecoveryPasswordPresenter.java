/*
 * Sends a Firebase password-reset email to the typed address and reports the outcome in a dialog.
 * attachView only asks the view to set up its widgets. resetPassword checks that the field is not
 * empty, then sends, and on completion shows either a success message whose button also closes the
 * view's recovery dialog, or the error text whose button closes only the alert.
 */
package net.p4p.arms.main.profile.authentication.recovery;

import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.Task;

import net.p4p.arms.R;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.base.widgets.dialogs.AlertDialog;

public class RecoveryPasswordPresenter extends BasePresenter<RecoveryView> {

    protected RecoveryPasswordPresenter(RecoveryView view) {
        super(view);
    }

    @Override
    public void attachView() {
        view.initViews();
    }

    void resetPassword(final TextInputEditText emailEditText) {
        // Only emptiness is checked; a malformed address fails in Firebase, and its error text
        // appears in the failure dialog.
        if (validateEmail(emailEditText)) {
            context.getFirebaseHelper().getUserRepository().getFirebaseAuth()
                    .sendPasswordResetEmail(emailEditText.getText().toString())
                    .addOnCompleteListener(task -> onResetComplete(task));
        }
    }

    final void onResetComplete(final Task<Void> task) {
        showResetResult(task);
    }

    private void showResetResult(final Task<Void> task) {
        final AlertDialog alertDialog = new AlertDialog(context);
        if (task.isSuccessful()) {
            alertDialog.setContent(context.getString(R.string.recovery_password_dialog_message_success));
            // On success, the button closes the alert and then the recovery dialog from
            // getDialogReference.
            alertDialog.setPositiveAction(v -> dismissDialogs(alertDialog, v));
        } else {
            alertDialog.setContent(task.getException().getLocalizedMessage());
            // On failure the recovery dialog stays open, so the address can be corrected and sent
            // again.
            alertDialog.setPositiveAction(v -> dismissDialog(alertDialog, v));
            Log.e(TAG, "sendPasswordResetEmail: fail", task.getException());
        }
        alertDialog.show();

    }

    private boolean validateEmail(final TextInputEditText emailEditText) {
        if (emailEditText.length() == 0) {
            emailEditText.setError(context.getString(R.string.registration_fragment_error_email));
            return false;
        }
        return true;
    }

    static final void dismissDialog(final AlertDialog alertDialog, final View v) {
        alertDialog.dismiss();
    }

    final void dismissDialogs(final AlertDialog alertDialog, final View v) {
        alertDialog.dismiss();
        view.getDialogReference().dismiss();
    }
}
