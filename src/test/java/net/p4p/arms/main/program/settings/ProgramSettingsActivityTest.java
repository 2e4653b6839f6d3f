/*
 * Stores a plan at 07:30 with warm on and start off, plus two undone events 2 and 4 days ahead at
 * hour 7, then opens the program settings screen. The test checks that the screen shows those
 * stored values. It then sets 19:15 through the picker's listener and turns start on. After Save,
 * the plan and both events must be at 19:15 and still in the future, with the plan active. A
 * second instance must read back 19:15, and Leave must clear the events and leave the plan
 * inactive. Both are read back from the FirebaseHelper singleton's repositories with
 * blockingFirst.
 */
package net.p4p.arms.main.program.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;
import com.kyleduo.switchbutton.SwitchButton;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import io.reactivex.Notification;

import net.p4p.arms.R;
import net.p4p.arms.engine.firebase.FirebaseHelper;
import net.p4p.arms.engine.firebase.models.plan.PlanEvent;
import net.p4p.arms.engine.firebase.models.plan.UserPlan;
import net.p4p.arms.main.program.ProgramTestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProgramSettingsActivityTest {

    /**
     * The shared singleton through which the test both writes the stored plan and reads back what
     * the screen saved.
     */
    private final FirebaseHelper helper = FirebaseHelper.INSTANCE;

    @Before
    public void storePlan() {
        ProgramTestData.newUserWithWorkout();
        // Hour 7, minute 30, warm on, start off; the screen shows these as "07:30" with the
        // switches set to match.
        helper.getUserPlanRepository().setValue("plan", new UserPlan(7, 30, true, false));
        for (int day = 1; day <= 2; day++) {
            // Produces keys "001" and "002" for events 2 and 4 days ahead, both not done.
            helper.getPlanEventRepository().setValue("00" + day, ProgramTestData.event(day * 2, 7, false));
        }
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void showsThePlanSavesItsChangesAndLeaves() {
        ProgramSettingsActivity activity = Robolectric.buildActivity(ProgramSettingsActivity.class).setup().get();
        Button time = activity.findViewById(R.id.programSettingsWorkoutTimeButton);
        SwitchButton warm = activity.findViewById(R.id.programSettingsWarmSwitch);
        SwitchButton start = activity.findViewById(R.id.programSettingsStartSwitch);
        assertEquals("07:30", time.getText().toString());
        assertTrue(warm.isChecked());
        assertFalse(start.isChecked());

        time.performClick();
        // The picker is shown through a platform fragment transaction, which must run before the
        // picker can be found by its tag.
        activity.getFragmentManager().executePendingTransactions();
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("");
        // Calls the time-set listener directly with 19:15:00 instead of operating the dial.
        picker.getOnTimeSetListener().onTimeSet(picker, 19, 15, 0);
        assertEquals("19:15", time.getText().toString());
        start.setChecked(true);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.programSettingsSaveButton).performClick();

        assertTrue(activity.isFinishing());
        // blockingFirst returns the first Notification; getValue yields the map of stored plans
        // keyed by name.
        UserPlan plan = helper.getUserPlanRepository().asListObservable().blockingFirst().getValue().get("plan");
        assertEquals(19, plan.getHour());
        assertEquals(15, plan.getMinute());
        assertTrue(plan.isWarmEnabled() && plan.isStartEnabled() && plan.isActive());
        Map<String, PlanEvent> events = helper.getPlanEventRepository().asListObservable().blockingFirst().getValue();
        assertEquals(2, events.size());
        for (PlanEvent event : events.values()) {
            assertEquals(19, event.getCalendar().get(Calendar.HOUR_OF_DAY));
            assertEquals(15, event.getCalendar().get(Calendar.MINUTE));
            // Both events were 2 and 4 days ahead, so after the move to 19:15 they must still be
            // after now.
            assertTrue(event.getDate().after(new Date()));
        }

        // A fresh instance shows the saved time, which proves the change came from the store and
        // not from the first screen's state.
        activity = Robolectric.buildActivity(ProgramSettingsActivity.class).setup().get();
        assertEquals("19:15", ((Button) activity.findViewById(R.id.programSettingsWorkoutTimeButton)).getText().toString());
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.programSettingsLeaveButton).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        Notification<Map<String, PlanEvent>> left = helper.getPlanEventRepository().asListObservable().blockingFirst();
        // After Leave, the first notification from the event repository carries no value, so no
        // event map is left.
        assertFalse(left.isOnNext());
        // The plan record stays but is marked inactive.
        assertFalse(helper.getUserPlanRepository().asListObservable().blockingFirst().getValue().get("plan").isActive());
    }
}
