/*
 * Runs the dialog in two phases, switched by the counting flag. In the first phase the presenter
 * fills the list through initExerciseList or initJustOneExercise. Next then calls
 * refreshExerciseList, and only when that returns true does it show the count pickers and turn the
 * button into Add. In the second phase Next passes the selection to addSelectedExercises, together
 * with the reps (or -1 in seconds mode), the duration picker's index, the cycles and the listener
 * from newInstance. Tapping the single exercise opens ExercisePickActivity, whose result replaces
 * that exercise.
 */
package net.p4p.arms.main.workouts.setup.dialog.workout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.BaseDialogFragment;
import net.p4p.arms.engine.utils.ExerciseUtils;
import net.p4p.arms.main.workouts.setup.dialog.workout.fragment.picker.ExercisePickActivity;
import net.p4p.arms.main.workouts.setup.dialog.workout.fragment.picker.ExercisePickPresenter;

/**
 * The workout setup dialog. First the exercises are checked; Next keeps the checked ones (a single
 * one can be swapped through the exercise picker) and asks for reps or seconds and cycles; Add
 * builds the blocks.
 */
public class WorkoutSetupDialog extends BaseDialogFragment<WorkoutSetupDialogPresenter> implements WorkoutSetupDialogView {

    /**
     * Request code for the exercise picker, matched in onActivityResult.
     */
    private static final int PICK_EXERCISE_REQUEST = 23;

    /**
     * Set only through newInstance and handed unchanged to the presenter when exercises are added.
     */
    private AddExerciseListener addExerciseListener;
    private WorkoutSetupAdapter adapter;
    /**
     * False while exercises are being chosen, true once Next has moved on to the count pickers.
     */
    private boolean counting;

    public static WorkoutSetupDialog newInstance(AddExerciseListener listener) {
        WorkoutSetupDialog dialog = new WorkoutSetupDialog();
        dialog.addExerciseListener = listener;
        return dialog;
    }

    @Override
    protected WorkoutSetupDialogPresenter initPresenter() {
        return new WorkoutSetupDialogPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_workout_setup, container, false);
    }

    @Override
    public void initViews() {
        // requireView throws if the dialog has no view yet, so this must run after onCreateView.
        View view = requireView();
        ((RecyclerView) view.findViewById(R.id.workoutSetupRecyclerView)).setLayoutManager(new LinearLayoutManager(getContext()));

        NumberPicker repsPicker = view.findViewById(R.id.workoutSetupRepsPicker);
        repsPicker.setMinValue(1);
        repsPicker.setMaxValue(50);
        // Reps run from 1 to 50 and start at 10.
        repsPicker.setValue(10);

        // The duration picker's values are the indexes 0 to length-1 into this array, and its
        // labels show the array's numbers, so picker value 2 displays durations[2].
        int[] durations = getResources().getIntArray(R.array.workout_setup_dialog_number_picker_duration_values);
        String[] durationLabels = new String[durations.length];
        for (int i = 0; i < durations.length; i++) durationLabels[i] = String.valueOf(durations[i]);
        NumberPicker durationPicker = view.findViewById(R.id.workoutSetupDurationPicker);
        durationPicker.setMinValue(0);
        durationPicker.setMaxValue(durations.length - 1);
        durationPicker.setDisplayedValues(durationLabels);

        NumberPicker cyclesPicker = view.findViewById(R.id.workoutSetupCyclesPicker);
        cyclesPicker.setMinValue(1);
        // setMinValue raises the initial value to 1, so cycles start at 1.
        cyclesPicker.setMaxValue(10);

        ((CheckBox) view.findViewById(R.id.workoutSetupSecondsSwitch)).setOnCheckedChangeListener((button, seconds) -> {
            repsPicker.setVisibility(seconds ? View.GONE : View.VISIBLE);
            durationPicker.setVisibility(seconds ? View.VISIBLE : View.GONE);
            ((TextView) view.findViewById(R.id.workoutSetupCountLabel))
                    .setText(seconds ? R.string.workout_setup_dialog_duration : R.string.workout_setup_dialog_reps);
        });
        view.findViewById(R.id.workoutSetupSingleExercise).setOnClickListener(v -> pickExercise());
        view.findViewById(R.id.workoutSetupNextButton).setOnClickListener(v -> onNextClick());
    }

    private void onNextClick() {
        View view = requireView();
        if (!counting) {
            // Only a true result moves on; otherwise the dialog stays in the first phase.
            if (presenter.refreshExerciseList(adapter)) {
                counting = true;
                view.findViewById(R.id.workoutSetupCountContainer).setVisibility(View.VISIBLE);
                ((Button) view.findViewById(R.id.workoutSetupNextButton)).setText(R.string.workout_setup_dialog_add);
            }
            return;
        }
        boolean seconds = ((CheckBox) view.findViewById(R.id.workoutSetupSecondsSwitch)).isChecked();
        // Reps is -1 in seconds mode, and the duration value is the picker's index, not the
        // seconds it shows.
        presenter.addSelectedExercises(addExerciseListener, adapter,
                seconds ? -1 : ((NumberPicker) view.findViewById(R.id.workoutSetupRepsPicker)).getValue(),
                ((NumberPicker) view.findViewById(R.id.workoutSetupDurationPicker)).getValue(),
                ((NumberPicker) view.findViewById(R.id.workoutSetupCyclesPicker)).getValue());
    }

    private void pickExercise() {
        Intent intent = new Intent(getContext(), ExercisePickActivity.class);
        // The exercise to swap is item 0, so an adapter must be set before this tap; the picker
        // marks it as current.
        intent.putExtra(ExercisePickPresenter.EXERCISE_ID_KEY, adapter.getItem(0).getEid());
        startActivityForResult(intent, PICK_EXERCISE_REQUEST);
    }

    @Override
    public void initExerciseList(List<Exercise> exercises, boolean allExercises) {
        View view = requireView();
        // Copied so the adapter holds its own list; allExercises makes the boxes checkable, and
        // otherwise every exercise starts selected.
        adapter = new WorkoutSetupAdapter(new ArrayList<>(exercises), allExercises);
        RecyclerView recyclerView = view.findViewById(R.id.workoutSetupRecyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        view.findViewById(R.id.workoutSetupSingleExercise).setVisibility(View.GONE);
    }

    @Override
    public void initJustOneExercise(String exerciseId) {
        View view = requireView();
        // Looked up by id in the activity's Realm, so the dialog must be hosted by a BaseActivity.
        Exercise exercise = ((BaseActivity<?>) getActivity()).getRealm().where(Exercise.class).equalTo("eID", exerciseId).findFirst();
        // Not selectable, so this one exercise is the whole selection that Add passes on.
        adapter = new WorkoutSetupAdapter(new ArrayList<>(Collections.singletonList(exercise)), false);
        view.findViewById(R.id.workoutSetupRecyclerView).setVisibility(View.GONE);
        TextView single = view.findViewById(R.id.workoutSetupSingleExercise);
        single.setText(ExerciseUtils.getExerciseTitle(exercise));
        single.setVisibility(View.VISIBLE);
    }

    @Override
    public DialogFragment getFragment() {
        return this;
    }

    /**
     * A picked exercise replaces the single one; a saved workout closes the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other non-OK result changes nothing.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == PICK_EXERCISE_REQUEST) {
            // The picked exercise replaces the previous one by the same path the presenter uses
            // for a single exercise.
            initJustOneExercise(data.getStringExtra(ExercisePickPresenter.EXERCISE_ID_KEY));
        } else if (requestCode == 22) {
            dismiss();
        }
    }
}
