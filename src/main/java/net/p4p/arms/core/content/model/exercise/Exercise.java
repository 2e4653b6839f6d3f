package net.p4p.arms.core.content.model.exercise;

import java.util.ArrayList;
import java.util.List;

import net.p4p.api.realm.models.exercise.trainermedia.TrainerMedia;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.block.BlockWorkout;
import net.p4p.arms.engine.utils.TrainerMediaUtils;
import net.p4p.arms.engine.utils.WorkoutUtils;

/**
 * One block of a workout as the program schedule lists it: the exercise (or a recovery), its
 * picture, title and duration.
 */
public class Exercise {

    private final BlockWorkout block;
    private final long workoutId;

    public Exercise(BlockWorkout block, long workoutId) {
        this.block = block;
        this.workoutId = workoutId;
    }

    /** The workout's blocks, in order. */
    public static List<Exercise> listOf(Workout workout) {
        List<Exercise> exercises = new ArrayList<>();
        for (BlockWorkout block : WorkoutUtils.blocks(workout)) exercises.add(new Exercise(block, workout.getId()));
        return exercises;
    }

    public String getId() {
        return block.getExerciseId();
    }

    public boolean isRecovery() {
        return block.isRecovery();
    }

    /** The exercise's preview picture for the workout's trainer; null when it has none. */
    public String getImage() {
        TrainerMedia media = TrainerMediaUtils.getTrainerMedia(block.getExerciseId(), workoutId);
        return media == null ? null : TrainerMediaUtils.getPreviewImageUrl(media);
    }

    public CharSequence getTitle() {
        return block.getTitle();
    }

    /** Minutes and seconds, e.g. "0:45". */
    public CharSequence getDuration() {
        return BlockWorkout.formatTime((int) (block.getDuration() / 1000000));
    }
}
