/*
 * Dialog fragment with no frame, drawn in the app theme, that fills the window. On large displays
 * its root container is then narrowed to 60% of the screen width.
 */
package net.p4p.arms.base

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import android.view.WindowManager

import net.p4p.arms.R

abstract class BaseFullscreenDialogFragment<P:BasePresenter<*>> : BaseDialogFragment<P>() {

    protected abstract fun getRootContainer(): View?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the style applies to it.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme)
    }

    override fun initDialogWidth() {
        val rootContainer = getRootContainer()
        if(dialog != null && dialog?.window != null)
            // Stretches the window in both directions; this is skipped when no dialog or window
            // exists yet.
            dialog?.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT)
        // The cast throws when the host is not a BaseActivity.
        if((activity as BaseActivity<*>).isLargeDisplay && rootContainer != null) {
            // For example, a 1920 px wide screen gives 0.6 × 1920 = 1152 px.
            val displayW = (resources.displayMetrics.widthPixels*0.6).toInt()
            val params = rootContainer!!.layoutParams
            params.width = displayW
            rootContainer!!.layoutParams = params
        }
    }
}
