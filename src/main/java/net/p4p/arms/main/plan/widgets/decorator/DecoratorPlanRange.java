/*
 * Picks every day from the earliest to the latest given day, rest days included, and marks its
 * cell as part of the plan range, passing the compact and edge flags to the cell view.
 */
package net.p4p.arms.main.plan.widgets.decorator;

import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import net.p4p.arms.main.plan.widgets.CalendarCellView;

/**
 * Fills every day from the plan's first workout day to its last.
 */
public class DecoratorPlanRange implements Decorator {

    private final CalendarDay first;
    private final CalendarDay last;
    private final boolean compact;
    private final boolean showEdges;

    public DecoratorPlanRange(List<CalendarDay> days, boolean compact, boolean showEdges) {
        this.first = Decorator.first(days);
        this.last = Decorator.last(days);
        this.compact = compact;
        this.showEdges = showEdges;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The negated tests keep both ends inside: for given days 3, 5 and 9 May, each day from 3
        // to 9 May matches.
        return !day.isBefore(first) && !day.isAfter(last);
    }

    @Override
    public void decorate(ViewGroup cell, CalendarCellView view) {
        view.setCompact(compact);
        view.setShowEdges(showEdges);
        view.addMark(CalendarCellView.Mark.PLAN_RANGE);
    }
}
