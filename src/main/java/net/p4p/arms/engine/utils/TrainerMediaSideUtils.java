/*
 * Works with one trainer media side. It lists the video and image URLs whose files are not yet
 * downloaded, measures a downloaded video's duration through LocalMediaManager, and finds the
 * side's Realm row by a key built from exercise id, trainer id and side.
 */
package net.p4p.arms.engine.utils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.p4p.api.realm.models.exercise.trainermedia.TrainerMedia;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMediaSide;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMediaSideType;
import net.p4p.arms.engine.realm.utils.LocalMediaManager;

public class TrainerMediaSideUtils {
    /**
     * Returns the video URL before the image URL. Null URLs are skipped, and an empty list means
     * both files are present.
     */
    public static List<String> allURLsForMissingFiles(TrainerMediaSide trainerMediaSide) {
        List<String> result = new ArrayList<>();
        if (trainerMediaSide.getVideourl() != null && !LocalMediaManager.isFileAtUrlDownloaded(trainerMediaSide.getVideourl()))
            result.add(trainerMediaSide.getVideourl());
        if (trainerMediaSide.getImageurl() != null && !LocalMediaManager.isFileAtUrlDownloaded(trainerMediaSide.getImageurl()))
            result.add(trainerMediaSide.getImageurl());
        return result;
    }

    /**
     * The file name is the text after the last slash, so ".../media/clip.mp4" gives "clip.mp4" to
     * resolve locally. Returns 0 when the video is not downloaded.
     */
    public static long getVideoDurationUs(TrainerMediaSide trainerMediaSide) {
        return LocalMediaManager.isFileAtUrlDownloaded(trainerMediaSide.getVideourl()) ?
                LocalMediaManager.mediaUrlDurationUs(LocalMediaManager.urlForFileName(trainerMediaSide.getVideourl().substring(1 + trainerMediaSide.getVideourl().lastIndexOf('/')))) : 0;
    }

    /**
     * Finds a side by primary key "exercise_trainer_side", e.g. "x_3_left". Any side other than LEFT or
     * RIGHT uses "simple". Returns null when no row has that key or no trainer media is found.
     */
    public static TrainerMediaSide trainerMediaSideFor(String exerciseId, long workoutId, TrainerMediaSideType side, Realm realm) {
        // The trainer id in the key comes from the media found for this exercise and workout, so
        // workoutId affects which row is looked up.
        TrainerMedia trainerMedia = TrainerMediaUtils.getTrainerMedia(exerciseId, workoutId);
        if (trainerMedia == null) {
            return null;
        }
        long trainerId = trainerMedia.getTrainer().getTid();
        String sideString = "simple";
        switch (side) {
            case LEFT:
                sideString = "left";
                break;
            case RIGHT:
                sideString = "right";
                break;
        }
        // Locale.ENGLISH keeps %d as ASCII digits, so the key matches stored primary keys on any
        // device locale.
        String lookup = String.format(Locale.ENGLISH, "%s_%d_%s", exerciseId, trainerId, sideString);
        return realm.where(TrainerMediaSide.class).equalTo("pk", lookup).findFirst();
    }
}
