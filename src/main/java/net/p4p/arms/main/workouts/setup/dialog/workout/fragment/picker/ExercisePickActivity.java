package net.p4p.arms.main.workouts.setup.dialog.workout.fragment.picker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.BasePresenter;
import net.p4p.api.realm.models.exercise.Exercise;

/**
 * Screen that lists exercises to choose from. The presenter fills it by calling showExercises.
 */
public class ExercisePickActivity extends BaseActivity implements ExercisePickView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitleField)
    TextView toolbarTitle;
    @BindView(R.id.toolbarActionButton)
    ImageButton toolbarActionButton;
    @BindView(R.id.exercisePickRecyclerView)
    RecyclerView recyclerView;

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The action bar title stays hidden because the toolbar's own title field shows the text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setText(R.string.workout_setup_pick_activity_title);
        // The up arrow takes the same path as the back button.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        // This screen has no use for the shared toolbar's action button.
        toolbarActionButton.setVisibility(View.GONE);
    }

    void onNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    public void showExercises(List<Exercise> exercises, String currentExerciseName) {
        // Each call builds a new layout manager and adapter, so the list shows only the latest
        // data.
        ExercisePickAdapter exercisePickAdapter = new ExercisePickAdapter(exercises, currentExerciseName);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(exercisePickAdapter);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createExercisePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_pick);
        // setupToolbar touches the toolbar views, so it must run after setContentView.
        setupToolbar();
    }

    /**
     * Protected so a subclass can supply a different presenter.
     */
    protected ExercisePickPresenter createExercisePresenter() {
        return new ExercisePickPresenter(this);
    }
}
