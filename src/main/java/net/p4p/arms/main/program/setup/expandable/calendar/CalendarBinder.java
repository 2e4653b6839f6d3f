/*
 * Rebuilds the starting date table on every bind: four rows of seven days, beginning on the first
 * day of the current week. Each row is a CalendarWeekView sharing one decorator list, built from
 * today and, once chosen, the starting date. A tap on today or later stores that day in the shared
 * SetupData and binds again, so the highlight moves to the new day.
 */
package net.p4p.arms.main.program.setup.expandable.calendar;

import android.widget.TableLayout;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import net.p4p.arms.engine.firebase.models.plan.PlanEvent;
import net.p4p.arms.main.plan.widgets.CalendarWeekView;
import net.p4p.arms.main.plan.widgets.decorator.Decorator;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorDisabledDayStart;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorEventSingle;
import net.p4p.arms.main.plan.widgets.decorator.DecoratorToday;
import net.p4p.arms.main.program.setup.expandable.data.SetupData;

/**
 * Fills the setup's starting date table with the coming weeks, from this week on: days before
 * today are greyed out and take no taps, a tapped day becomes the starting date.
 */
public class CalendarBinder {

    private static final int WEEKS = 4;
    private static final int DAYS_IN_WEEK = 7;

    private final SetupData setupData;
    private final TableLayout container;

    public CalendarBinder(SetupData setupData, TableLayout container) {
        this.setupData = setupData;
        this.container = container;
    }

    public void bind() {
        // Clearing first keeps repeated binds from stacking extra rows.
        container.removeAllViews();
        container.setStretchAllColumns(true);

        CalendarDay today = CalendarDay.today();
        List<Decorator> decorators = new ArrayList<>();
        decorators.add(new DecoratorDisabledDayStart(Collections.singletonList(today)));
        decorators.add(new DecoratorToday());
        if (setupData.getStartingDate() != null) {
            decorators.add(new DecoratorEventSingle(Collections.singletonList(setupData.getStartingDate()), true, false));
        }

        Calendar week = Calendar.getInstance();
        // Steps back to the locale's first weekday: on a Wednesday with Monday first, the grid
        // starts two days earlier.
        week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
        for (int w = 0; w < WEEKS; w++) {
            List<PlanEvent> days = new ArrayList<>();
            for (int d = 0; d < DAYS_IN_WEEK; d++) {
                days.add(new PlanEvent(week.getTime(), "", 0));
                week.add(Calendar.DAY_OF_MONTH, 1);
            }
            CalendarWeekView row = new CalendarWeekView(container.getContext(), days, decorators);
            for (int d = 0; d < DAYS_IN_WEEK; d++) {
                CalendarDay day = CalendarDay.from(days.get(d).getCalendar());
                // isBefore compares whole days, so today stays tappable; listeners go to the row's
                // child views by index d, one per day in order.
                if (!day.isBefore(today)) row.getChildAt(d).setOnClickListener(v -> onDayClicked(day));
            }
            container.addView(row);
        }
    }

    private void onDayClicked(CalendarDay day) {
        setupData.setStartingDate(day);
        // Rebinding redraws every row so the starting date decorator shows the new day.
        bind();
    }
}
