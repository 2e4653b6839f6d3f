package net.p4p.arms.main.workouts.tabs.common.items;

/**
 * Stands where the user's own workouts go while there are none.
 */
public class PlaceholderWorkoutItem extends WorkoutItem {

    public PlaceholderWorkoutItem() {
        super(null, false, 0);
    }
}
