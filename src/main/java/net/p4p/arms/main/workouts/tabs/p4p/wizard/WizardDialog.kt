/*
 * Shows a full-screen dialog where the user picks muscles, an intensity and a duration, then
 * starts a workout through WizardPresenter. The start handler first checks that at least one
 * muscle is selected: if none is, it shows an alert and leaves the button enabled; otherwise it
 * disables the button and passes all three values to startWizard. The button's enabled flag is the
 * busy state that enableStartButton resets and isWizardCastingSpell reports. Unlike the burn
 * wizard, the duration comes straight from DurationView and nothing here recomputes it.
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
import net.p4p.arms.base.widgets.dialogs.AlertDialog
import net.p4p.arms.main.agreement.AgreementDialog
import net.p4p.arms.main.workouts.tabs.p4p.wizard.widget.DurationView
import net.p4p.arms.main.workouts.tabs.p4p.wizard.widget.IntensityView
import net.p4p.arms.main.workouts.tabs.p4p.wizard.widget.MusclesView

class WizardDialog : BaseFullscreenDialogFragment<WizardPresenter>(), WizardView {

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
		return inflater.inflate(R.layout.dialog_wizard, container, false)
	}

	override fun getRootContainer(): View? {
		return requireView().findViewById(R.id.wizardRootLayout)
	}

	override fun initView() {
		requireView().findViewById<View>(R.id.iconClose).setOnClickListener { dismiss() }

		requireView().findViewById<View>(R.id.wizardStartButton).setOnClickListener {
			when {
				// An empty selection is refused before the button is disabled, so the user can fix
				// it and tap again without waiting for enableStartButton.
				requireView().findViewById<MusclesView>(R.id.wizardMuscleView).selectedMuscles.isEmpty() -> {
					with (AlertDialog(context!!)) {
						setContent(R.string.wizard_no_muscle_selected_error_message)
						// Inside with, this is the AlertDialog, so the positive action closes only
						// the alert and leaves the wizard open.
						setPositiveAction(View.OnClickListener { this.dismiss() })
						show()
					}
				}

				else -> {
					// Disabled before the request so that isWizardCastingSpell reads true while
					// startWizard runs.
					requireView().findViewById<Button>(R.id.wizardStartButton).isEnabled = false

					presenter.startWizard(
							requireView().findViewById<MusclesView>(R.id.wizardMuscleView).selectedMuscles,
							requireView().findViewById<IntensityView>(R.id.wizardIntensityView).intensity,
							requireView().findViewById<DurationView>(R.id.wizardDurationView).duration)
				}
			}
		}
	}

	override fun enableStartButton() {
		requireView().findViewById<Button>(R.id.wizardStartButton).isEnabled = true
	}

	override fun showManaStatus(manaCount: Int) {

		with (requireView().findViewById<TextView>(R.id.wizardManaCount)) {
			visibility = View.VISIBLE
			text = getString(R.string.wizard_utilization_quota, manaCount)
		}
	}

	override fun isWizardCastingSpell(): Boolean {
		return !requireView().findViewById<Button>(R.id.wizardStartButton).isEnabled
	}

	override fun onDismiss(dialog: DialogInterface?) {
		super.onDismiss(dialog)
		// Runs only while a context exists, and it casts the host to BaseActivity.
		if (context != null) AgreementDialog.maybeToShowAgreement(context as BaseActivity<*>)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return object : Dialog(activity!!, theme) {
			override fun onBackPressed() {
				dismiss()
			}
		}
	}

	companion object {

		fun newInstance(listener: OnCreateWizardWorkoutListener): WizardDialog {
			val wizardDialog = WizardDialog()
			wizardDialog.setListener(listener)
			return wizardDialog
		}
	}

}
