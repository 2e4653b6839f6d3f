/*
 * Picks a workout day that has a workout the day before but none the day after, which closes a run
 * of two or more days, and gives its cell an end mark.
 */
package net.p4p.arms.main.plan.widgets.decorator;

import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import net.p4p.arms.main.plan.widgets.CalendarCellView;

/**
 * Marks a workout day that ends a run of workout days on consecutive days.
 */
public class DecoratorEventEnd implements Decorator {

    private final List<CalendarDay> days;
    private final boolean showEdges;

    public DecoratorEventEnd(List<CalendarDay> days, boolean showEdges) {
        this.days = days;
        this.showEdges = showEdges;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Day arithmetic goes through Calendar, so 31 Dec followed by 1 Jan still counts as
        // consecutive.
        return days.contains(day) && days.contains(Decorator.shift(day, -1)) && !days.contains(Decorator.shift(day, 1));
    }

    @Override
    public void decorate(ViewGroup cell, CalendarCellView view) {
        view.setShowEdges(showEdges);
        view.addMark(CalendarCellView.Mark.EVENT_END);
    }
}
