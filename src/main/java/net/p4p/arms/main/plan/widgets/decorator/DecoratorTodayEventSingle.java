/*
 * Picks today only when it is a workout day with no workout on either neighbouring day, and gives
 * its cell a single today-event mark and the event date colour.
 */
package net.p4p.arms.main.plan.widgets.decorator;

import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.main.plan.widgets.CalendarCellView;

/**
 * Fills today when it is a workout day on its own.
 */
public class DecoratorTodayEventSingle implements Decorator {

    private final List<CalendarDay> days;
    /**
     * This is taken once at construction, so the decorator keeps matching that date after
     * midnight.
     */
    private final CalendarDay today = CalendarDay.today();

    public DecoratorTodayEventSingle(List<CalendarDay> days) {
        this.days = days;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(today) && Decorator.isSingle(days, day);
    }

    @Override
    public void decorate(ViewGroup cell, CalendarCellView view) {
        view.addMark(CalendarCellView.Mark.TODAY_EVENT_SINGLE);
        Decorator.setDateColor(cell, R.color.calendarEventText);
    }
}
