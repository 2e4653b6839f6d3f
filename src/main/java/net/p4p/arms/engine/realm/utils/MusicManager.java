/*
 * Picks the music package id for a workout. The start value is the package linked to the workout
 * in Realm, and a per-workout id saved in preferences replaces it. When neither gives an id, a
 * random package is chosen and saved under that workout, so later calls return the same package.
 * The preference key is "music_package_id_for_workout_" followed by the workout id.
 */
package net.p4p.arms.engine.realm.utils;

import android.preference.PreferenceManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Locale;

import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.CategoryApp;
import net.p4p.arms.engine.utils.RandomManager;

/**
 * Class that checks the currently saved musicPackageId's for given workoutId. If they exist it return the selected id
 * if they don't it tries to return a music package id from the workout object, else a random one
 *
 */

public class MusicManager {
    /**
     * Sentinel for "no choice"; it is also the preference default.
     */
    public static final long MUSIC_NOT_SET = -1;
    /**
     * Zero is greater than MUSIC_NOT_SET, so a saved NO_MUSIC overrides the workout's own package.
     */
    public static final long NO_MUSIC = 0;
    private static final String TAG = "MusicManager";

    public static long getMusicPackageIdForWorkoutId(@SuppressWarnings("SameParameterValue") long workoutId) {
        Realm realm = Realm.getDefaultInstance();
        Workout workout = realm.where(Workout.class).equalTo("wID", workoutId).findFirst();
        long id = MUSIC_NOT_SET;
        if (workout != null) {
            final MusicPackage musicPackage = workout.getMusicPackage();
            if (musicPackage != null) {
                id = musicPackage.getMid();
            }
        }
        // Only the primitive mid is kept after closing.
        realm.close();


        // For workout 12 the key is "music_package_id_for_workout_12". Reads format it with
        // Locale.ENGLISH and writes with Locale.US, and both give the same ASCII digits.
        long selectedId = PreferenceManager
                .getDefaultSharedPreferences(CategoryApp.baseContext)
                .getLong(String.format(Locale.ENGLISH, "%s_%d", "music_package_id_for_workout", workoutId), MUSIC_NOT_SET);

        // Any saved value of 0 or more wins over the workout's package.
        if (selectedId > MUSIC_NOT_SET) {
            id = selectedId;
        }
        if (id == MUSIC_NOT_SET) {
            // The random pick is saved at once, so it stays stable for this workout.
            MusicPackage randomPackage = getRandomMusicPackage();
            setPackageForWorkoutId(randomPackage.getMid(), workoutId);
            id = randomPackage.getMid();
        }

        return id;
    }

    public static MusicPackage getRandomMusicPackage() {

        Realm realm = Realm.getDefaultInstance();
        // The count bounds nextInt, and nextInt(0) throws IllegalArgumentException when no
        // MusicPackage rows exist.
        final int packageCount = (int) realm.where(MusicPackage.class).count();
        //noinspection ConstantConditions
        final RealmResults<MusicPackage> packages = realm.where(MusicPackage.class).findAll();
        MusicPackage musicPackage = packages.get(RandomManager.INSTANCE.getRandom().nextInt(packageCount));
        realm.close();
        return musicPackage;
    }


    public static void setPackageForWorkoutId(long musicId, long workoutId) {
        PreferenceManager
                .getDefaultSharedPreferences(CategoryApp.baseContext)
                .edit()
                .putLong(String.format(Locale.US, "%s_%d", "music_package_id_for_workout", workoutId), musicId)
                .apply();
    }

}
