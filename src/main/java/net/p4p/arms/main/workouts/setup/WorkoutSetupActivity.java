/*
 * Builds a personal workout and saves it to the user's workout repository. The blocks list is the
 * source of truth: it is filled from the intent's structure and grows through onExercisesAdded
 * from WorkoutSetupDialog. After every change showBlocks copies it into the ListView's adapter.
 * The cover comes from onCoverSelected. On save the title, the structure generated from blocks and
 * the cover are written under the next free id, and the screen finishes with RESULT_OK.
 */
package net.p4p.arms.main.workouts.setup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.block.BlockWorkout;
import net.p4p.arms.engine.firebase.models.workout.UserWorkout;
import net.p4p.arms.engine.firebase.repository.ArmsWorkoutRepository;
import net.p4p.arms.engine.utils.WorkoutUtils;
import net.p4p.arms.main.workouts.setup.dialog.workout.AddExerciseListener;
import net.p4p.arms.main.workouts.setup.dialog.workout.WorkoutSetupDialog;
import net.p4p.arms.main.workouts.setup.save.WorkoutCover;
import net.p4p.arms.main.workouts.setup.save.WorkoutCoverAdapter;
import net.p4p.arms.main.workouts.setup.save.WorkoutCoverListener;

/**
 * A new workout from the blocks it is started with (the structure under
 * {@link #WORKOUT_STRUCTURE_KEY}): lists them, takes more exercises through the setup dialog and
 * saves the workout, with its name and the chosen cover, among the user's personal workouts.
 */
public class WorkoutSetupActivity extends BaseActivity<BasePresenter<?>> implements AddExerciseListener, WorkoutCoverListener {

    /**
     * Intent extra that carries the starting workout structure as a string.
     */
    public static final String WORKOUT_STRUCTURE_KEY = "workout_structure_key";

    /**
     * Personal workouts have ids above 1000; the ids up to it belong to the app's own workouts.
     */
    private static final long LAST_APP_WORKOUT_ID = 1000;

    private final List<BlockWorkout> blocks = new ArrayList<>();
    private ArrayAdapter<CharSequence> blockAdapter;
    /**
     * Null until the cover adapter reports a choice; onSaveClick reads its drawable id.
     */
    private WorkoutCover cover;

    @Override
    protected BasePresenter<?> initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_setup);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.toolbarTitleField)).setText(R.string.workout_setup_title);
        // The toolbar action opens the setup dialog with this activity as its AddExerciseListener.
        findViewById(R.id.toolbarActionButton).setOnClickListener(v ->
                WorkoutSetupDialog.newInstance(this).show(getSupportFragmentManager(), null));

        blocks.addAll(WorkoutUtils.getBlocksForStructure(getIntent().getStringExtra(WORKOUT_STRUCTURE_KEY), 0));
        blockAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.workoutSetupBlockList)).setAdapter(blockAdapter);
        showBlocks();

        RecyclerView covers = findViewById(R.id.workoutSetupCoverRecyclerView);
        covers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The first cover, COVER_1, is the one the adapter starts with.
        covers.setAdapter(new WorkoutCoverAdapter(this, WorkoutCover.values()[0]));

        findViewById(R.id.workoutSetupSaveButton).setOnClickListener(this::onSaveClick);
    }

    private void showBlocks() {
        // Rebuilt from scratch so the rows match blocks one to one, each shown as title, two
        // spaces, then count label.
        blockAdapter.clear();
        for (BlockWorkout block : blocks) {
            blockAdapter.add(block.getTitle() + "  " + block.getCountLabel());
        }
    }

    @Override
    public void onExercisesAdded(List<BlockWorkout> addedBlocks) {
        // New blocks go after the existing ones, keeping the order in which they were added.
        blocks.addAll(addedBlocks);
        showBlocks();
    }

    @Override
    public void onCoverSelected(WorkoutCover cover) {
        this.cover = cover;
    }

    void onSaveClick(View view) {
        ArmsWorkoutRepository repository = getFirebaseHelper().getWorkoutRepository();
        UserWorkout workout = new UserWorkout();
        workout.setTitle(((EditText) findViewById(R.id.workoutSetupTitle)).getText().toString());
        workout.setStructure(WorkoutUtils.generateWorkoutStructure(blocks));
        // The cover is saved as its drawable resource id written as a decimal string.
        workout.setImage(String.valueOf(cover.getThumbDrawableResId()));
        // The id is found before writing, so the new workout lands under a key one above the
        // highest existing one.
        repository.setValue(String.valueOf(nextWorkoutId(repository)), workout);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * One above the highest id among the user's workouts, and above the app's own ids.
     */
    private static long nextWorkoutId(ArmsWorkoutRepository repository) {
        long id = LAST_APP_WORKOUT_ID;
        // blockingFirst waits on the calling thread, here the click handler, for the repository's
        // first emission.
        Notification<Map<String, UserWorkout>> current = repository.asListObservable().blockingFirst();
        // An error or completion in place of a value leaves id at 1000, so the workout gets 1001.
        if (current.isOnNext()) {
            for (String key : current.getValue().keySet()) {
                // Every key must be a decimal number for parseLong; with keys 1001 and 1004 the
                // result is 1005.
                id = Math.max(id, Long.parseLong(key));
            }
        }
        return id + 1;
    }
}
