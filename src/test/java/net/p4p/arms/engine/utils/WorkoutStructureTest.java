/*
 * Turns workout structure strings into BlockWorkout lists and checks their durations, labels, time
 * and calorie estimates, the regenerated structure string, and a plan's duration label. setUp
 * builds MainActivity, refreshes the cache folder path and stores exercise fixtures 12 and 14,
 * which the structures refer to. Segments are separated by '>' and fields by '|', and an e:0
 * segment appears as a recovery block. The workout helper writes each workout to the default Realm
 * and returns the stored copy.
 */
package net.p4p.arms.engine.utils;

import static org.junit.Assert.assertEquals;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.p4p.api.realm.models.TextMultiLang;
import net.p4p.api.realm.models.plans.Plan;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.block.BlockWorkout;
import net.p4p.arms.block.WorkoutFixtures;
import net.p4p.arms.engine.firebase.models.user.User;
import net.p4p.arms.engine.utils.download.DownloadHelper;
import net.p4p.arms.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkoutStructureTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DownloadHelper.updateCacheFolderPath();
        // 12: two steps a rep, one side; 14: two slow steps a rep, on each side
        WorkoutFixtures.exercise("12", 2, false, false, 0);
        WorkoutFixtures.exercise("14", 2, true, true, 0);
    }

    @Test
    public void structureBecomesBlocksWithDurationsEstimatesLabelsAndIsWrittenBack() {
        // Three segments: exercise 12 for 10 reps with w:2, a 30 s recovery written as e:0, and
        // exercise 14 for 20 s.
        Workout arms = workout(4, "e:12|r:10|w:2>e:0|s:30>e:14|s:20");
        // Workout 5 is used only by the plan label at the end: four 60 s segments, 240 s in all.
        workout(5, "e:12|s:60>e:0|s:60>e:12|s:60>e:0|s:60");

        List<BlockWorkout> blocks = WorkoutUtils.blocks(arms);
        assertEquals(3, blocks.size());
        List<String> described = new ArrayList<>();
        for (BlockWorkout block : blocks) {
            described.add(block.getIndex() + " " + block.getTitle() + " " + block.getCountLabel() + " "
                    + block.getDuration() + (block.isRecovery() ? " recovery" : ""));
        }
        // Durations are in microseconds: the 30 s recovery is 30000000. Exercise 14's 40000000 is
        // twice its 20 s, matching the fixture's each-side setup.
        assertEquals("[0 Exercise 12 x 10 20019980, 1 Recovery 0:30 30000000 recovery, 2 Exercise 14 0:20 40000000]",
                described.toString());
        // 90 s in whole minutes; the calories count the 60 s of exercise of the default profile
        assertEquals(90, WorkoutUtils.estimateWorkoutTime(blocks));
        // The Workout overload returns a string of whole minutes, so 90 s becomes "1".
        assertEquals("1", WorkoutUtils.estimateWorkoutTime(arms));
        // The estimate is written onto the workout, so getCalories then returns the same 10.
        assertEquals(10, WorkoutUtils.getCachedEstimatedCalories(activity, arms));
        assertEquals(10, arms.getCalories());
        assertEquals("[12, 14]", sorted(WorkoutUtils.getExerciseIds(arms)));

        // Generating a structure from the blocks reproduces the input string exactly.
        assertEquals("e:12|r:10|w:2>e:0|s:30>e:14|s:20", WorkoutUtils.generateWorkoutStructure(blocks));

        Plan plan = new Plan();
        // Single quotes are swapped for double quotes to make valid JSON. Week 1 uses workouts 4
        // and 5, and week 2 uses 4. Workout 4 runs 90 s (1 min) and workout 5 runs 240 s (4 min),
        // so the label spans "1 - 4 min".
        plan.setStructure("[{'week': 1, 'mon': 4, 'thu': 5}, {'week': 2, 'tue': 4}]".replace('\'', '"'));
        assertEquals("1 - 4 min", PlanUtils.getDurationLabel(activity, plan));
    }

    @Test
    public void estimates() {
        // minutes: whole minutes, never 0
        assertEquals("1", WorkoutUtils.estimateWorkoutTime(workout(6, "e:12|s:10")));
        // calories: the default profile (80.7 kg, 175.5 cm, 30 years, male) for half an hour
        assertEquals(308, WorkoutUtils.getEstimatedCalories(activity, 1800));
        // the signed-in user's own profile, with the female formula
        FirebaseAuth auth = activity.getFirebaseHelper().getUserRepository().getFirebaseAuth();
        // Signing in gives the user repository a current user, whose profile then replaces the
        // default one.
        auth.signInWithCredential(GoogleAuthProvider.getCredential("token-eve", null));
        try {
            activity.getFirebaseHelper().getUserRepository().setValue(
                    new Gson().fromJson("{\"gender\": \"FEMALE\", \"weight\": 60, \"height\": 165}", User.class));
            assertEquals(256, WorkoutUtils.getEstimatedCalories(activity, 1800));
        } finally {
            // Signing out in finally makes later tests use the default profile even if the
            // assertion fails.
            auth.signOut();
        }
        // calories a workout already holds are not worked out again
        Workout workout = workout(8, "e:12|s:60>e:0|s:60");
        workout.setCalories(99);
        assertEquals(99, WorkoutUtils.getCachedEstimatedCalories(activity, workout));
    }

    /**
     * insertOrUpdate replaces any row with the same wID, and the stored copy is then fetched by
     * that id.
     */
    private static Workout workout(long id, String structure) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.insertOrUpdate(new Workout(id, new TextMultiLang("Workout " + id), null, structure)));
        Workout workout = realm.where(Workout.class).equalTo("wID", id).findFirst();
        realm.close();
        return workout;
    }

    /**
     * Sorts a copy, so the caller's list stays untouched and the comparison does not depend on
     * gathering order.
     */
    private static String sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        java.util.Collections.sort(copy);
        return copy.toString();
    }
}
