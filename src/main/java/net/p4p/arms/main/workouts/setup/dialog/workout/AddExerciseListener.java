package net.p4p.arms.main.workouts.setup.dialog.workout;

import java.util.List;

import net.p4p.arms.block.BlockWorkout;

/**
 * Takes the blocks built in the setup dialog, in place of the setup screen the dialog otherwise
 * opens.
 */
public interface AddExerciseListener {
    void onExercisesAdded(List<BlockWorkout> blocks);
}
