package net.p4p.arms.main.workouts.setup.dialog.workout.fragment.picker;

import java.util.List;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.connection.BaseSubscriber;
import net.p4p.arms.engine.utils.ExerciseUtils;
import net.p4p.arms.engine.utils.WorkoutUtils;

/**
 * Loads the exercises of the app's workouts, as the setup dialog does, and names the current one,
 * whose id the screen is started with.
 */
public class ExercisePickPresenter extends BasePresenter<ExercisePickView> {

    /**
     * Extra holding an exercise id: the current one when the screen starts, the picked one in its
     * result.
     */
    public static final String EXERCISE_ID_KEY = "exercise_id_key";

    public ExercisePickPresenter(ExercisePickView view) {
        super(view);
    }

    @Override
    public void attachView() {
        String currentId = context.getIntent().getStringExtra(EXERCISE_ID_KEY);
        Exercise current = context.getRealm().where(Exercise.class).equalTo("eID", currentId).findFirst();
        String currentName = ExerciseUtils.getExerciseTitle(current);

        WorkoutUtils.getApp(context)
                .map(app -> ExerciseUtils.excludeDevWorkouts(app))
                .map(links -> WorkoutUtils.extractWorkouts(links))
                .map(workouts -> ExerciseUtils.mapWorkouts(workouts, context))
                .map(exercises -> ExerciseUtils.sortExercisesById(exercises))
                .subscribe(new BaseSubscriber<List<Exercise>>() {
                    @Override
                    public void onNext(List<Exercise> exercises) {
                        view.showExercises(exercises, currentName);
                    }
                });
    }
}
