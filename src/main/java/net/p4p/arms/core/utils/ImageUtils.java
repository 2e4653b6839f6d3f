package net.p4p.arms.core.utils;

import android.net.Uri;

import net.p4p.api.realm.models.exercise.trainermedia.TrainerMedia;
import net.p4p.arms.engine.utils.TrainerMediaUtils;

public class ImageUtils {

    /**
     * The image address as a Uri; null stays null.
     */
    public static Uri getUri(String url) {
        return url != null ? Uri.parse(url) : null;
    }

    /**
     * The exercise's preview picture with the trainer of the workout (0: the exercise's own
     * trainer), or null when the exercise has no media.
     */
    public static Uri getExerciseImage(String exerciseId, long workoutId) {
        TrainerMedia media = TrainerMediaUtils.getTrainerMedia(exerciseId, workoutId);
        return media != null ? getUri(TrainerMediaUtils.getPreviewImageUrl(media)) : null;
    }
}
