/*
 * Shows a full-screen dialog where the user picks an intensity and a calorie target, previews the
 * resulting workout duration and starts a burn workout through WizardPresenter. Any change in
 * either widget reaches updateDuration, which asks the presenter for a time and writes it into
 * DurationView. The start button's enabled flag serves as the busy state: the click handler clears
 * it, enableStartButton sets it again and isWizardCastingSpell reads it. Closing by icon or back
 * key ends in onDismiss, which may show the agreement dialog.
 */
package net.p4p.arms.main.workouts.tabs.p4p.wizard

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import net.p4p.arms.R
import net.p4p.arms.base.BaseActivity
import net.p4p.arms.base.BaseFullscreenDialogFragment
import net.p4p.arms.main.agreement.AgreementDialog
import net.p4p.arms.main.workouts.tabs.p4p.wizard.widget.BurnCaloriesView
import net.p4p.arms.main.workouts.tabs.p4p.wizard.widget.DurationView
import net.p4p.arms.main.workouts.tabs.p4p.wizard.widget.IntensityView

class BurnWizardDialog : BaseFullscreenDialogFragment<WizardPresenter>(), WizardView, BurnCaloriesView.OnCaloriesChangedListener, IntensityView.OnIntensityChangedListener {

	/**
	 * Set only through setListener or newInstance and kept in memory, so a fragment built another
	 * way returns null from getListener.
	 */
	private var workoutListener: OnCreateWizardWorkoutListener? = null

	override fun getListener(): OnCreateWizardWorkoutListener? {
		return workoutListener
	}

	fun setListener(listener: OnCreateWizardWorkoutListener?) {
		workoutListener = listener
	}

	override fun initPresenter(): WizardPresenter {
		return WizardPresenter(this)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
							  savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.dialog_wizard_burn, container, false)
	}

	override fun getRootContainer(): View? {
		return requireView().findViewById(R.id.wizardRootLayout)
	}

	override fun initView() {
		requireView().findViewById<View>(R.id.iconClose).setOnClickListener { dismiss() }

		// Reads both widgets at tap time, so the request uses whatever values are on screen then.
		// Disabled before the request starts; isWizardCastingSpell reports true until
		// enableStartButton.
		requireView().findViewById<View>(R.id.wizardStartButton).setOnClickListener {
			// Clearing this first makes isWizardCastingSpell true while the request runs, so the
			// busy state is already set when startBurnWizard begins.
			it.isEnabled = false
			presenter.startBurnWizard(
					requireView().findViewById<IntensityView>(R.id.wizardIntensityView).intensity,
					requireView().findViewById<BurnCaloriesView>(R.id.wizardCaloriesView).calories)
		}

		// Registering this fragment means later edits in either widget call back into
		// onCaloriesChanged or onIntensityChanged, and both recompute the duration.
		requireView().findViewById<BurnCaloriesView>(R.id.wizardCaloriesView).setCaloriesChangedListener(this)
		requireView().findViewById<IntensityView>(R.id.wizardIntensityView).setIntensityChangedListener(this)

		// Fills the duration once for the widgets' starting values, since the listeners fire only
		// on later changes.
		updateDuration()
	}

	/**
	 * Reads the current intensity and calories, lets the presenter turn them into a time and
	 * pushes that into DurationView; it needs the view to exist, as requireView throws otherwise.
	 */
	private fun updateDuration() {
		requireView().findViewById<DurationView>(R.id.wizardDurationView).setDuration(
				presenter.workoutTimeForBurnWizardWithDifficulty(
						requireView().findViewById<IntensityView>(R.id.wizardIntensityView).intensity,
						requireView().findViewById<BurnCaloriesView>(R.id.wizardCaloriesView).calories))
	}

	override fun enableStartButton() {
		requireView().findViewById<Button>(R.id.wizardStartButton).isEnabled = true
	}

	override fun onCaloriesChanged() {
		updateDuration()
	}

	override fun onIntensityChanged() {
		updateDuration()
	}

	override fun showManaStatus(manaCount: Int) {
		requireView().findViewById<TextView>(R.id.wizardManaCount).apply {
			visibility = View.VISIBLE
			// The quota string is formatted with manaCount, so a count of 3 shows 3 in the label;
			// the view is made visible here, on the first call.
			text = getString(R.string.wizard_utilization_quota, manaCount)
		}
	}

	override fun isWizardCastingSpell(): Boolean {
		return !requireView().findViewById<Button>(R.id.wizardStartButton).isEnabled
	}

	override fun onDismiss(dialog: DialogInterface?) {
		super.onDismiss(dialog)
		// Skipped when the fragment has no context; otherwise the host is cast to BaseActivity,
		// and any other host type throws ClassCastException.
		if (context != null) AgreementDialog.maybeToShowAgreement(context as BaseActivity<*>)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// The back key calls dismiss, the same path as the close icon, so onDismiss and its
		// agreement check run either way.
		return object : Dialog(activity!!, theme) {
			override fun onBackPressed() {
				dismiss()
			}
		}
	}

	companion object {

		fun newInstance(listener: OnCreateWizardWorkoutListener): BurnWizardDialog {
			val burnWizardDialog = BurnWizardDialog()
			burnWizardDialog.setListener(listener)
			return burnWizardDialog
		}
	}
}
