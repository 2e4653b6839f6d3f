package net.p4p.arms.main.plan.util;

import static net.p4p.arms.main.program.ProgramTestData.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.util.Arrays;

import net.p4p.arms.engine.firebase.models.plan.PlanEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlanHelperImplTest {

    @Test
    public void nextSessionDoneCountAndValidity() {
        // The framework's date checks (DateUtils.isToday) read Robolectric's clock: set it to now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());

        // A running plan: the next session is the first one after today's midnight.
        PlanEvent past = event(-2, 10, true), tomorrow = event(1, 10, false);
        PlanHelper helper = new PlanHelperImpl(Arrays.asList(past, tomorrow, event(3, 10, false)), null);
        assertEquals(tomorrow.getDate().getTime(), helper.getNextPlanSession());
        assertEquals(1, helper.getDoneEventsCount());
        assertTrue(helper.isPlanValid());
        helper = new PlanHelperImpl(Arrays.asList(past, event(0, 23, false)), null);
        assertEquals("Today", helper.getNextPlanSessionRelativeSpan(RuntimeEnvironment.getApplication()).toString());

        // A finished plan has no next session and is no longer valid.
        helper = new PlanHelperImpl(Arrays.asList(event(-5, 10, true), event(-3, 10, false)), null);
        assertEquals(Long.MAX_VALUE, helper.getNextPlanSession());
        assertFalse(helper.isPlanValid());
    }
}
