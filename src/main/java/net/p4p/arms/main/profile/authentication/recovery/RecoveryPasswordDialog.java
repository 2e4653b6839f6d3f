/*
 * A dialog that inflates its own layout and, on the send button, passes the e-mail field to its
 * presenter's resetPassword. Its view is wired in initViews, so that call must come after the view
 * exists, because requireView throws otherwise.
 */
package net.p4p.arms.main.profile.authentication.recovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseDialogFragment;

/**
 * Asks for the account's e-mail and sends it a password reset.
 */
public class RecoveryPasswordDialog extends BaseDialogFragment<RecoveryPasswordPresenter> implements RecoveryView {

    @Override
    protected RecoveryPasswordPresenter initPresenter() {
        return new RecoveryPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_recovery_password, container, false);
    }

    @Override
    public void initViews() {
        // The field is captured by the listener, so its text is read when the button is tapped.
        final TextInputEditText email = requireView().findViewById(R.id.recoveryEmail);
        requireView().findViewById(R.id.recoverySendButton).setOnClickListener(v -> presenter.resetPassword(email));
    }

    @Override
    public DialogFragment getDialogReference() {
        return this;
    }
}
