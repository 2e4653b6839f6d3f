/*
 * Lists exercises for choosing a replacement and returns the tapped one to the screen's caller.
 * Each row shows the exercise's title and is marked when that title equals the name given at
 * construction. A tap sets the activity result and finishes the screen.
 */
package net.p4p.arms.main.workouts.setup.dialog.workout.fragment.picker;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.arms.R;
import net.p4p.arms.base.adapter.BaseRecyclerAdapter;
import net.p4p.arms.engine.utils.ExerciseUtils;

/**
 * The exercises by title, the current one marked. A tap ends the screen with the tapped exercise's
 * id as its result.
 */
class ExercisePickAdapter extends BaseRecyclerAdapter<Exercise, ExercisePickAdapter.ExerciseViewHolder> {

    /**
     * The current exercise is matched by title, not id, so every exercise sharing its title is
     * marked.
     */
    private final String currentExerciseName;

    ExercisePickAdapter(List<Exercise> exercises, String currentExerciseName) {
        super(exercises);
        this.currentExerciseName = currentExerciseName;
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exercise_pick, parent, false);
        return new ExerciseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder holder, int position) {
        Exercise exercise = getItem(position);
        String title = ExerciseUtils.getExerciseTitle(exercise);
        // A null title is never current.
        boolean current = title != null && title.equals(currentExerciseName);
        holder.title.setText(title);
        // INVISIBLE keeps the mark's space, so titles stay aligned whether or not a row is marked.
        holder.currentMark.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(current);
        holder.itemView.setOnClickListener(v -> {
            // The row's context must be the hosting Activity for this cast to work.
            Activity activity = (Activity) v.getContext();
            // Uses the same extra key the screen was started with, which WorkoutSetupDialog reads
            // in onActivityResult.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(ExercisePickPresenter.EXERCISE_ID_KEY, exercise.getEid()));
            activity.finish();
        });
    }

    static class ExerciseViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final View currentMark;

        ExerciseViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.exercisePickTitle);
            currentMark = itemView.findViewById(R.id.exercisePickCurrentMark);
        }
    }
}
