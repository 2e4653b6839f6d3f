package net.p4p.arms.main.workouts.music;

import net.p4p.api.realm.models.music.MusicItem;

/**
 * Told which music the user chose for a workout.
 */
public interface MusicSelectionCallback {
    void onWorkoutSelected(MusicItem track);
}
