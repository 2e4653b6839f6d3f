/*
 * Presenter for a workout-setup dialog, using the context and view held by its base class. On
 * attach it initialises the views, then loads every exercise reachable from the app's workouts,
 * sorted by id, into the view's list. When the user confirms, it turns the adapter's selected
 * exercises into workout blocks. It then either opens the setup activity with those blocks as JSON
 * or hands them to a listener and dismisses the dialog.
 */
package net.p4p.arms.main.workouts.setup.dialog.workout;

import android.content.Intent;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.exercise.ExerciseCountingType;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.R;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.block.BlockWorkout;
import net.p4p.arms.engine.utils.ExerciseUtils;
import net.p4p.arms.engine.utils.WorkoutUtils;
import net.p4p.arms.connection.BaseSubscriber;
import net.p4p.arms.main.workouts.setup.WorkoutSetupActivity;

public class WorkoutSetupDialogPresenter extends BasePresenter<WorkoutSetupDialogView> {

	private final String TAG = this.getClass().getSimpleName();

	public WorkoutSetupDialogPresenter(WorkoutSetupDialogView v) {
		super(v);
	}

	/**
	 * Each map stage feeds the next: app, then links, then workouts, then exercises, then the
	 * sorted list. The catch only covers NullPointerExceptions thrown while the chain is built and
	 * subscribed on this thread.
	 */
	private void loadExercises() {
		try {

			// load exercise list
			WorkoutUtils.getApp(context)
					.map(app -> ExerciseUtils.excludeDevWorkouts(app))
					.map(links -> WorkoutUtils.extractWorkouts(links))
					.map(workouts -> mapWorkoutsToExercises(workouts))
					.map(exercises -> ExerciseUtils.sortExercisesById(exercises))
					.subscribe(new BaseSubscriber() {
						@Override
						public void onNext(Object exercises) {
							// Unchecked cast: the last map stage produces the sorted exercise
							// list.
							List<Exercise> list = (List<Exercise>) exercises;
							showExercises(list);
						}

						void showExercises(List<Exercise> list) {
							view.initExerciseList(list, true);
						}
					});
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	List<Exercise> mapWorkoutsToExercises(List<Workout> workouts) throws Exception {
		return ExerciseUtils.mapWorkouts(workouts, context);
	}

	void addSelectedExercises(@Nullable AddExerciseListener addExerciseListener, WorkoutSetupAdapter adapter, int exercisePos, int durationIndex, int cycles) {
		// Works on a copy, so later changes to the adapter's selection do not reach the blocks.
		List<Exercise> list = new ArrayList<>(adapter.getSelectedExercises());

		// create blocks
		ExerciseCountingType type = exercisePos != -1 ? ExerciseCountingType.REPS : ExerciseCountingType.SECONDS;

		// An exercisePos of -1 means time-based counting, and the count comes from the duration
		// array at durationIndex. For example, with exercisePos -1 and durationIndex 2, the third
		// array value is used in SECONDS. Any other exercisePos is itself the rep count.
		List<BlockWorkout> blocks = WorkoutUtils.createBlocks(list,
				type == ExerciseCountingType.REPS ? exercisePos :
						context.getResources().getIntArray(R.array.workout_setup_dialog_number_picker_duration_values)[durationIndex],
				type, cycles);

		// open setup
		if (addExerciseListener == null) {
			String json = WorkoutUtils.generateWorkoutStructure(blocks);
			Intent intent = new Intent(context, WorkoutSetupActivity.class);
			intent.putExtra("workout_structure_key", json);
			// Request code 22 identifies this launch when the fragment receives the result.
			view.getFragment().startActivityForResult(intent, 22);
		}

		// add exercises and close
		else {
			// With a listener, the blocks go back to the caller instead of opening a new screen.
			addExerciseListener.onExercisesAdded(blocks);
			view.getFragment().dismiss();
		}
	}

	/**
	 * Decides whether exercise list fragment should be initialised or re-initialised
	 */
	boolean refreshExerciseList(@Nullable WorkoutSetupAdapter adapter) {
		// With no adapter there is no selection, so nothing is initialised.
		if (adapter == null) return false;

		List<Exercise> selected = adapter.getSelectedExercises();

		// With two or more selected, the list view is rebuilt. With exactly one, the
		// single-exercise view is shown by its id. With none, nothing is shown and the method
		// returns false.
		if (selected.size() > 1) view.initExerciseList(selected, false);
		else if (selected.size() == 1) view.initJustOneExercise(selected.get(0).getEid());
		return selected.size() > 0;
	}

	@Override
	public void attachView() {
		// Views are initialised before loading starts, so the list exists when results arrive.
		view.initViews();
		loadExercises();
	}

}
