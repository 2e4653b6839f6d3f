/*
 * Shows the program section. On view creation it combines the latest user plans and plan events
 * from Firebase: while any plan is active, the events are sorted by date; otherwise the list is
 * empty. showProgram then shows either the empty state with its setup button, or the progress
 * text, a month calendar with done and missed marks, and a schedule list built from Realm
 * workouts.
 */
package net.p4p.arms.main.program.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.R;
import net.p4p.arms.base.BaseFragment;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.engine.firebase.FirebaseHelper;
import net.p4p.arms.engine.firebase.models.plan.PlanEvent;
import net.p4p.arms.engine.firebase.models.plan.UserPlan;
import net.p4p.arms.engine.utils.WorkoutUtils;
import net.p4p.arms.main.plan.util.PlanHelper;
import net.p4p.arms.main.plan.util.PlanHelperImpl;
import net.p4p.arms.main.plan.widgets.CalendarCellView;
import net.p4p.arms.main.plan.widgets.CalendarMonthView;
import net.p4p.arms.main.plan.widgets.CalendarWeekView;
import net.p4p.arms.main.program.model.ProgramSchedule;
import net.p4p.arms.main.program.settings.ProgramSettingsActivity;
import net.p4p.arms.main.program.setup.ProgramSetupActivity;

/**
 * The program section: the active program's calendar, progress and day-by-day schedule, kept up
 * to date with the user's plan data; without a program, a button that opens the program setup.
 */
public class ProgramScheduleFragment extends BaseFragment<BasePresenter<?>> {

    /**
     * These views are set in onViewCreated and reused by showProgram, which runs on every combined
     * emission.
     */
    private AppBarLayout appBar;
    private TextView progress;
    private FrameLayout calendarContainer;
    private RecyclerView scheduleList;
    private View emptyContainer;
    private Disposable subscription;

    @Override
    protected BasePresenter<?> initPresenter() {
        // There is no presenter, because the data comes straight from the repositories below.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_program_schedule, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBar = view.findViewById(R.id.programAppBar);
        progress = view.findViewById(R.id.programProgress);
        calendarContainer = view.findViewById(R.id.programCalendarContainer);
        scheduleList = view.findViewById(R.id.programScheduleList);
        emptyContainer = view.findViewById(R.id.programEmptyContainer);
        scheduleList.setLayoutManager(new LinearLayoutManager(getContext()));

        ((TextView) view.findViewById(R.id.toolbarTitleField)).setText(R.string.title_fragment_program_schedule);
        ImageButton settings = view.findViewById(R.id.toolbarActionButton);
        settings.setImageResource(R.drawable.ic_program_settings);
        settings.setOnClickListener(v -> startActivity(new Intent(getContext(), ProgramSettingsActivity.class)));
        view.findViewById(R.id.programStartButton)
                .setOnClickListener(v -> startActivity(new Intent(getContext(), ProgramSetupActivity.class)));

        // combineLatest waits until each repository has emitted once, then recomputes the event
        // list each time either one emits.
        FirebaseHelper firebaseHelper = baseActivity.getFirebaseHelper();
        // Each repository emits Notifications, so an error arrives as a value that activeEvents
        // treats as having no data.
        subscription = Observable.combineLatest(
                firebaseHelper.getUserPlanRepository().asListObservable(),
                firebaseHelper.getPlanEventRepository().asListObservable(),
                this::activeEvents)
                .subscribe(this::showProgram);
    }

    @Override
    public void onDestroyView() {
        // Stops the Firebase updates so that showProgram never touches the views of a destroyed
        // layout.
        subscription.dispose();
        super.onDestroyView();
    }

