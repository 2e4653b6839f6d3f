/*
 * Shows a full-screen dialog that has no presenter and offers the full version. Its button opens
 * FullVersionUnlockDialog. If the billing callback reports a purchase, it opens a new
 * WizardDialog, and this dialog closes itself half a second after the tap whatever the outcome.
 */
package net.p4p.arms.main.workouts.tabs.p4p.wizard

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import net.p4p.arms.R
import net.p4p.arms.base.BaseFullscreenDialogFragment
import net.p4p.arms.base.BasePresenter
import net.p4p.arms.main.exercises.FullVersionUnlockDialog

class WizardNoManaDialog : BaseFullscreenDialogFragment<BasePresenter<*>>() {

	/**
	 * Returning null means this dialog has no presenter behind it.
	 */
	override fun initPresenter(): BasePresenter<*>? {
		return null
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
							  savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.dialog_wizard_no_mana, container, false)
	}

	override fun getRootContainer(): View {
		return requireView().findViewById<LinearLayout>(R.id.wizardRootLayout)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		super.onViewCreated(view, savedInstanceState)

		requireView().findViewById<View>(R.id.iconClose).setOnClickListener { dismiss() }

		requireView().findViewById<View>(R.id.wizardFullVersionButton).setOnClickListener { v ->
			FullVersionUnlockDialog(context, object : FullVersionUnlockDialog.BillingListener {
				override fun onBillingComplete(dialog: Dialog, purchased: Boolean) {
					if (purchased) {
						// Shown with the no-argument constructor, so this WizardDialog has no
						// listener set.
						WizardDialog().show(fragmentManager, "")
					}
				}
			}).show()

			// Dismisses this fragment 500 ms after the tap, even if billing has not finished yet.
			v.postDelayed({ this.dismiss() }, 500)
		}
	}
}
