package net.p4p.arms.main.workouts.tabs.common.items;

import net.p4p.api.realm.models.workout.Workout;

/**
 * One row of a workout list: the workout (none for rows that are not a workout), whether it needs
 * the subscription, and the moment (epoch ms) until which it is shown as new.
 */
public class WorkoutItem {

    private final Workout workout;
    private final boolean premium;
    private final long newUntil;

    public WorkoutItem(Workout workout, boolean premium, long newUntil) {
        this.workout = workout;
        this.premium = premium;
        this.newUntil = newUntil;
    }

    public Workout getWorkout() {
        return workout;
    }

    public boolean isPremium() {
        return premium;
    }

    public long getNewUntil() {
        return newUntil;
    }
}
