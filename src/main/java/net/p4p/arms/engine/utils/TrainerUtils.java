/*
 * Resolves trainer IDs from three sources: the user's saved favourite in the default shared
 * preferences, a fixed default of 1, or the trainer attached to a stored workout.
 */
package net.p4p.arms.engine.utils;

import android.preference.PreferenceManager;

import io.realm.Realm;

import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.CategoryApp;

public class TrainerUtils {


    public static long getSelectedTrainerId() {
        long selectedTrainerId = PreferenceManager.getDefaultSharedPreferences(CategoryApp.baseContext).getLong("fav_trainer", 0);

        // 0 is both the preference default and the "not chosen" value, so an unset favourite
        // resolves to the default trainer.
        if (selectedTrainerId == 0) {
            selectedTrainerId = getDefaultTrainerId();
        }

        return selectedTrainerId;
    }

    public static long getDefaultTrainerId() {
        return 1;
    }


    public static long selectedTrainerIdForWorkoutId(long workoutId) {
        Realm realm = Realm.getDefaultInstance();
        Workout workout = realm.where(Workout.class).equalTo("wID", workoutId).findFirst();

        // Stays -1 when no workout has this ID or the workout has no trainer; getTrainerMedia
        // tests for exactly -1.
        long trainerId = -1;
        if (workout != null) {
            if (workout.getTrainer() != null) {
                trainerId = workout.getTrainer().getTid();
            }
        }

        realm.close();

        return trainerId;
    }
}
