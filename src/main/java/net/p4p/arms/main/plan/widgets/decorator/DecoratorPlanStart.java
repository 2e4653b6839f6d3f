/*
 * Picks the earliest of the given days, found once when the decorator is built, and marks its cell
 * as the plan's start, compact if asked.
 */
package net.p4p.arms.main.plan.widgets.decorator;

import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import net.p4p.arms.main.plan.widgets.CalendarCellView;

/**
 * Marks the plan's first day, where its range begins.
 */
public class DecoratorPlanStart implements Decorator {

    private final CalendarDay first;
    private final boolean compact;

    public DecoratorPlanStart(List<CalendarDay> days, boolean compact) {
        // An empty list throws here, since Decorator.first begins with days.get(0).
        this.first = Decorator.first(days);
        this.compact = compact;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(first);
    }

    @Override
    public void decorate(ViewGroup cell, CalendarCellView view) {
        view.setCompact(compact);
        view.addMark(CalendarCellView.Mark.PLAN_START);
    }
}
