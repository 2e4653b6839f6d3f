/*
 * A ChooseDialog whose positive button, relabelled Buy, subscribes to the activity's billing
 * purchase of FULL_VERSION. The result goes to the listener, and then the dialog closes. The
 * negative button cancels, and the cancel listener reports false.
 */
package net.p4p.arms.main.exercises;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.widgets.dialogs.ChooseDialog;
import net.p4p.arms.connection.BaseSubscriber;

/**
 * Offers the full version. Buy asks the billing service for it; the listener hears whether the
 * user owns it afterwards, and hears false when the offer is refused.
 */
public class FullVersionUnlockDialog extends ChooseDialog {

    public static final String FULL_VERSION = "fullversion";

    public interface BillingListener {
        void onBillingComplete(Dialog dialog, boolean purchased);
    }

    public FullVersionUnlockDialog(Context context, BillingListener listener) {
        super(context);
        setTitle(R.string.full_version_title);
        setContent(R.string.full_version_message);
        ((Button) findViewById(R.id.dialogPositiveButton)).setText(R.string.full_version_buy);
        // The context must be a BaseActivity, or this cast fails on click. The dialog stays open
        // until the purchase observable emits.
        setPositiveAction(v -> ((BaseActivity<?>) context).getBillingHelper().purchase(FULL_VERSION)
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean purchased) {
                        listener.onBillingComplete(FullVersionUnlockDialog.this, purchased);
                        // Uses dismiss, not cancel, so the cancel listener does not also report
                        // false after a real result.
                        dismiss();
                    }
                }));
        findViewById(R.id.dialogNegativeButton).setOnClickListener(v -> cancel());
        setOnCancelListener(dialog -> listener.onBillingComplete(this, false));
    }
}
