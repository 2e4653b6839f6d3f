/*
 * Drives the program setup screen, an expandable list of steps with a single Continue button. The
 * main test opens the screen from the schedule tab's start button. It picks the fixture workout, 3
 * sessions a week, weekdays only, tomorrow as the start and 18:30 with warm on. It then checks the
 * saved plan, the event count and minutes, one alarm per event, the completion dialog and the one
 * SetupCompleteEvent posted on the application bus. Two shorter tests open the screen directly:
 * one fills SetupData in code and checks Continue on an earlier step, and the other checks that a
 * workout row rebinds its duration. Each test assigns list and next before calling the click
 * helpers.
 */
package net.p4p.arms.main.program.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.CategoryApp;
import net.p4p.arms.R;
import net.p4p.arms.engine.events.program.setup.SetupCompleteEvent;
import net.p4p.arms.engine.firebase.FirebaseHelper;
import net.p4p.arms.engine.firebase.models.plan.PlanEvent;
import net.p4p.arms.engine.firebase.models.plan.UserPlan;
import net.p4p.arms.main.MainActivity;
import net.p4p.arms.main.program.ProgramTestData;
import net.p4p.arms.main.program.setup.expandable.SetupAdapter;
import net.p4p.arms.main.program.setup.expandable.SetupStep;
import net.p4p.arms.main.program.setup.expandable.data.SetupData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProgramSetupActivityTest {

    /**
     * Assigned by each test once the activity is up; click and next read them, so both must be set
     * before either helper is called.
     */
    private RecyclerView list;
    private Button next;

    /** Clicks the view of the given row, then lets the main thread run. */
    private void click(int row, int viewId) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void next() {
        next.performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void setupWalksTheStepsSavesTheProgramAndCloses() {
        ProgramTestData.newUserWithWorkout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.mainNavigation)).setSelectedItemId(R.id.mainNavigationProgramSchedule);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.programStartButton).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        // Builds the setup screen from the exact intent the start button fired, so any extras it
        // carries reach the activity.
        ProgramSetupActivity activity = Robolectric.buildActivity(ProgramSetupActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        list = activity.findViewById(R.id.programSetupRecyclerView);
        next = activity.findViewById(R.id.programSetupContinueButton);
        SetupAdapter adapter = (SetupAdapter) list.getAdapter();
        // The device's player knows the cheer sound's length; Robolectric's is told it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<Object> posted = new ArrayList<>();
        ((CategoryApp) RuntimeEnvironment.getApplication()).getBus().toObservable().subscribe(posted::add);

        // Workout (row 1 is its one choice), then a refused Continue on the empty intensity step.
        assertFalse(next.isEnabled());
        click(1, R.id.itemSetupWorkoutContainer);
        assertTrue(next.isEnabled());
        next();
        assertEquals(SetupStep.INTENSITY, adapter.getCurrentStep());
        // A second Continue on the intensity step, with nothing chosen, must leave the step
        // unchanged and the button disabled.
        next();
        assertEquals(SetupStep.INTENSITY, adapter.getCurrentStep());
        assertFalse(next.isEnabled());

        click(3, R.id.itemSetupIntensityContainer); // moderate: 3 a week
        next();
        click(4, R.id.itemSetupWeekendsContainer); // weekdays only
        next();
        // After the intensity and weekend choices, the list must be on the starting-date step.
        assertEquals(SetupStep.STARTING_DATE, adapter.getCurrentStep());

        // Tomorrow in the starting date calendar, which starts with this week.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar weekStart = Calendar.getInstance();
        weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
        // Position of tomorrow in the grid, counted from the first day of the current week. For
        // example, with weeks starting on Sunday and today a Wednesday, tomorrow is Thursday at
        // index 4, which is row 0, column 4.
        int index = tomorrow.get(Calendar.DAY_OF_YEAR) - weekStart.get(Calendar.DAY_OF_YEAR);
        // Handles tomorrow falling in the next year. For example, a week starting on day 362 of a
        // 365-day year with tomorrow as day 1 gives 1 − 362 = −361, plus 365 = 4.
        if (index < 0) index += weekStart.getActualMaximum(Calendar.DAY_OF_YEAR);
        TableLayout calendar = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.calendarContainer);
        ((ViewGroup) calendar.getChildAt(index / 7)).getChildAt(index % 7).performClick();
        ShadowLooper.idleMainLooper();
        next();

        assertEquals(SetupStep.WORKOUT_TIME, adapter.getCurrentStep());
        // On the last step the button reads Save and stays disabled until a time is chosen.
        assertEquals("Save", next.getText().toString());
        assertFalse(next.isEnabled());
        click(5, R.id.itemSetupWorkoutTimeButton);
        activity.getFragmentManager().executePendingTransactions();
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("");
        picker.getOnTimeSetListener().onTimeSet(picker, 18, 30, 0);
        View time = list.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("18:30", ((TextView) time.findViewById(R.id.itemSetupWorkoutTimeButton)).getText().toString());
        // Turns warm on and leaves start off, which the saved plan must reflect.
        time.findViewById(R.id.itemSetupWorkoutTimeWarmSwitch).performClick();
        assertTrue(next.isEnabled());
        next();

        // The plan is stored under a key the test does not know, so it takes the map's first
        // value.
        UserPlan plan = FirebaseHelper.INSTANCE.getUserPlanRepository().asListObservable().blockingFirst().getValue().values().iterator().next();
        assertTrue(plan.isActive() && plan.isWarmEnabled() && !plan.isStartEnabled());
        assertEquals(18, plan.getHour());
        assertEquals(30, plan.getMinute());
        Map<String, PlanEvent> events = FirebaseHelper.INSTANCE.getPlanEventRepository().asListObservable().blockingFirst().getValue();
        // Three sessions a week, from the moderate intensity, for each of the program's weeks.
        assertEquals(3 * SetupPresenter.PROGRAM_WEEKS, events.size());
        for (PlanEvent event : events.values()) {
            assertEquals(ProgramTestData.WORKOUT_ID, event.getWorkoutID());
            assertEquals(30, event.getCalendar().get(Calendar.MINUTE));
        }
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm must be scheduled per saved event.
        assertEquals(events.size(), shadowOf(alarms).getScheduledAlarms().size());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The completion dialog shows the chosen start, tomorrow, in the device's medium date
        // format.
        assertEquals(android.text.format.DateFormat.getMediumDateFormat(activity).format(tomorrow.getTime()),
                ((TextView) dialog.findViewById(R.id.setupDialogDate)).getText().toString());
        assertEquals(1, posted.size());
        // The posted event must carry the adapter's own SetupData instance.
        assertSame(adapter.getSetupData(), ((SetupCompleteEvent) posted.get(0)).getSetupData());
        // Only the dialog's button closes both the dialog and the setup screen.
        dialog.findViewById(R.id.setupDialogButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    private ProgramSetupActivity openSetup() {
        // Builds the screen without the start button's intent.
        ProgramSetupActivity activity = Robolectric.buildActivity(ProgramSetupActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        list = activity.findViewById(R.id.programSetupRecyclerView);
        next = activity.findViewById(R.id.programSetupContinueButton);
        return activity;
    }

    @Test
    public void continueStaysEnabledOnAnEarlierStepOnceEveryStepIsChosen() {
        ProgramTestData.newUserWithWorkout();
        openSetup();
        SetupData data = ((SetupAdapter) list.getAdapter()).getSetupData();
        // Fills every step's choice directly on the adapter's data, bypassing the step views.
        data.setWorkoutId(ProgramTestData.WORKOUT_ID);
        data.setIntensity(1);
        data.setWeekends(0);
        data.setStartingDate(CalendarDay.today());
        data.setWorkoutTime(18, 30);

        // Clicking the intensity header row reopens that earlier step; because every choice is
        // already made, Continue must stay enabled.
        click(2, 0); // opens the intensity step
        assertEquals(SetupStep.INTENSITY, ((SetupAdapter) list.getAdapter()).getCurrentStep());
        assertTrue(next.isEnabled());
    }

    @Test
    public void workoutRowReboundToAnotherWorkoutShowsItsDuration() {
        ProgramTestData.newUserWithWorkout();
        Realm realm = Realm.getDefaultInstance();
        // A second workout with a 300-second exercise, so its shown duration differs from the
        // fixture workout's.
        realm.executeTransaction(r -> r.insertOrUpdate(new Gson().fromJson(("{'wID': 8, 'title': {'en': 'Legs day'},"
                + " 'structure': 'e:12|s:300', 'difficulty': {'dID': 2, 'level': 2}}").replace('\'', '"'), Workout.class)));
        realm.close();
        openSetup();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
        String firstDuration = duration(first);
        String secondDuration = duration(list.findViewHolderForAdapterPosition(2));
        assertNotEquals(firstDuration, secondDuration);

        // Rebinding row 1's holder to position 2 must replace the old duration text with the
        // second workout's.
        list.getAdapter().onBindViewHolder(first, 2);
        assertEquals(secondDuration, duration(first));
    }

    private static String duration(RecyclerView.ViewHolder holder) {
        return ((TextView) holder.itemView.findViewById(R.id.itemSetupWorkoutDuration)).getText().toString();
    }
}
