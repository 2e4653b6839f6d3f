/*
 * The overrides set before show take the place of the ErrorDialogType's message, icon and button
 * text. The setters only store values, and show applies them to the views each time it runs, so a
 * change made while the dialog is showing appears on the next show. Both listener interfaces are
 * called by the single button, in the order retry first, then reconnect.
 */
package net.p4p.arms.base.widgets.dialogs;

import android.support.v7.app.AppCompatDialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;

/**
 * Tells of an error of the given type. Its button closes it and calls the retry listener and the
 * dialog listener, if set. A res id of -1 keeps the type's own.
 */
public class ErrorDialog extends AppCompatDialog {

    public interface OnRetryListener {
        void onRetry();
    }

    public interface ErrorDialogListener {
        void onReconnect();
    }

    private final ErrorDialogType type;
    private OnRetryListener onRetryListener;
    private ErrorDialogListener listener;
    private int buttonResId = -1;
    private int iconResId = -1;
    /**
     * -1 marks an override as unset, so show uses the type's resource instead.
     */
    private int messageResId = -1;

    public ErrorDialog(BaseActivity activity, ErrorDialogType type) {
        super(activity);
        this.type = type;
        setContentView(R.layout.dialog_error);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public void setListener(ErrorDialogListener listener) {
        this.listener = listener;
    }

    public void setButtonResId(int buttonResId) {
        this.buttonResId = buttonResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setMessageResId(int messageResId) {
        this.messageResId = messageResId;
    }

    @Override
    public void show() {
        ((TextView) findViewById(R.id.dialogContent)).setText(messageResId != -1 ? messageResId : type.messageResId);
        ((ImageView) findViewById(R.id.dialogIcon)).setImageResource(iconResId != -1 ? iconResId : type.iconResId);
        Button button = findViewById(R.id.dialogPositiveButton);
        button.setText(buttonResId != -1 ? buttonResId : type.buttonResId);
        // The click handler reads the listener fields at click time, so a listener set after show
        // is still called.
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the listeners run, so a retry that opens another
            // dialog does not stack it on this one.
            dismiss();
            if (onRetryListener != null) onRetryListener.onRetry();
            if (listener != null) listener.onReconnect();
        });
        super.show();
    }
}
