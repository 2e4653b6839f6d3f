package net.p4p.arms.main.plan.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.p4p.arms.R;
import net.p4p.arms.engine.firebase.models.plan.PlanEvent;
import net.p4p.arms.main.plan.widgets.decorator.Decorator;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorDisabledDayEnd;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorDisabledDayStart;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorEventEnd;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorEventRange;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorEventSingle;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorEventStart;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorPlanEnd;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorPlanRange;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorPlanStart;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorToday;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorTodayEvent;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorTodayEventSingle;

/**
 * TableLayout to stretch all cells and create monthly calendar view
 */
@SuppressLint("ViewConstructor")
public class CalendarMonthView extends TableLayout {

    private final int daysInWeek = 7;
    boolean compact;
    private List<Decorator> decorators;
    boolean showEdges;


    /**
     * Creates the month view; the weekday header is added only when not compact.
     *
     * @param context   The Context the view is running in
     * @param compact   whether the view is shown in compact mode
     * @param showEdges flag passed to the edge decorators
     */
    public CalendarMonthView(Context context, boolean compact, boolean showEdges) {
        super(context);
        setStretchAllColumns(true);
        this.compact = compact;
        this.showEdges = showEdges;
        if (!compact) addWeekdayHeader();
    }

    /**
     * Adds a row with short weekday names, starting from the locale's first day of week
     */
    private void addWeekdayHeader() {
        Calendar weekdayName = Calendar.getInstance(Locale.getDefault());
        int firstDay = weekdayName.getFirstDayOfWeek();

        weekdayName.set(Calendar.DAY_OF_WEEK, firstDay);

        Map<String, Integer> days = weekdayName.getDisplayNames(Calendar.DAY_OF_WEEK,
                Calendar.SHORT, Locale.getDefault());

        TableRow.LayoutParams params = new TableRow.LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.setMargins(3, 3, 3, 3);

        TableRow row = new TableRow(getContext());
        row.removeAllViews();

        for (int i = 0; i < daysInWeek; i++) {
            TextView dayName = new TextView(getContext());
            dayName.setLayoutParams(params);
            dayName.setGravity(Gravity.CENTER_HORIZONTAL);
            dayName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorSecondaryText));
            row.addView(dayName);
        }

        for (int i = 0; i < row.getChildCount(); i++) {
            TextView tw = (TextView) row.getChildAt(i);
            for (Map.Entry<String, Integer> entry : days.entrySet()) {
                if ((entry.getValue() - firstDay + daysInWeek) % daysInWeek == i) {
                    tw.setText(entry.getKey());
                    break;
                }
            }
        }

        if (firstDay == Calendar.MONDAY) {
            Calendar sunday = Calendar.getInstance(Locale.getDefault());
            sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            TextView tw = (TextView) row.getChildAt(row.getChildCount() - 1);
            tw.setText(sunday.getDisplayName(Calendar.DAY_OF_WEEK,
                    Calendar.SHORT, Locale.getDefault()));
        }
        addView(row);
    }

    /**
     * Looking for a day a calendar instance
     *
     * @param list     List to find a date in
     * @param calendar Calendar to search date in
     * @return event that was found or, if not found - empty PlanEvent with calendar day unchanged
     */
    private PlanEvent findEventForDay(List<PlanEvent> list, Calendar calendar) {
        for (PlanEvent event : list)
            if (calendar.get(Calendar.DAY_OF_YEAR) == event.getCalendar().get(Calendar.DAY_OF_YEAR))
                return event;
        return new PlanEvent(calendar.getTime(), "", 0);
    }


    /**
     * Method to adding row to show current month names
     *
     * @param list list to make header under
     */
    private void addMonthLabelRow(List<PlanEvent> list) {
        TableRow row = new TableRow(getContext());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());

        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        boolean isMonthAdded = false;
        for (PlanEvent event : list) {
            TextView monthLabel = new TextView(getContext());
            monthLabel.setTextAppearance(getContext(), R.style.RobotoMedium8);
            monthLabel.setAllCaps(true);
            monthLabel.setGravity(Gravity.CENTER_HORIZONTAL);
            if (event.getCalendar().get(Calendar.DAY_OF_MONTH) == 1) {
                monthLabel.setText(event.getCalendar().getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));
                isMonthAdded = true;
            }
            row.addView(monthLabel);
        }
        if (isMonthAdded || compact) addView(row, compact ? 0 : 1);
    }

    /**
     * @param list list of plan events to build decorators for
     */
    private void createDecorators(List<PlanEvent> list) {
        List<CalendarDay> days = new ArrayList<>();
        for (PlanEvent event : list) days.add(CalendarDay.from(event.getCalendar()));
        decorators = Arrays.asList(
                new DecoratorPlanRange(days, compact, showEdges),
                new DecoratorPlanEnd(days, showEdges),
                new DecoratorPlanStart(days, compact),
                new DecoratorEventRange(days),
                new DecoratorEventEnd(days, showEdges),
                new DecoratorEventStart(days, compact),
                new DecoratorEventSingle(days, compact, showEdges),
                new DecoratorDisabledDayEnd(days),
                new DecoratorDisabledDayStart(days),
                new DecoratorToday(),
                new DecoratorTodayEvent(days),
                new DecoratorTodayEventSingle(days)
        );
    }

    /**
     * Adds additional current week view if month starts not from this week
     *
     * @param start Calendar instance to guide from
     */
    private void addTodayWeekView(Calendar start) {
        int plan_week = start.get(Calendar.WEEK_OF_MONTH);
        Calendar today = Calendar.getInstance(Locale.getDefault());
        if (today.get(Calendar.WEEK_OF_MONTH) != plan_week) {
            addView(new CalendarWeekView(getContext(), buildWeekEvents(today), Collections.singletonList(new DecoratorToday())));
        }
    }

    /**
     * Creates event list for week view
     *
     * @param week Calendar instance to start from
     * @return List of PlanEvents with empty description and zero Workout ID
     */
    private List<PlanEvent> buildWeekEvents(Calendar week) {
        List<PlanEvent> weekEvents = new ArrayList<>();
        week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
        for (int i = 0; i < daysInWeek; i++) {
            weekEvents.add(new PlanEvent(week.getTime(), "", 0));
            week.add(Calendar.DAY_OF_WEEK, 1);
        }
        return weekEvents;
    }


    /**
     * Method to build each week as TableRow , populate it with decorators and add it to view
     *
     * @param planEvents events list to show
     */
    public void initMonthView(List<PlanEvent> planEvents) {
        createDecorators(planEvents);

        Calendar calendar = planEvents.get(0).getCalendar();
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        if (!compact) {
            addTodayWeekView(calendar);
        }
        List<List<PlanEvent>> weeks = new ArrayList<>();
        // Counted in days from the first week's start, so a plan running into the next month or year keeps its weeks.
        long days = Math.round((planEvents.get(planEvents.size() - 1).getCalendar().getTimeInMillis() - calendar.getTimeInMillis()) / (double) DateUtils.DAY_IN_MILLIS);
        int weeksCount = (int) (days / daysInWeek) + 1;
        for (int i = 0; i < weeksCount; i++) {
            weeks.add(new ArrayList<PlanEvent>());
            for (int j = 0; j < daysInWeek; j++) {
                weeks.get(i).add(findEventForDay(planEvents, calendar));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            CalendarWeekView row = new CalendarWeekView(getContext(), weeks.get(i), decorators);
            addView(row);
        }
        addMonthLabelRow(weeks.get(0));
    }


}
