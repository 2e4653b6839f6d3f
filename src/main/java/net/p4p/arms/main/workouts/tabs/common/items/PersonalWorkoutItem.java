package net.p4p.arms.main.workouts.tabs.common.items;

import net.p4p.api.realm.models.workout.Workout;

/**
 * One of the user's own workouts; the header item leads the list.
 */
public class PersonalWorkoutItem extends WorkoutItem {

    private final boolean header;

    public PersonalWorkoutItem(Workout workout) {
        this(workout, false);
    }

    public PersonalWorkoutItem(Workout workout, boolean header) {
        super(workout, false, 0);
        this.header = header;
    }

    public boolean isHeader() {
        return header;
    }
}