    /** The events in date order while a plan is active, none otherwise. */
    private List<PlanEvent> activeEvents(Notification<Map<String, UserPlan>> plans, Notification<Map<String, PlanEvent>> events) {
        boolean active = false;
        if (plans.isOnNext()) {
            for (UserPlan plan : plans.getValue().values()) active |= plan.isActive();
        }
        // Errored plans, no active plan, or events that are not yet a value all count as no
        // program. For example, one inactive and one active plan still gives active as true.
        if (!active || !events.isOnNext()) return Collections.emptyList();
        // The values are copied into a new list because the map has no order; sorting by getDate
        // then puts them in date order.
        List<PlanEvent> list = new ArrayList<>(events.getValue().values());
        Collections.sort(list, (a, b) -> a.getDate().compareTo(b.getDate()));
        return list;
    }

    private void showProgram(List<PlanEvent> events) {
        boolean hasProgram = !events.isEmpty();
        emptyContainer.setVisibility(hasProgram ? View.GONE : View.VISIBLE);
        appBar.setVisibility(hasProgram ? View.VISIBLE : View.GONE);
        scheduleList.setVisibility(hasProgram ? View.VISIBLE : View.GONE);
        // The container is cleared on every emission, so it only ever holds one month view.
        calendarContainer.removeAllViews();
        if (!hasProgram) {
            scheduleList.setAdapter(null);
            return;
        }

        PlanHelper planHelper = new PlanHelperImpl(events, null);
        // A valid plan shows done out of total together with the time to the next session, for
        // example 4 of 12; otherwise it shows the finished text with the same counts.
        progress.setText(planHelper.isPlanValid()
                ? getString(R.string.program_schedule_progress, planHelper.getDoneEventsCount(), events.size(),
                        planHelper.getNextPlanSessionRelativeSpan(getContext()))
                : getString(R.string.program_schedule_finished, planHelper.getDoneEventsCount(), events.size()));

        CalendarMonthView monthView = new CalendarMonthView(getContext(), false, true);
        // The marks must be added after initMonthView, which builds the week rows that
        // markDoneAndMissed walks.
        monthView.initMonthView(events);
        markDoneAndMissed(monthView, events);
        calendarContainer.addView(monthView);

        ProgramSchedule schedule = new ProgramSchedule(events);
        List<ScheduleItem> items = new ArrayList<>();
        for (PlanEvent event : events) {
            // One Realm lookup is made per event by workout id; findFirst gives null when no
            // workout matches.
            Workout workout = baseActivity.getRealm().where(Workout.class).equalTo("wID", (long) event.getWorkoutID()).findFirst();
            items.add(new ScheduleItem(schedule, workout, WorkoutUtils.blocks(workout)));
        }
        scheduleList.setAdapter(new ProgramSchedulerAdapter(baseActivity, items, appBar));
    }

    /** Marks the calendar's workout days that were done, and those whose day passed undone. */
    private void markDoneAndMissed(CalendarMonthView monthView, List<PlanEvent> events) {
        Calendar today = Calendar.getInstance();
        // Walks each week row of the month view and each day cell in it, starting from the week's
        // first day and adding one day per cell, and checks every event against that day.
        for (int r = 0; r < monthView.getChildCount(); r++) {
            if (!(monthView.getChildAt(r) instanceof CalendarWeekView)) continue;
            CalendarWeekView week = (CalendarWeekView) monthView.getChildAt(r);
            Calendar day = week.getStartCalendar();
            for (int d = 0; d < week.getChildCount(); d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                for (PlanEvent event : events) {
                    Calendar date = event.getCalendar();
                    // Comparing year and day of year matches the date whatever the time of day,
                    // and 1 Jan of two different years still differ by the year.
                    if (date.get(Calendar.YEAR) != day.get(Calendar.YEAR) || date.get(Calendar.DAY_OF_YEAR) != day.get(Calendar.DAY_OF_YEAR)) continue;
                    CalendarCellView cell = week.getChildAt(d).findViewById(R.id.calendarCellView);
                    // Done takes precedence over missed. before(today) is also true earlier on the
                    // current day, so isToday keeps today's undone workout unmarked.
                    if (event.isDone()) {
                        cell.addMark(CalendarCellView.Mark.DONE);
                    } else if (date.before(today) && !DateUtils.isToday(date.getTimeInMillis())) {
                        cell.addMark(CalendarCellView.Mark.MISSED);
                    }
                }
            }
        }
    }
}
