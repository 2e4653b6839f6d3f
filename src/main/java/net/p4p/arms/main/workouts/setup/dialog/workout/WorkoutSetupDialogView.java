package net.p4p.arms.main.workouts.setup.dialog.workout;

import android.support.v4.app.DialogFragment;

import java.util.List;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.arms.base.BaseView;

interface WorkoutSetupDialogView extends BaseView {
    void initViews();

    /**
     * allExercises: the full list to choose from; otherwise the chosen exercises, all selected.
     */
    void initExerciseList(List<Exercise> exercises, boolean allExercises);

    void initJustOneExercise(String exerciseId);

    DialogFragment getFragment();
}
