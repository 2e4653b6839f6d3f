/*
 * Each constant bundles the resources that ErrorDialog.show falls back on. Only NO_INTERNET gets
 * the retry label; the other two use the OK label and the shared ic_error icon, and differ only in
 * message.
 */
package net.p4p.arms.base.widgets.dialogs;

import net.p4p.arms.R;

/**
 * What went wrong, with the message, icon and button an ErrorDialog shows for it.
 */
public enum ErrorDialogType {
    NO_INTERNET(R.string.error_dialog_no_internet, R.drawable.ic_error_no_internet, R.string.error_dialog_retry),
    NO_PLAY_SERVICES(R.string.error_dialog_no_play_services, R.drawable.ic_error, R.string.error_dialog_ok),
    UNKNOWN(R.string.error_dialog_unknown, R.drawable.ic_error, R.string.error_dialog_ok);

    /**
     * These are package-private, so ErrorDialog can read them directly without getters.
     */
    final int messageResId;
    final int iconResId;
    final int buttonResId;

    ErrorDialogType(int messageResId, int iconResId, int buttonResId) {
        this.messageResId = messageResId;
        this.iconResId = iconResId;
        this.buttonResId = buttonResId;
    }
}
