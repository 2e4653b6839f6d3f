package net.p4p.arms.main.program.settings;

import android.widget.Button;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Notification;

import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.base.notification.NotificationHelper;
import net.p4p.arms.engine.firebase.FirebaseHelper;
import net.p4p.arms.engine.firebase.models.plan.PlanEvent;
import net.p4p.arms.engine.firebase.models.plan.UserPlan;
import net.p4p.arms.main.plan.util.PlanHelperImpl;

/**
 * Edits the active plan: its workout time and reminder switches are kept here until Save, which
 * moves every event to the new time; Leave ends the program.
 */
public class ProgramSettingsPresenter extends BasePresenter<ProgramSettingsView> {

    private String planKey;
    private UserPlan plan;

    public ProgramSettingsPresenter(ProgramSettingsActivity activity) {
        super(activity);
    }

    /** Loads the active plan once, so edits survive later starts until they are saved. */
    @Override
    public void attachView() {
        if (plan != null) return;
        Notification<Map<String, UserPlan>> plans = context.getFirebaseHelper().getUserPlanRepository().asListObservable().blockingFirst();
        if (!plans.isOnNext()) return;
        for (Map.Entry<String, UserPlan> entry : plans.getValue().entrySet()) {
            if (entry.getValue().isActive()) {
                planKey = entry.getKey();
                plan = entry.getValue();
            }
        }
        if (plan != null) view.showSettings(formatTime(plan.getHour(), plan.getMinute()), plan.isWarmEnabled(), plan.isStartEnabled());
    }

    void pickTime(Button button) {
        if (plan == null) return;
        TimePickerDialog.newInstance((dialog, hour, minute, second) -> {
            plan.setTime(hour, minute);
            button.setText(formatTime(hour, minute));
        }, plan.getHour(), plan.getMinute(), false).show(context.getFragmentManager(), "");
    }

    void setWarmEnabled(boolean enabled) {
        if (plan != null) plan.setWarmEnabled(enabled);
    }

    void setStartEnabled(boolean enabled) {
        if (plan != null) plan.setStartEnabled(enabled);
    }

    /** Stores the plan, moves its events to the plan's time and schedules the reminders anew. */
    void saveSettings() {
        if (plan != null) {
            FirebaseHelper firebaseHelper = context.getFirebaseHelper();
            Notification<Map<String, PlanEvent>> stored = firebaseHelper.getPlanEventRepository().asListObservable().blockingFirst();
            if (stored.isOnNext()) {
                List<String> keys = new ArrayList<>(stored.getValue().keySet());
                List<PlanEvent> events = new ArrayList<>(stored.getValue().values());
                new PlanHelperImpl(events, null).updatePlanEvents(plan.getHour(), plan.getMinute());
                for (int i = 0; i < keys.size(); i++) {
                    firebaseHelper.getPlanEventRepository().setValue(keys.get(i), events.get(i));
                }
            }
            firebaseHelper.getUserPlanRepository().setValue(planKey, plan);
            NotificationHelper.scheduleWorkouts(context);
        }
        context.finish();
    }

    /** Ends the program: its events go, the plan is no longer active, no reminders are left. */
    void leaveProgram() {
        FirebaseHelper firebaseHelper = context.getFirebaseHelper();
        firebaseHelper.getPlanEventRepository().removeValue();
        if (plan != null) {
            plan.setActive(false);
            firebaseHelper.getUserPlanRepository().setValue(planKey, plan);
        }
        NotificationHelper.scheduleWorkouts(context);
        context.finish();
    }

    private static String formatTime(int hour, int minute) {
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }
}
