package net.p4p.arms.main.workouts.tabs.p4p.wizard;

import android.content.Context;

/**
 * A wizard dialog. It is no BaseView: the dialogs are Kotlin fragments, and Fragment.getContext()
 * can't implement BaseView's context property, so the fragment's getContext() is named here.
 */
public interface WizardView {

    /** The host activity's context, null once detached. */
    Context getContext();

    OnCreateWizardWorkoutListener getListener();

    void enableStartButton();

    void showManaStatus(int manaCount);

    boolean isWizardCastingSpell();

    void dismiss();
}
