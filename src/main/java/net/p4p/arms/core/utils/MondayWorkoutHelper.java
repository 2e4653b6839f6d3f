package net.p4p.arms.core.utils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.p4p.api.realm.models.workout.Workout;

public class MondayWorkoutHelper {

    /**
     * The Monday workouts are the ones that carry the week they belong to; newest first.
     */
    public static List<Workout> getMondayWorkouts(Realm realm) {
        List<Workout> mondayWorkouts = new ArrayList<>();
        for (Workout workout : realm.where(Workout.class).findAll()) {
            if (workout.getWeek() > 0) {
                mondayWorkouts.add(workout);
            }
        }
        Collections.sort(mondayWorkouts, (first, second) -> first.getYear() != second.getYear()
                ? Integer.compare(second.getYear(), first.getYear())
                : Integer.compare(second.getWeek(), first.getWeek()));
        return mondayWorkouts;
    }

    /**
     * The Monday row is left out of the workout list while there is no Monday workout.
     */
    public static boolean isHidden() {
        Realm realm = Realm.getDefaultInstance();
        boolean hidden = getMondayWorkouts(realm).isEmpty();
        realm.close();
        return hidden;
    }
}
