package net.p4p.arms.base.widgets.dialogs;

import android.content.Context;
import android.widget.TextView;

import net.p4p.arms.R;

/**
 * A question with a title: the positive button runs the caller's action, the negative one closes.
 */
public class ChooseDialog extends AlertDialog {

    public ChooseDialog(Context context) {
        super(context, R.layout.dialog_choose);
        findViewById(R.id.dialogNegativeButton).setOnClickListener(v -> dismiss());
    }

    @Override
    public void setTitle(int titleResId) {
        ((TextView) findViewById(R.id.dialogTitle)).setText(titleResId);
    }
}
