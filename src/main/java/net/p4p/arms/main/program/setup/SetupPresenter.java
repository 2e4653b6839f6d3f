package net.p4p.arms.main.program.setup;

import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Notification;

import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.base.notification.NotificationHelper;
import net.p4p.arms.engine.firebase.FirebaseHelper;
import net.p4p.arms.engine.firebase.models.plan.PlanEvent;
import net.p4p.arms.engine.firebase.models.plan.UserPlan;
import net.p4p.arms.main.program.setup.dialog.SetupCompleteDialog;
import net.p4p.arms.main.program.setup.expandable.IntensityItem;
import net.p4p.arms.main.program.setup.expandable.SetupAdapter;
import net.p4p.arms.main.program.setup.expandable.SetupChildItem;
import net.p4p.arms.main.program.setup.expandable.SetupListItem;
import net.p4p.arms.main.program.setup.expandable.SetupStep;
import net.p4p.arms.main.program.setup.expandable.WeekendsItem;
import net.p4p.arms.main.program.setup.expandable.data.SetupData;
import net.p4p.arms.main.workouts.tabs.common.items.WorkoutItem;

/**
 * Walks the program setup: lists the steps and their choices, marks the chosen ones, opens the
 * next step on Continue and, on the last step, saves the program and shows the completion dialog.
 */
public class SetupPresenter extends BasePresenter<SetupView> {

    /** Weeks a program runs. */
    static final int PROGRAM_WEEKS = 4;

    private SetupAdapter adapter;

    public SetupPresenter(SetupView view) {
        super(view);
    }

    /** Shows the steps once; later starts keep the list and its choices. */
    @Override
    public void attachView() {
        if (adapter != null) return;
        List<SetupListItem> steps = new ArrayList<>();
        for (SetupStep step : SetupStep.values()) {
            steps.add(new SetupListItem(step, createChildren(step)));
        }
        adapter = view.showSetupList(steps, true);
    }

    private List<SetupChildItem> createChildren(SetupStep step) {
        List<SetupChildItem> children = new ArrayList<>();
        switch (step) {
            case WORKOUT:
                for (Workout workout : context.getRealm().where(Workout.class).findAll()) {
                    children.add(new SetupChildItem(new WorkoutItem(workout, false, 0), false));
                }
                break;
            case INTENSITY:
                for (IntensityItem item : IntensityItem.values()) children.add(new SetupChildItem(item, false));
                break;
            case WEEKENDS:
                for (WeekendsItem item : WeekendsItem.values()) children.add(new SetupChildItem(item, false));
                break;
            default:
                children.add(new SetupChildItem(null, false));
                break;
        }
        return children;
    }

    /** Marks the chosen item of a list step as the only selected one. */
    public void onItemChanged(SetupAdapter adapter, int position, SetupStep step, SetupData setupData) {
        if (step == SetupStep.STARTING_DATE || step == SetupStep.WORKOUT_TIME) return;
        List<SetupChildItem> children = adapter.getParentList().get(step.ordinal()).getChildList();
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setSelected(i == position);
        }
        adapter.notifyChildRangeChanged(step.ordinal(), 0, children.size());
    }

    /**
     * Opens the next step when the open one is complete; on the workout time step, once a time is
     * set, saves the program and shows the completion dialog.
     */
    public SetupData onContinueClicked(SetupAdapter adapter, View v) {
        SetupData setupData = adapter.getSetupData();
        SetupStep step = adapter.getCurrentStep();
        if (step == SetupStep.WORKOUT_TIME) {
            if (setupData.getWorkoutTime() != null) {
                saveProgram(setupData);
                new SetupCompleteDialog(context, setupData).show();
            }
        } else if (setupData.isStepComplete(step)) {
            adapter.collapseParent(step.ordinal());
            adapter.expandParent(step.ordinal() + 1);
        }
        return setupData;
    }

    /**
     * Replaces the user's program: earlier plans end, the new plan and its events are stored and
     * the reminders are scheduled for them.
     */
    private void saveProgram(SetupData setupData) {
        FirebaseHelper firebaseHelper = context.getFirebaseHelper();
        firebaseHelper.getPlanEventRepository().removeValue();
        Notification<Map<String, UserPlan>> plans = firebaseHelper.getUserPlanRepository().asListObservable().blockingFirst();
        if (plans.isOnNext()) {
            for (Map.Entry<String, UserPlan> entry : plans.getValue().entrySet()) {
                entry.getValue().setActive(false);
                firebaseHelper.getUserPlanRepository().setValue(entry.getKey(), entry.getValue());
            }
        }

        Calendar time = Calendar.getInstance();
        time.setTime(setupData.getWorkoutTime());
        UserPlan plan = new UserPlan(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),
                setupData.isWarmEnabled(), setupData.isStartEnabled());
        firebaseHelper.getUserPlanRepository().setValue(String.valueOf(System.currentTimeMillis()), plan);

        List<PlanEvent> events = createEvents(setupData);
        for (int i = 0; i < events.size(); i++) {
            firebaseHelper.getPlanEventRepository().setValue(String.format(Locale.ENGLISH, "%03d", i), events.get(i));
        }
        NotificationHelper.scheduleWorkouts(context);
    }

    /**
     * One event for each workout: in every week from the starting day, the intensity's number of
     * workouts spread over the week's allowed days (weekdays only when weekends are left out).
     */
    static List<PlanEvent> createEvents(SetupData setupData) {
        int sessions = setupData.getIntensityItem().getSessionsPerWeek();
        boolean weekends = setupData.getWeekendsItem().isWeekendsIncluded();
        Calendar day = Calendar.getInstance();
        day.setTime(setupData.getWorkoutTime());

        List<PlanEvent> events = new ArrayList<>();
        for (int week = 0; week < PROGRAM_WEEKS; week++) {
            List<Calendar> allowed = new ArrayList<>();
            for (int d = 0; d < 7; d++) {
                int weekday = day.get(Calendar.DAY_OF_WEEK);
                if (weekends || weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                    allowed.add((Calendar) day.clone());
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            for (int s = 0; s < sessions; s++) {
                Calendar session = allowed.get(s * allowed.size() / sessions);
                events.add(new PlanEvent(session.getTime(), setupData.getWorkoutDescription(), (int) setupData.getWorkoutId()));
            }
        }
        return events;
    }
}
