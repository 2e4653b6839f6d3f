package net.p4p.arms.base.widgets;

import android.app.Dialog;
import android.widget.ProgressBar;

import net.p4p.arms.base.BaseActivity;

/**
 * A progress spinner over the activity while something loads; it can't be cancelled by the user.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(BaseActivity activity) {
        super(activity);
        setContentView(new ProgressBar(activity));
        setCancelable(false);
    }
}
