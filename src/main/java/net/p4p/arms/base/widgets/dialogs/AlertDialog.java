/*
 * A one-button dialog built from a layout that holds dialogContent and dialogPositiveButton.
 * Subclasses pass their own layout through the protected constructor. That layout must contain
 * both ids for setContent and setPositiveAction to work.
 */
package net.p4p.arms.base.widgets.dialogs;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.TextView;

import net.p4p.arms.R;

/**
 * A message with one button, whose action the caller sets.
 */
public class AlertDialog extends AppCompatDialog {

    public AlertDialog(Context context) {
        this(context, R.layout.dialog_alert);
    }

    protected AlertDialog(Context context, int layoutResId) {
        super(context);
        setContentView(layoutResId);
    }

    public void setContent(String content) {
        ((TextView) findViewById(R.id.dialogContent)).setText(content);
    }

    public void setContent(@StringRes int contentResId) {
        ((TextView) findViewById(R.id.dialogContent)).setText(contentResId);
    }

    /**
     * The listener does not close the dialog on its own; it must call dismiss itself if the dialog
     * should close.
     */
    public void setPositiveAction(View.OnClickListener action) {
        findViewById(R.id.dialogPositiveButton).setOnClickListener(action);
    }
}
