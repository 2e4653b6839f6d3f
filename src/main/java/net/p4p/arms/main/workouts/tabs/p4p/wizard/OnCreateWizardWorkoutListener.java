package net.p4p.arms.main.workouts.tabs.p4p.wizard;

import java.util.List;

import net.p4p.arms.block.BlockWorkout;

/**
 * Takes the workout a wizard generates, in place of the setup screen the wizard otherwise opens.
 */
public interface OnCreateWizardWorkoutListener {
    void onCreateWizardWorkout(List<BlockWorkout> blocks);
}
