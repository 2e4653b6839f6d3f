/*
 * Picks a workout day with no workout the day before but one the day after, which opens a run of
 * two or more days, and gives its cell a start mark.
 */
package net.p4p.arms.main.plan.widgets.decorator;

import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import net.p4p.arms.main.plan.widgets.CalendarCellView;

/**
 * Marks a workout day that starts a run of workout days on consecutive days.
 */
public class DecoratorEventStart implements Decorator {

    private final List<CalendarDay> days;
    private final boolean compact;

    public DecoratorEventStart(List<CalendarDay> days, boolean compact) {
        this.days = days;
        this.compact = compact;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A lone workout day fails the last test, so it never gets a start mark.
        return days.contains(day) && !days.contains(Decorator.shift(day, -1)) && days.contains(Decorator.shift(day, 1));
    }

    @Override
    public void decorate(ViewGroup cell, CalendarCellView view) {
        view.setCompact(compact);
        view.addMark(CalendarCellView.Mark.EVENT_START);
    }
}
