/*
 * Checks the program-schedule tab against a plan stored before the main activity opens. The plan
 * is set for 18:00, with events 3 and 2 days ago and 1, 2 and 5 days ahead, and only the first is
 * done. One test reads each schedule row's day label, title and status icon. It then expands a day
 * into its exercise and recovery rows and checks that only the exercise row starts the details
 * screen. The other test walks every week row of the month calendar, maps each shown day to its
 * offset from today and checks the marks on its cells. The 2000dp-tall screen qualifier is there
 * so the rows fetched by adapter position are laid out.
 */
package net.p4p.arms.main.program.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import net.p4p.arms.R;
import net.p4p.arms.engine.firebase.FirebaseHelper;
import net.p4p.arms.engine.firebase.models.plan.UserPlan;
import net.p4p.arms.main.MainActivity;
import net.p4p.arms.main.exercises.details.ExerciseDetailsActivity;
import net.p4p.arms.main.plan.widgets.CalendarCellView;
import net.p4p.arms.main.plan.widgets.CalendarCellView.Mark;
import net.p4p.arms.main.plan.widgets.CalendarMonthView;
import net.p4p.arms.main.plan.widgets.CalendarWeekView;
import net.p4p.arms.main.program.ProgramTestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProgramScheduleFragmentTest {

    // Days from today of the program's workouts: the first done, the second missed.
    private static final int[] DAYS = {-3, -2, 1, 2, 5};

    /**
     * Set in the setup method before each test; the tests read only the section view.
     */
    private MainActivity activity;
    private View section;

    @Before
    public void openProgramSection() {
        ProgramTestData.newUserWithWorkout();
        // Stores the plan at 18:00 with the warm and start options off; each event below is also
        // placed at hour 18.
        FirebaseHelper.INSTANCE.getUserPlanRepository().setValue("plan", new UserPlan(18, 0, false, false));
        for (int i = 0; i < DAYS.length; i++) {
            // Keys run from "000" to "004", and event i lands DAYS[i] days from today; only index
            // 0, three days ago, is stored as done.
            FirebaseHelper.INSTANCE.getPlanEventRepository().setValue("00" + i, ProgramTestData.event(DAYS[i], 18, i == 0));
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.mainNavigation)).setSelectedItemId(R.id.mainNavigationProgramSchedule);
        // Runs queued main-thread work so the schedule fragment is attached and its view exists
        // before getView is called.
        ShadowLooper.idleMainLooper();
        section = activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer).getView();
    }

    @After
    public void signOut() {
        // Ends the session that newUserWithWorkout opened.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void scheduleListsTheDaysWithTheirStatusAndOpensAnExercise() {
        RecyclerView list = section.findViewById(R.id.programScheduleList);
        // One row per stored event, before any day is expanded.
        assertEquals(DAYS.length, list.getAdapter().getItemCount());
        String[] status = new String[DAYS.length];
        for (int i = 0; i < DAYS.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Days are labelled by their position in the program, Day 1 to Day 5, not by calendar
            // date.
            assertEquals("Day " + (i + 1), ((TextView) row.findViewById(R.id.workoutScheduleDay)).getText().toString());
            assertEquals("Arms day", ((TextView) row.findViewById(R.id.workoutScheduleTitle)).getText().toString());
            View eventStatus = row.findViewById(R.id.workoutScheduleEventStatus);
            // A hidden icon means the day is still to do; otherwise the drawable's resource id
            // tells done from missed. For example, the day two days ago is past and not done, so
            // it shows the missed icon.
            status[i] = eventStatus.getVisibility() != View.VISIBLE ? "to do"
                    : shadowOf(((android.widget.ImageView) eventStatus).getDrawable()).getCreatedFromResId() == R.drawable.ic_program_done ? "done" : "missed";
        }
        assertEquals("done,missed,to do,to do,to do", String.join(",", status));

        // Expanding row 2, the day one day ahead, inserts the workout's two steps right after it
        // at positions 3 and 4, so the count grows from 5 to 7.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DAYS.length + 2, list.getAdapter().getItemCount());
        View exercise = list.findViewHolderForAdapterPosition(3).itemView;
        View recovery = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Curl", ((TextView) exercise.findViewById(R.id.exerciseScheduleTitle)).getText().toString());
        // The exercise step's 30 seconds is shown as minutes and seconds.
        assertEquals("0:30", ((TextView) exercise.findViewById(R.id.exerciseScheduleDuration)).getText().toString());
        assertEquals(View.VISIBLE, recovery.findViewById(R.id.exerciseScheduleRecoveryImage).getVisibility());

        recovery.performClick();
        // The recovery row starts no activity; only the exercise row opens the details screen with
        // the exercise id as a string extra.
        assertNull(shadowOf(activity).getNextStartedActivity());
        exercise.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("12", details.getStringExtra("exerciseId"));
    }

    @Test
    public void calendarMarksRangeWorkoutsDoneMissedTodayAndDisabledDays() {
        ViewGroup container = section.findViewById(R.id.programCalendarContainer);
        // The month view is expected as the container's first child.
        CalendarMonthView month = (CalendarMonthView) container.getChildAt(0);

        // Every day the month shows, by days from today, with the marks of all its cells.
        Map<Integer, EnumSet<Mark>> marks = new HashMap<>();
        int workoutDays = 0;
        // Offsets are measured between midnights, so the hour the test runs at does not matter.
        long today = midnight(Calendar.getInstance());
        for (int r = 0; r < month.getChildCount(); r++) {
            // Only week rows hold day cells and events; other month children are skipped.
            if (!(month.getChildAt(r) instanceof CalendarWeekView)) continue;
            CalendarWeekView week = (CalendarWeekView) month.getChildAt(r);
            // Sums the events each week row holds; the check below only requires the total to
            // reach the five stored events.
            workoutDays += week.getEventList().size();
            Calendar day = week.getStartCalendar();
            for (int d = 0; d < week.getChildCount(); d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                // Rounding absorbs a daylight-saving shift. For example, a 23-hour day gives
                // 82800000 / 86400000 ≈ 0.96, which rounds to 1.
                int offset = Math.round((midnight(day) - today) / 86400000f);
                CalendarCellView cell = week.getChildAt(d).findViewById(R.id.calendarCellView);
                // If one day appears in more than one cell, their marks are merged into one set.
                EnumSet<Mark> cellMarks = marks.computeIfAbsent(offset, k -> EnumSet.noneOf(Mark.class));
                for (Mark mark : Mark.values()) if (cell.hasMark(mark)) cellMarks.add(mark);
            }
        }

        assertTrue(workoutDays >= DAYS.length);
        // Three days ago is both the plan's first day and the start of a run of consecutive event
        // days, and it was done.
        assertTrue(marks.get(-3).containsAll(EnumSet.of(Mark.PLAN_RANGE, Mark.PLAN_START, Mark.EVENT, Mark.EVENT_START, Mark.DONE)));
        // Two days ago ends that run and counts as missed because it is past and not done.
        assertTrue(marks.get(-2).containsAll(EnumSet.of(Mark.EVENT, Mark.EVENT_END, Mark.MISSED)));
        assertTrue(marks.get(0).containsAll(EnumSet.of(Mark.PLAN_RANGE, Mark.TODAY)));
        // Today has no event, yet it lies inside the plan range.
        assertFalse(marks.get(0).contains(Mark.EVENT));
        assertTrue(marks.get(1).containsAll(EnumSet.of(Mark.EVENT_START)));
        assertTrue(marks.get(2).containsAll(EnumSet.of(Mark.EVENT_END)));
        // Two days ahead ends a run but is not missed, because it is still in the future.
        assertFalse(marks.get(2).contains(Mark.MISSED));
        // Five days ahead is an event with no neighbouring event day, and it is the last day of
        // the plan.
        assertTrue(marks.get(5).containsAll(EnumSet.of(Mark.EVENT_SINGLE, Mark.PLAN_END)));
        // Every shown day is checked both ways: a day before -3 or after 5 must be disabled and
        // out of range, and a day inside must be in range and enabled. The day offset serves as
        // the failure message.
        for (Map.Entry<Integer, EnumSet<Mark>> day : marks.entrySet()) {
            boolean outside = day.getKey() < -3 || day.getKey() > 5;
            assertEquals(String.valueOf(day.getKey()), outside, day.getValue().contains(Mark.DISABLED));
            assertEquals(String.valueOf(day.getKey()), !outside, day.getValue().contains(Mark.PLAN_RANGE));
        }
    }

    /** The start of the calendar's day: days are counted whatever the time of the test. */
    private static long midnight(Calendar calendar) {
        // Works on a clone so the caller's calendar keeps its time; the week loop advances its own
        // calendar right after this call.
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
