/*
 * Checks SetupPresenter.createEvents on a fixed Saturday start for every pairing of intensity and
 * weekend choice. The setup helper builds SetupData for workout 7 at 18:30 from the enum
 * constants' ordinals. Each resulting event list must have the expected count, the set time and
 * workout, and strictly increasing times. It must skip Saturdays and Sundays when weekends are
 * excluded and hold the same number of events in each week from the start. The first event must
 * fall on Saturday when weekends are allowed and on Monday otherwise.
 */
package net.p4p.arms.main.program.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.List;

import net.p4p.arms.engine.firebase.models.plan.PlanEvent;
import net.p4p.arms.main.program.setup.expandable.IntensityItem;
import net.p4p.arms.main.program.setup.expandable.WeekendsItem;
import net.p4p.arms.main.program.setup.expandable.data.SetupData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupPresenterTest {

    private static SetupData setup(IntensityItem intensity, WeekendsItem weekends) {
        SetupData data = new SetupData();
        data.setWorkoutId(7);
        data.setWorkoutTitle("Arms");
        // SetupData takes the choices as ints, so each constant is passed as its ordinal.
        data.setIntensity(intensity.ordinal());
        data.setWeekends(weekends.ordinal());
        data.setStartingDate(CalendarDay.from(2030, Calendar.JUNE, 1)); // a Saturday
        data.setWorkoutTime(18, 30);
        return data;
    }

    @Test
    public void eventsSpreadTheIntensityOverEachWeekOnTheAllowedDays() {
        Calendar start = CalendarDay.from(2030, Calendar.JUNE, 1).getCalendar();

        for (IntensityItem intensity : IntensityItem.values()) {
            for (WeekendsItem weekends : WeekendsItem.values()) {
                List<PlanEvent> events = SetupPresenter.createEvents(setup(intensity, weekends));
                int perWeek = intensity.getSessionsPerWeek();
                // For example, 3 sessions a week give 3 × PROGRAM_WEEKS events.
                assertEquals(perWeek * SetupPresenter.PROGRAM_WEEKS, events.size());
                int[] inWeek = new int[SetupPresenter.PROGRAM_WEEKS];
                long previous = 0;
                for (PlanEvent event : events) {
                    Calendar day = event.getCalendar();
                    assertEquals(18, day.get(Calendar.HOUR_OF_DAY));
                    assertEquals(30, day.get(Calendar.MINUTE));
                    assertEquals(7, event.getWorkoutID());
                    // previous starts at 0 so the first event passes; strictly increasing times
                    // rule out two events at the same instant.
                    assertTrue(day.getTimeInMillis() > previous);
                    previous = day.getTimeInMillis();
                    if (!weekends.isWeekendsIncluded()) {
                        assertNotEquals(Calendar.SATURDAY, day.get(Calendar.DAY_OF_WEEK));
                        assertNotEquals(Calendar.SUNDAY, day.get(Calendar.DAY_OF_WEEK));
                    }
                    // Counts whole weeks since the start. An event 9 days in at 18:30 is about
                    // 9.77 days, which gives week 1. An event past the last week falls outside the
                    // array and fails the test.
                    inWeek[(int) ((day.getTimeInMillis() - start.getTimeInMillis()) / (7 * 24 * 3600_000L))]++;
                }
                for (int count : inWeek) assertEquals(perWeek, count);
                // The start is a Saturday: with weekends allowed the first event is that same day,
                // and without them it moves to the following Monday.
                assertEquals(weekends.isWeekendsIncluded() ? Calendar.SATURDAY : Calendar.MONDAY,
                        events.get(0).getCalendar().get(Calendar.DAY_OF_WEEK));
            }
        }
    }
}
