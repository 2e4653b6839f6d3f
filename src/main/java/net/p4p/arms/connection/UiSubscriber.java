/*
 * Rx observer bound to a BaseActivity. onComplete only hides the loading dialog. onError hides it,
 * prints the trace, and then builds an ErrorDialog from the current dialogType, the optional
 * listener and the three resource ids.
 */
package net.p4p.arms.connection;

import io.reactivex.observers.DisposableObserver;

import net.p4p.arms.base.widgets.dialogs.ErrorDialog;
import net.p4p.arms.base.widgets.dialogs.ErrorDialogType;
import net.p4p.arms.engine.utils.PreferenceHelper;
import net.p4p.arms.base.BaseActivity;

/**
 * Rx observer that shows the activity's progress while running
 * and an error dialog when it fails
 */
public abstract class UiSubscriber<T> extends DisposableObserver<T> {

    private BaseActivity activity;
    private ErrorDialogType dialogType;
    private ErrorDialog.ErrorDialogListener dialogListener;

    private int messageResId = -1;
    private int buttonResId = -1;
    private int iconResId = -1;

    public UiSubscriber(BaseActivity activity, ErrorDialogType dialogType) {
        this.activity = activity;
        this.dialogType = dialogType;

        // Progress is shown as soon as the subscriber is built. Both onError and onComplete
        // hide it.
        activity.showLoadingDialog();

        String tag = "SubscriberWithUI: " + activity.getClass().getSimpleName();
    }

    public UiSubscriber(BaseActivity activity, ErrorDialogType dialogType, ErrorDialog.ErrorDialogListener onReconnectListener) {
        this(activity, dialogType);
        // The listener stays null when the two-argument constructor is used; it is handed to the
        // ErrorDialog as it is.
        dialogListener = onReconnectListener;
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoadingDialog();
        e.printStackTrace();

        // A NO_PLAY_SERVICES failure shows no dialog once
        // PreferenceHelper.mustShowPlayServicesAlert returns false. The loading dialog has already
        // been hidden and the trace printed at this point.
        if (dialogType == ErrorDialogType.NO_PLAY_SERVICES && !PreferenceHelper.mustShowPlayServicesAlert()) {
            return;
        }

        ErrorDialog errorDialog = new ErrorDialog(activity, dialogType);
        errorDialog.setListener(dialogListener);
        errorDialog.setButtonResId(buttonResId);
        errorDialog.setIconResId(iconResId);
        errorDialog.setMessageResId(messageResId);
        errorDialog.show();
    }

    /**
     * The type is read only inside onError, so a change affects only dialogs shown by a later
     * failure.
     */
    public void setDialogType(ErrorDialogType dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public void onComplete() {
        activity.hideLoadingDialog();
    }
}
