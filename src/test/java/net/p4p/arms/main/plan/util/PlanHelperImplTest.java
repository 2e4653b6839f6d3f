package net.p4p.arms.main.plan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.p4p.arms.engine.firebase.models.plan.PlanEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlanHelperImplTest {

    /** The framework's date checks (DateUtils.isToday) read Robolectric's clock: set it to now. */
    @Before
    public void setClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** An event the given number of days from now, at hour:00; done as stored by the user data. */
    static PlanEvent event(int days, int hour, boolean done) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        return new Gson().fromJson("{\"date\":" + calendar.getTimeInMillis() + ",\"workoutID\":7,\"done\":" + done + "}", PlanEvent.class);
    }

    @Test
    public void nextSessionSkipsPastDaysAndCountsFromOne() {
        PlanEvent past = event(-2, 10, true), tomorrow = event(1, 10, false), later = event(3, 10, false);
        PlanHelper helper = new PlanHelperImpl(Arrays.asList(past, tomorrow, later), null);

        assertEquals(tomorrow.getDate().getTime(), helper.getNextPlanSession());
        assertEquals(2, helper.getNextPlanSessionIndex());
        assertEquals(1, helper.getDoneEventsCount());
        assertEquals(past.getDate(), helper.getFirstDate());
        assertNull(helper.getTodayEvent());
        assertTrue(helper.isPlanValid());

        PlanEvent today = event(0, 23, false);
        helper = new PlanHelperImpl(Arrays.asList(past, today), null);
        assertSame(today, helper.getTodayEvent());
        assertEquals("Today", helper.getNextPlanSessionRelativeSpan(RuntimeEnvironment.getApplication()).toString());
    }

    @Test
    public void finishedPlanHasNoNextSessionAndIsNoLongerValid() {
        PlanHelper helper = new PlanHelperImpl(Arrays.asList(event(-5, 10, true), event(-3, 10, false)), null);

        assertEquals(Long.MAX_VALUE, helper.getNextPlanSession());
        assertEquals(0, helper.getNextPlanSessionIndex());
        assertFalse(helper.isPlanValid());
        assertEquals(1, helper.getDoneEventsCount());
    }

    @Test
    public void updatePlanEventsMovesEveryEventToTheNewTimeOnItsOwnDay() {
        List<PlanEvent> events = new ArrayList<>(Arrays.asList(event(-1, 7, true), event(2, 7, false), event(40, 7, false)));
        List<Date> before = new ArrayList<>();
        for (PlanEvent e : events) before.add(e.getDate());

        new PlanHelperImpl(events, null).updatePlanEvents(18, 45);

        for (int i = 0; i < events.size(); i++) {
            Calendar moved = events.get(i).getCalendar();
            Calendar old = Calendar.getInstance();
            old.setTime(before.get(i));
            assertEquals(old.get(Calendar.DAY_OF_YEAR), moved.get(Calendar.DAY_OF_YEAR));
            assertEquals(18, moved.get(Calendar.HOUR_OF_DAY));
            assertEquals(45, moved.get(Calendar.MINUTE));
        }
        assertTrue(events.get(0).isDone());
    }
}
