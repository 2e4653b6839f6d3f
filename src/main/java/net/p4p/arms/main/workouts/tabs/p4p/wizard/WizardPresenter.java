package net.p4p.arms.main.workouts.tabs.p4p.wizard;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import net.p4p.api.realm.models.Difficulty;
import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.exercise.ExerciseCountingType;
import net.p4p.api.realm.models.exercise.ExerciseStatus;
import net.p4p.api.realm.models.exercise.Muscle;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.base.BaseView;
import net.p4p.arms.block.BlockWorkout;
import net.p4p.arms.connection.BaseSubscriber;
import net.p4p.arms.engine.utils.ExerciseUtils;
import net.p4p.arms.engine.utils.MuscleType;
import net.p4p.arms.engine.utils.PreferenceHelper;
import net.p4p.arms.engine.utils.WorkoutUtils;
import net.p4p.arms.i.Inventory;
import net.p4p.arms.main.exercises.FullVersionUnlockDialog;
import net.p4p.arms.main.workouts.setup.WorkoutSetupActivity;

/**
 * Generates workouts for the wizards. A generated workout is one block of work and one of recovery
 * per minute; the intensity (the difficulty level, 1 to 3) sets how much of the minute is work.
 * Each workout spends a wizard use unless the full version is owned; with no use left the wizard
 * gives way to WizardNoManaDialog.
 */
public class WizardPresenter extends BasePresenter<BaseView> {

    /** Seconds of work in each minute, by intensity. */
    private static final int[] WORK_SECONDS = {30, 40, 50};

    private final WizardView wizardView;

    public WizardPresenter(WizardView wizardView) {
        super(wizardView::getContext);
        this.wizardView = wizardView;
    }

    @Override
    public void attachView() {
        wizardView.showManaStatus(PreferenceHelper.getWizardMana());
    }

    /**
     * A workout of the given minutes from the exercises that work any of the muscles.
     */
    public void startWizard(List<MuscleType> muscles, int intensity, int duration) {
        castSpell(() -> generateWorkout(exercisesForMuscles(muscles), intensity, duration));
    }

    /**
     * A workout that burns the calories, from the non-aerobic exercises of the intensity's
     * difficulty.
     */
    public void startBurnWizard(int intensity, int calories) {
        castSpell(() -> {
            Difficulty difficulty = context.getRealm().where(Difficulty.class).equalTo("level", (long) intensity).findFirst();
            return generateWorkout(ExerciseUtils.getNonAerobicExercisesForBurnWithDifficulty(difficulty), intensity,
                    workoutTimeForBurnWizardWithDifficulty(intensity, calories));
        });
    }

    /**
     * Minutes of a generated workout of this intensity whose work burns the calories.
     */
    public int workoutTimeForBurnWizardWithDifficulty(int intensity, int calories) {
        double workSeconds = calories * 3600.0 / WorkoutUtils.getEstimatedCalories(context, 3600);
        return (int) Math.ceil(workSeconds / WORK_SECONDS[intensity - 1]);
    }

    private void castSpell(Spell spell) {
        context.getBillingHelper().getInventory().subscribe(new BaseSubscriber<Inventory>() {
            @Override
            public void onNext(Inventory inventory) {
                boolean fullVersion = inventory.hasPurchase(FullVersionUnlockDialog.FULL_VERSION);
                if (!fullVersion && !PreferenceHelper.isWizardMagicAvailable()) {
                    new WizardNoManaDialog().show(context.getSupportFragmentManager(), "");
                    wizardView.dismiss();
                    return;
                }
                List<BlockWorkout> blocks = spell.cast();
                if (!blocks.isEmpty()) {
                    if (!fullVersion) {
                        PreferenceHelper.consumeWizardManaPotion();
                        wizardView.showManaStatus(PreferenceHelper.getWizardMana());
                    }
                    deliver(blocks);
                }
                wizardView.enableStartButton();
            }
        });
    }

    private void deliver(List<BlockWorkout> blocks) {
        OnCreateWizardWorkoutListener listener = wizardView.getListener();
        if (listener == null) {
            Intent intent = new Intent(context, WorkoutSetupActivity.class);
            intent.putExtra(WorkoutSetupActivity.WORKOUT_STRUCTURE_KEY, WorkoutUtils.generateWorkoutStructure(blocks));
            context.startActivity(intent);
        } else {
            listener.onCreateWizardWorkout(blocks);
        }
    }

    private List<Exercise> exercisesForMuscles(List<MuscleType> muscles) {
        List<Exercise> exercises = new ArrayList<>();
        for (Exercise exercise : context.getRealm().where(Exercise.class).findAll()) {
            if (exercise.getStatus() == ExerciseStatus.PROD && worksAny(exercise, muscles)) {
                exercises.add(exercise);
            }
        }
        return exercises;
    }

    private static boolean worksAny(Exercise exercise, List<MuscleType> muscles) {
        if (exercise.getMuscles() == null) return false;
        for (Muscle muscle : exercise.getMuscles()) {
            for (MuscleType type : muscles) {
                if (type.getMuscleIndex().equals(String.valueOf(muscle.getMid()))) return true;
            }
        }
        return false;
    }

    /**
     * The exercises in turn, one a minute, each followed by the minute's recovery; none when there
     * are no exercises.
     */
    static List<BlockWorkout> generateWorkout(List<Exercise> exercises, int intensity, int minutes) {
        List<BlockWorkout> blocks = new ArrayList<>();
        if (exercises.isEmpty()) return blocks;
        int work = WORK_SECONDS[intensity - 1];
        for (int i = 0; i < minutes; i++) {
            blocks.add(new BlockWorkout(exercises.get(i % exercises.size()).getEid(), work, ExerciseCountingType.SECONDS, 0));
            blocks.add(new BlockWorkout("0", 60 - work, ExerciseCountingType.SECONDS, 0));
        }
        return blocks;
    }

    private interface Spell {
        List<BlockWorkout> cast();
    }
}
