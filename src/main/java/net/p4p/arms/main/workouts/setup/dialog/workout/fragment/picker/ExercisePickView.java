/*
 * Takes the exercises to list and the title of the current one, which the list marks.
 */
package net.p4p.arms.main.workouts.setup.dialog.workout.fragment.picker;

import java.util.List;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.arms.base.BaseView;

interface ExercisePickView extends BaseView {
    void showExercises(List<Exercise> exercises, String currentExerciseName);
}
