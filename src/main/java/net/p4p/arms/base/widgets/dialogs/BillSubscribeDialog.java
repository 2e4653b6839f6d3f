package net.p4p.arms.base.widgets.dialogs;

import android.app.Dialog;

import io.reactivex.disposables.Disposable;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.i.Inventory;

/**
 * Offers the subscription. Subscribe asks the store for it and reports whether the user owns it
 * afterwards; Cancel closes.
 */
public class BillSubscribeDialog extends ChooseDialog {

    public interface BillingListener {
        void onBillingComplete(Dialog dialog, boolean purchased);
    }

    private Disposable purchase;

    /**
     * Without a listener the dialog closes once the subscription is bought.
     */
    public BillSubscribeDialog(BaseActivity activity, BillingListener listener) {
        super(activity);
        setTitle(R.string.bill_subscribe_title);
        setContent(R.string.bill_subscribe_content);
        setPositiveAction(v -> purchase = activity.getBillingHelper().purchase(Inventory.MONTHLY_SUBSCRIPTION)
                .subscribe(purchased -> {
                    if (listener != null) {
                        listener.onBillingComplete(this, purchased);
                    } else if (purchased) {
                        dismiss();
                    }
                }, Throwable::printStackTrace));
        setOnDismissListener(dialog -> {
            if (purchase != null) {
                purchase.dispose();
            }
        });
    }
}
