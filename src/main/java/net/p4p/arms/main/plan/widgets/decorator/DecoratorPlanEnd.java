/*
 * Picks the latest of the given days, found once when the decorator is built, and marks its cell
 * as the plan's end, passing the edge flag to the cell view.
 */
package net.p4p.arms.main.plan.widgets.decorator;

import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import net.p4p.arms.main.plan.widgets.CalendarCellView;

/**
 * Marks the plan's last day, where its range ends.
 */
public class DecoratorPlanEnd implements Decorator {

    private final CalendarDay last;
    private final boolean showEdges;

    public DecoratorPlanEnd(List<CalendarDay> days, boolean showEdges) {
        // An empty list throws here, since Decorator.last begins with days.get(0).
        this.last = Decorator.last(days);
        this.showEdges = showEdges;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(last);
    }

    @Override
    public void decorate(ViewGroup cell, CalendarCellView view) {
        view.setShowEdges(showEdges);
        view.addMark(CalendarCellView.Mark.PLAN_END);
    }
}
