/*
 * Greys out every calendar day before the earliest of the given days, which is found once when the
 * decorator is built.
 */
package net.p4p.arms.main.plan.widgets.decorator;

import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.main.plan.widgets.CalendarCellView;

/**
 * Greys out the days before the first of the given days.
 */
public class DecoratorDisabledDayStart implements Decorator {

    private final CalendarDay first;

    public DecoratorDisabledDayStart(List<CalendarDay> days) {
        // Needs a non-empty list, since Decorator.first starts from days.get(0).
        this.first = Decorator.first(days);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The test is strictly before, so the first day itself is not dimmed.
        return day.isBefore(first);
    }

    @Override
    public void decorate(ViewGroup cell, CalendarCellView view) {
        view.addMark(CalendarCellView.Mark.DISABLED);
        Decorator.setDateColor(cell, R.color.calendarDisabledText);
    }
}
