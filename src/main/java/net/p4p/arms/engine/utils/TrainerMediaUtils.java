/*
 * Looks up the TrainerMedia record for an exercise and reads its sides for download URLs and a
 * preview image. Records are keyed "<exerciseId>_<trainerId>". getTrainerMedia takes the trainer
 * from the workout when one is given. Otherwise findMediaForExercise uses the exercise's own
 * trainer or the user's selected one. Both paths fall back to the default trainer's record when
 * the first key finds nothing.
 */
package net.p4p.arms.engine.utils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMedia;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMediaSide;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMediaSideType;

public class TrainerMediaUtils {


    /**
     * Only SIMPLE, LEFT and RIGHT sides contribute. URLs are appended side by side in order, and
     * duplicates between sides are kept.
     */
    public static List<String> allURLsForMissingFiles(TrainerMedia trainerMedia) {
        List<String> missingFiles = new ArrayList<>();

        for (TrainerMediaSide side : trainerMedia.getSides()) {

            TrainerMediaSideType sidetype = side.getSidetype();

            if(sidetype == TrainerMediaSideType.SIMPLE || sidetype == TrainerMediaSideType.LEFT || sidetype == TrainerMediaSideType.RIGHT) {
                List<String> urlsForMissingFiles = TrainerMediaSideUtils.allURLsForMissingFiles(side);

                missingFiles.addAll(urlsForMissingFiles);
            }
        }

        return missingFiles;
    }


    private static TrainerMedia findMediaForExercise(String exerciseId) {
        Realm realm = Realm.getDefaultInstance();
        Exercise exercise = realm.where(Exercise.class).equalTo("eID", exerciseId).findFirst();

        // When the exercise has its own trainer, it overrides the user's selection.
        long trainerId = TrainerUtils.getSelectedTrainerId();

        if (exercise.getTrainer() != null) {
            trainerId = exercise.getTrainer().getTid();
        }

        // The key joins exercise ID and trainer ID, e.g. "ex12" and 3 give "ex12_3";
        // Locale.ENGLISH keeps the number in ASCII digits.
        TrainerMedia trainerMedia = realm.where(TrainerMedia.class).equalTo("pk", String.format(Locale.ENGLISH, "%s_%d", exerciseId, trainerId)).findFirst();

        if (trainerMedia == null)
            trainerMedia = realm.where(TrainerMedia.class).equalTo("pk", String.format(Locale.ENGLISH, "%s_%d", exerciseId, TrainerUtils.getDefaultTrainerId())).findFirst();

        realm.close();

        return trainerMedia;
    }

    public static String getPreviewImageUrl(TrainerMedia trainerMedia) {

        // Prefers the first SIMPLE or LEFT side, then the first side of any type, and returns null
        // when there are no sides.
        for (TrainerMediaSide side : trainerMedia.getSides()) {
            if (side.getSidetype() == TrainerMediaSideType.SIMPLE
                    || side.getSidetype() == TrainerMediaSideType.LEFT) {
                return side.getImageurl();
            }
        }

        if (trainerMedia.getSides().size() > 0) {
            return trainerMedia.getSides().get(0).getImageurl();
        }
        return null;

    }

    public static TrainerMedia getTrainerMedia(String exerciseId, long workoutId) {
        // A workout ID of 0 means there is no workout context, so only the exercise decides the
        // trainer.
        if(workoutId == 0) {
            return findMediaForExercise(exerciseId);
        }

        long trainerId = TrainerUtils.selectedTrainerIdForWorkoutId(workoutId);

        // -1 means the workout was not found or has no trainer, and that case also falls through
        // to the exercise lookup.
        if (trainerId != -1) {
            Realm realm = Realm.getDefaultInstance();
            TrainerMedia trainerMedia = realm.where(TrainerMedia.class).equalTo("pk", String.format(Locale.ENGLISH, "%s_%d", exerciseId, trainerId)).findFirst();

            if (trainerMedia == null)
                trainerMedia = realm.where(TrainerMedia.class).equalTo("pk", String.format(Locale.ENGLISH, "%s_%d", exerciseId, TrainerUtils.getDefaultTrainerId())).findFirst();

            realm.close();

            return trainerMedia;
        }

        return findMediaForExercise(exerciseId);
    }

}
