/*
 * Loads one workout by id and lists its exercises under a header row. onCreate reads the extras,
 * derives the workout type from the id range and the Monday flag, and subscribes for the first
 * workout emitted. showWorkout then builds the list with a leading null row and hands it to
 * ExerciseAdapter. The subscription is kept so that onDestroy can dispose it.
 */
package net.p4p.arms.main.workouts.details;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.block.BlockWorkout;
import net.p4p.arms.engine.firebase.models.workout.WorkoutType;
import net.p4p.arms.engine.utils.WorkoutUtils;

/**
 * A workout's details: its header, then its exercises. Started with the extras "key_workout_id",
 * "key_workout_index" (its exercises open their details) and "key_monday_workout".
 */
public class WorkoutDetailsActivity extends BaseActivity<BasePresenter<?>> {

    private Disposable workoutSubscription;

    @Override
    protected BasePresenter<?> initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_details);
        // Gives -1 when the extra is missing, which falls in the range of the app's own workouts
        // below.
        long workoutId = getIntent().getLongExtra("key_workout_id", -1);
        boolean monday = getIntent().getBooleanExtra("key_monday_workout", false);
        // The index extra is read as a flag that turns on opening each exercise's details.
        boolean detailsEnabled = getIntent().getBooleanExtra("key_workout_index", false);
        // Ids above 1000 are the user's own workouts, as the workout resolver tells them apart.
        WorkoutType type = workoutId > 1000
                ? (monday ? WorkoutType.CUSTOM_MONDAY : WorkoutType.CUSTOM)
                : (monday ? WorkoutType.MONDAY : WorkoutType.P4P);
        // take(1) uses only the first workout emitted; later changes to it do not rebuild the
        // list.
        workoutSubscription = getWorkoutResolver().getObservable(workoutId)
                .take(1)
                .subscribe(workout -> showWorkout(workout, type, detailsEnabled), Throwable::printStackTrace);
    }

    private void showWorkout(Workout workout, WorkoutType type, boolean detailsEnabled) {
        // Row 0 is the header, so the exercises start at index 1.
        List<BlockWorkout> exercises = new ArrayList<>();
        exercises.add(null);
        exercises.addAll(WorkoutUtils.blocks(workout));
        RecyclerView recyclerView = findViewById(R.id.workoutDetailsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ExerciseAdapter(exercises, workout, type, detailsEnabled));
    }

    @Override
    protected void onDestroy() {
        if (workoutSubscription != null) {
            // Stops a pending load from calling showWorkout after the activity is gone.
            workoutSubscription.dispose();
        }
        super.onDestroy();
    }
}
