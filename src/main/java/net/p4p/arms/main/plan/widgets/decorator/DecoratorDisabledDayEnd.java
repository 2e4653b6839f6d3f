/*
 * Greys out every calendar day after the latest of the given days, which is found once when the
 * decorator is built.
 */
package net.p4p.arms.main.plan.widgets.decorator;

import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.main.plan.widgets.CalendarCellView;

/**
 * Greys out the days after the last of the given days.
 */
public class DecoratorDisabledDayEnd implements Decorator {

    private final CalendarDay last;

    public DecoratorDisabledDayEnd(List<CalendarDay> days) {
        // Needs a non-empty list, since Decorator.last starts from days.get(0).
        this.last = Decorator.last(days);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The test is strictly after, so the last day itself is not dimmed.
        return day.isAfter(last);
    }

    @Override
    public void decorate(ViewGroup cell, CalendarCellView view) {
        view.addMark(CalendarCellView.Mark.DISABLED);
        Decorator.setDateColor(cell, R.color.calendarDisabledText);
    }
}
