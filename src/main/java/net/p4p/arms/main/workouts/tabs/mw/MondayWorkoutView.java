/*
 * Receives what its presenter decides: Monday workouts in a grid of 2 or 3 columns, or the empty
 * state.
 */
package net.p4p.arms.main.workouts.tabs.mw;

import java.util.List;

import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.base.BaseView;

interface MondayWorkoutView extends BaseView {

    void showWorkouts(List<Workout> workoutList, int columns);

    void showEmptyState();
}
