package net.p4p.arms.core.utils;

import android.net.Uri;

import java.io.File;

import net.p4p.api.realm.models.exercise.trainermedia.TrainerMedia;
import net.p4p.arms.engine.realm.utils.LocalMediaManager;
import net.p4p.arms.engine.utils.TrainerMediaUtils;

public class ImageUtils {

    /**
     * The downloaded copy of the image when there is one, else the remote address; null stays
     * null.
     */
    public static Uri getUri(String url) {
        if (url == null) {
            return null;
        }
        String local = LocalMediaManager.urlForFileName(url.substring(url.lastIndexOf('/') + 1));
        return local != null ? Uri.fromFile(new File(local)) : Uri.parse(url);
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
