package net.p4p.arms.main.agreement;

import android.content.Context;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.widgets.dialogs.ChooseDialog;
import net.p4p.arms.engine.utils.PreferenceHelper;

/**
 * Asks the user to accept the terms and the privacy policy. Accepting stores the answer; Cancel
 * leaves it unanswered, so it is asked again.
 */
public class AgreementDialog extends ChooseDialog {

    public AgreementDialog(Context context) {
        super(context);
        setTitle(R.string.agreement_title);
        setContent(R.string.agreement_message);
        setPositiveAction(v -> {
            PreferenceHelper.setAgreementAccepted(true);
            dismiss();
        });
    }

    /**
     * Shows the dialog while the current agreement has not been answered.
     */
    public static void maybeToShowAgreement(BaseActivity<?> activity) {
        if (PreferenceHelper.mustShowAgreementOnStartup() && !activity.isFinishing()) {
            new AgreementDialog(activity).show();
        }
    }
}
