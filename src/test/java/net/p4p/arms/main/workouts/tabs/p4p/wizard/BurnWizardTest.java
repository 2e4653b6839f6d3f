/*
 * Checks the burn wizard dialog and the counter widget it uses. One exercise is stored in Realm
 * and a "wizard_mana" count of 2 in the default shared preferences before MainActivity is built,
 * and the dialog is then shown on that activity's fragment manager. The calorie test reads the
 * counters' text as the goal and intensity change, then checks the structure string passed to the
 * setup activity and the count left. The counter test drives CounterHandler on bare views through
 * clicks, a long click and touch events, and the last test reads the dialog's busy flag from
 * inside its listener.
 */
package net.p4p.arms.main.workouts.tabs.p4p.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.arms.R;
import net.p4p.arms.main.MainActivity;
import net.p4p.arms.main.workouts.setup.WorkoutSetupActivity;
import net.p4p.arms.main.workouts.tabs.p4p.wizard.widget.CounterHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BurnWizardTest {

    /**
     * Clicks the view the given number of times and idles the main looper once, after all the
     * clicks.
     */
    private static void click(View root, int id, int times) {
        for (int i = 0; i < times; i++) root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The main screen over one non-aerobic, equipment-free exercise of the given difficulty with a
     * legacy trainer, with two wizard uses left.
     */
    private static MainActivity mainWithExerciseAndWizardUses(int level) {
        Realm.getDefaultInstance().insertOrUpdate((RealmModel) new Gson().fromJson(("{'eID': '31', 'status': 1,"
                + " 'difficulty': {'dID': " + level + ", 'level': " + level + "}, 'equipment': [], 'eTypes': [{'eID': 2}],"
                + " 'eCategories': [{'eID': 4}], 'trainerMedia': [{'trainer': {'tID': 1}}]}").replace('\'', '"'), Exercise.class));
        // commit() writes synchronously, so the count is in place before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("wizard_mana", 2).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void calorieGoalGivesDurationAndWorkout() {
        MainActivity main = mainWithExerciseAndWizardUses(3);
        BurnWizardDialog wizard = new BurnWizardDialog();
        wizard.show(main.getSupportFragmentManager(), "burn");
        // Runs the fragment transaction so the dialog's view exists before getView is called.
        ShadowLooper.idleMainLooper();
        View view = wizard.getView();
        View calories = view.findViewById(R.id.wizardCaloriesView);

        // 200 kcal at about 617 kcal an hour of work, 30 s of work a minute: 39 minutes.
        assertEquals("200 kcal", text(calories, R.id.wizardCounterValue));
        // Worked example of the stated rate: 200 / 617 × 60 ≈ 19.4 minutes of work; at 30 s of
        // work a minute that doubles to ≈ 38.9, shown as 39.
        assertEquals("39 min", text(view.findViewById(R.id.wizardDurationView), R.id.wizardCounterValue));
        click(calories, R.id.wizardCounterIncrement, 1);
        // One increment raises the duration from 39 to 49 minutes; the new calorie value itself is
        // not asserted.
        assertEquals("49 min", text(view.findViewById(R.id.wizardDurationView), R.id.wizardCounterValue));
        RadioGroup intensity = view.findViewById(R.id.wizardIntensityView);
        // Checks the third intensity option by its view id; at that intensity the same goal gives
        // 30 minutes.
        intensity.check(intensity.getChildAt(2).getId());
        assertEquals("30 min", text(view.findViewById(R.id.wizardDurationView), R.id.wizardCounterValue));

        // The goal steps down to its lower bound and no further.
        click(calories, R.id.wizardCounterDecrement, 10);
        assertEquals("50 kcal", text(calories, R.id.wizardCounterValue));
        assertEquals("6 min", text(view.findViewById(R.id.wizardDurationView), R.id.wizardCounterValue));

        click(view, R.id.wizardStartButton, 1);
        List<String> minutes = new ArrayList<>();
        // Expected structure: six copies of a 50 s block on exercise 31 followed by a 10 s "e:0"
        // block, one per minute of the 6 minutes shown, joined by ">".
        for (int i = 0; i < 6; i++) minutes.add("e:31|s:50>e:0|s:10");
        assertEquals(String.join(">", minutes),
                shadowOf(main).getNextStartedActivity().getStringExtra(WorkoutSetupActivity.WORKOUT_STRUCTURE_KEY));
        // Starting the workout uses one of the two uses set up in mainWithExerciseAndWizardUses.
        assertEquals("Wizard uses left: 1", text(view, R.id.wizardManaCount));
    }

    @Test
    public void counterStaysInBoundsWrapsWhenCyclingAndRepeatsWhileHeld() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View plus = new View(main);
        View minus = new View(main);
        FrameLayout parent = new FrameLayout(main);
        parent.addView(plus);
        List<Long> values = new ArrayList<>();
        CounterHandler.CounterListener listener = new CounterHandler.CounterListener() {
            @Override
            public void onDecrement(View view, long number) {
                values.add(number);
            }

            @Override
            public void onIncrement(View view, long number) {
                values.add(number);
            }
        };
        new CounterHandler.Builder().incrementalView(plus).decrementalView(minus)
                .minRange(0).maxRange(10).startNumber(3).counterStep(5).listener(listener).build();
        minus.performClick();
        plus.performClick();
        plus.performClick();
        // Told twice at start; 3 - 5 and 8 + 5 would leave the range, so nothing changes.
        assertEquals("[3, 3, 8]", values.toString());

        values.clear();
        // Cycling is on: from 8, plus gives 13, past 10, which wraps to 0; minus from 0 gives −5,
        // which wraps to 10. Only this handler's values are recorded, so the earlier handler built
        // over the same views no longer reacts.
        new CounterHandler.Builder().incrementalView(plus).decrementalView(minus)
                .minRange(0).maxRange(10).startNumber(8).counterStep(5).isCycle(true).listener(listener).build();
        plus.performClick();
        minus.performClick();
        assertEquals("[8, 8, 0, 10]", values.toString());

        // Held down, it repeats faster and faster until released: after 50, 40, 30 and 20 ms.
        new CounterHandler.Builder().incrementalView(plus).decrementalView(minus)
                .startNumber(0).listener(listener).build();
        // Only the start number and listener are set for this handler; the values below show a
        // step of 1. The list is cleared after build so the start notifications are not counted.
        values.clear();
        plus.performLongClick();
        // 50 + 40 + 30 + 20 = 140 ms, enough for exactly four repeats before the release.
        ShadowLooper.idleMainLooper(140, TimeUnit.MILLISECONDS);
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // A further second of idling adds nothing, which shows the up event stopped the repeat.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[1, 2, 3, 4]", values.toString());

        // A cancelled gesture (a scrolling parent takes it) ends the repeat too.
        values.clear();
        // The handler keeps its value, so this run continues from 4 and records 5 to 8.
        plus.performLongClick();
        ShadowLooper.idleMainLooper(140, TimeUnit.MILLISECONDS);
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[5, 6, 7, 8]", values.toString());
    }

    @Test
    public void wizardIsBusyWhileItsRequestRuns() {
        MainActivity main = mainWithExerciseAndWizardUses(1);
        BurnWizardDialog wizard = new BurnWizardDialog();
        List<Boolean> busy = new ArrayList<>();
        // The listener runs when the wizard delivers its blocks and records whether
        // isWizardCastingSpell is set at that moment.
        wizard.setListener(blocks -> busy.add(wizard.isWizardCastingSpell()));
        wizard.show(main.getSupportFragmentManager(), "burn");
        ShadowLooper.idleMainLooper();

        click(wizard.getView(), R.id.wizardStartButton, 1);
        assertEquals("[true]", busy.toString());
        // Once the main looper is idle after the click, the start button is enabled.
        assertTrue(wizard.getView().findViewById(R.id.wizardStartButton).isEnabled());
    }
}
