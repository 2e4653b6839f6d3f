/*
 * Walks a subscribed, signed-in user through the personal-workout editor, from the Personal tab to
 * a saved and listed workout. The exercise-choice dialog lists the exercises named in the stored
 * app workout, and one of them is swapped through the picker activity. Reps and cycles then become
 * the structure string handed to the setup activity, which saves the workout to the Firebase
 * repository. Activity results are passed to the dialog by hand, because each activity here is
 * built on its own. The saved workout is then checked in the repository, in the Personal list and
 * on its details screen.
 */
package net.p4p.arms.main.workouts.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.Map;

import net.p4p.api.realm.models.app.App;
import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.arms.R;
import net.p4p.arms.engine.firebase.FirebaseHelper;
import net.p4p.arms.engine.firebase.models.workout.UserWorkout;
import net.p4p.arms.i.Inventory;
import net.p4p.arms.main.MainActivity;
import net.p4p.arms.main.workouts.details.WorkoutDetailsActivity;
import net.p4p.arms.main.workouts.setup.dialog.workout.WorkoutSetupDialog;
import net.p4p.arms.main.workouts.setup.dialog.workout.fragment.picker.ExercisePickActivity;
import net.p4p.arms.main.workouts.setup.dialog.workout.fragment.picker.ExercisePickPresenter;
import net.p4p.arms.main.workouts.setup.save.WorkoutCover;
import net.p4p.stubs.billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WorkoutEditorTest {

    /**
     * Swaps single quotes for double quotes, parses the JSON with Gson into the given Realm model
     * class and inserts or updates it in the default Realm.
     */
    private static void store(Class<?> type, String json) {
        Realm.getDefaultInstance().insertOrUpdate((io.realm.RealmModel) new Gson().fromJson(json.replace('\'', '"'), type));
    }

    private static void storeExercises() {
        store(Exercise.class, "{'eID': '11', 'eTitle': {'en': 'Curl'}, 'status': 1, 'equipment': []}");
        store(Exercise.class, "{'eID': '12', 'eTitle': {'en': 'Press'}, 'status': 1, 'equipment': []}");
        store(MusicPackage.class, "{'mID': 7}");
        // The app's one workout names exercises 11 and 12 around an "e:0" block; the editor later
        // lists exactly two exercises, so the "e:0" block yields no entry.
        store(App.class, "{'aID': 6, 'workouts': [{'status': 1, 'workout': {'wID': 4, 'structure': 'e:11|r:10>e:0|s:30>e:12|r:10'}}]}");
    }

    /**
     * Idles the main looper after the click so work the click posts has run before the caller
     * asserts.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        BillingService.clearPurchases();
        FirebaseAuth.getInstance().signOut();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A MeasureSpec of 0 is UNSPECIFIED with size 0; measuring and then laying out at 1000 by
        // 1000 pixels lets getChildAt return the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void personalWorkoutIsBuiltSavedAndListed() {
        storeExercises();
        FirebaseAuth.getInstance().signInWithEmailAndPassword("editor@example.com", "secret");
        BillingService.addPurchase(Inventory.MONTHLY_SUBSCRIPTION);

        // A premium user with no workouts of their own opens the editor from the Personal tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.workoutsPager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        RecyclerView personal = laidOut(main.findViewById(R.id.personalWorkoutRecyclerView));
        // With no workouts of the user's own, the Personal list's first child is the placeholder
        // row, and clicking it opens the editor dialog.
        personal.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        WorkoutSetupDialog dialog = null;
        // The dialog is found among the activity's fragments; if none matches, dialog stays null
        // and getView below throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WorkoutSetupDialog) dialog = (WorkoutSetupDialog) fragment;
        }
        View view = dialog.getView();

        // The exercises of the app's workouts, by id; the first one is chosen.
        RecyclerView list = laidOut(view.findViewById(R.id.workoutSetupRecyclerView));
        assertEquals(2, list.getAdapter().getItemCount());
        CheckBox curl = (CheckBox) list.getChildAt(0);
        assertEquals("Curl", curl.getText().toString());
        // Checks the first exercise, Curl with id 11, before moving on.
        curl.performClick();
        click(view, R.id.workoutSetupNextButton);

        // A single exercise can be swapped in the picker, which marks the current one.
        TextView single = view.findViewById(R.id.workoutSetupSingleExercise);
        assertEquals("Curl", single.getText().toString());
        single.performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The picker is started for a result and given the current exercise id, "11", and that row
        // is the one it marks.
        assertEquals("11", pick.getStringExtra(ExercisePickPresenter.EXERCISE_ID_KEY));
        ExercisePickActivity picker = Robolectric.buildActivity(ExercisePickActivity.class, pick).setup().get();
        RecyclerView pickList = laidOut(picker.findViewById(R.id.exercisePickRecyclerView));
        assertEquals(View.VISIBLE, pickList.getChildAt(0).findViewById(R.id.exercisePickCurrentMark).getVisibility());
        assertEquals(View.INVISIBLE, pickList.getChildAt(1).findViewById(R.id.exercisePickCurrentMark).getVisibility());
        pickList.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the dialog by hand with request code 23; after it the
        // single-exercise text reads "Press", id 12.
        dialog.onActivityResult(23, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Press", single.getText().toString());

        // 12 reps, 3 cycles: the setup screen opens with the blocks.
        ((NumberPicker) view.findViewById(R.id.workoutSetupRepsPicker)).setValue(12);
        ((NumberPicker) view.findViewById(R.id.workoutSetupCyclesPicker)).setValue(3);
        click(view, R.id.workoutSetupNextButton);
        Intent setup = shadowOf(main).getNextStartedActivityForResult().intent;
        // Worked example: e:12 is Press after the swap, r:12 the reps and w:3 the cycles.
        assertEquals("e:12|r:12|w:3", setup.getStringExtra(WorkoutSetupActivity.WORKOUT_STRUCTURE_KEY));

        // The screen lists the blocks; the workout is named, the third cover chosen, and it is saved.
        WorkoutSetupActivity activity = Robolectric.buildActivity(WorkoutSetupActivity.class, setup).setup().get();
        ListView blocks = activity.findViewById(R.id.workoutSetupBlockList);
        assertEquals(1, blocks.getAdapter().getCount());
        assertTrue(blocks.getAdapter().getItem(0).toString().startsWith("Press"));
        ((EditText) activity.findViewById(R.id.workoutSetupTitle)).setText("Arm day");
        // Child 2 is the third cover, so the saved image below is the string form of COVER_3's
        // thumbnail drawable id.
        laidOut(activity.findViewById(R.id.workoutSetupCoverRecyclerView)).getChildAt(2).performClick();
        // The save button is looked up from the decor view because click() takes a root view.
        click(activity.getWindow().getDecorView(), R.id.workoutSetupSaveButton);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        Map<String, UserWorkout> saved = FirebaseHelper.INSTANCE.getWorkoutRepository().asListObservable().blockingFirst().getValue();
        // The saved workout is expected under key "1001" in the repository's first emitted map.
        UserWorkout workout = saved.get("1001");
        assertEquals("Arm day", workout.getTitle());
        assertEquals("e:12|r:12|w:3", workout.getStructure());
        assertEquals(String.valueOf(WorkoutCover.COVER_3.getThumbDrawableResId()), workout.getImage());

        // The dialog closes once the workout is saved, and the Personal tab lists it.
        dialog.onActivityResult(22, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // After the setup activity's result, passed by hand above with request code 22 and no
        // data, the dialog is no longer added.
        assertFalse(dialog.isAdded());
        // The same Personal list is laid out again, and its first row now shows the saved title.
        assertEquals("Arm day", ((TextView) laidOut(personal).getChildAt(0).findViewById(R.id.workoutHeaderTitle)).getText().toString());

        // Its row opens its details: the header with its name, then its exercise.
        personal.getChildAt(0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        RecyclerView rows = laidOut(Robolectric.buildActivity(WorkoutDetailsActivity.class, details).setup().get()
                .findViewById(R.id.workoutDetailsRecyclerView));
        // The details list shows the header with the title first, then the single exercise, Press.
        assertEquals("Arm day", ((TextView) rows.getChildAt(0).findViewById(R.id.workoutItemTitle)).getText().toString());
        assertEquals("Press", ((TextView) rows.getChildAt(1).findViewById(R.id.exerciseTitle)).getText().toString());
    }
}
