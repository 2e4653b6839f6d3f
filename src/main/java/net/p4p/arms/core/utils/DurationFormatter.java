package net.p4p.arms.core.utils;

import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.engine.utils.WorkoutUtils;

/**
 * The duration text the workout lists put into their "%s" time formats.
 */
public class DurationFormatter {

    /**
     * Whole minutes of the workout's blocks, at least 1.
     */
    public static String format(Workout workout) {
        return WorkoutUtils.estimateWorkoutTime(workout);
    }
}
