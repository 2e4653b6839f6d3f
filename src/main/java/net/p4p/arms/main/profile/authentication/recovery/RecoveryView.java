/*
 * What the recovery presenter needs from its dialog: a call that wires the views, and the dialog
 * itself.
 */
package net.p4p.arms.main.profile.authentication.recovery;

import android.support.v4.app.DialogFragment;

import net.p4p.arms.base.BaseView;

/**
 * The password recovery dialog.
 */
public interface RecoveryView extends BaseView {

    void initViews();

    DialogFragment getDialogReference();
}
