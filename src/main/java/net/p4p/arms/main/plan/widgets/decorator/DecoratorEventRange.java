/*
 * Picks every day that is in the workout list, whatever its neighbours are, and gives its cell an
 * event mark and the event text colour on its date.
 */
package net.p4p.arms.main.plan.widgets.decorator;

import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.main.plan.widgets.CalendarCellView;

/**
 * Marks every workout day of the plan.
 */
public class DecoratorEventRange implements Decorator {

    private final List<CalendarDay> days;

    public DecoratorEventRange(List<CalendarDay> days) {
        this.days = days;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // List.contains scans the list and compares each entry with CalendarDay.equals.
        return days.contains(day);
    }

    @Override
    public void decorate(ViewGroup cell, CalendarCellView view) {
        view.addMark(CalendarCellView.Mark.EVENT);
        Decorator.setDateColor(cell, R.color.calendarEventText);
    }
}
