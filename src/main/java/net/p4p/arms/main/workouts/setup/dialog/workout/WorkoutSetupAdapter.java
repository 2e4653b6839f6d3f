/*
 * Lists exercises as check boxes and records which are selected, for WorkoutSetupDialog. The
 * selection list is kept apart from the item list. It changes only through the check box listener
 * set in onBindViewHolder, or is filled whole at construction when the list is not selectable.
 */
package net.p4p.arms.main.workouts.setup.dialog.workout;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.arms.R;
import net.p4p.arms.base.adapter.BaseRecyclerAdapter;
import net.p4p.arms.engine.utils.ExerciseUtils;

/**
 * Exercises with a check box each. The selection keeps the order in which exercises were checked;
 * a list that is not selectable starts with every exercise selected.
 */
class WorkoutSetupAdapter extends BaseRecyclerAdapter<Exercise, WorkoutSetupAdapter.ExerciseViewHolder> {

    private final List<Exercise> selectedExercises = new ArrayList<>();
    private final boolean selectable;

    WorkoutSetupAdapter(List<Exercise> exercises, boolean selectable) {
        super(exercises);
        this.selectable = selectable;
        // The check boxes are disabled in that case, so this full selection cannot change.
        if (!selectable) selectedExercises.addAll(exercises);
    }

    List<Exercise> getSelectedExercises() {
        return selectedExercises;
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workout_setup_exercise, parent, false);
        return new ExerciseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder holder, int position) {
        Exercise exercise = getItem(position);
        // Dropped first so that setChecked on a recycled holder does not fire the previous
        // exercise's listener.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(ExerciseUtils.getExerciseTitle(exercise));
        // contains relies on Exercise equality to find this exercise among the selected ones.
        holder.checkBox.setChecked(selectedExercises.contains(exercise));
        holder.checkBox.setEnabled(selectable);
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            // Removing before adding keeps one entry per exercise and moves a re-checked exercise
            // to the end.
            selectedExercises.remove(exercise);
            if (checked) selectedExercises.add(exercise);
        });
    }

    static class ExerciseViewHolder extends RecyclerView.ViewHolder {

        final CheckBox checkBox;

        ExerciseViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.workoutSetupExerciseCheck);
        }
    }
}
