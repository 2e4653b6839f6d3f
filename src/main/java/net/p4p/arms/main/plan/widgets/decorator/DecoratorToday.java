/*
 * Picks the day that was today when the decorator was built and gives its cell a today mark.
 */
package net.p4p.arms.main.plan.widgets.decorator;

import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import net.p4p.arms.main.plan.widgets.CalendarCellView;

/**
 * Rings today.
 */
public class DecoratorToday implements Decorator {

    /**
     * This is read once at construction, so a decorator kept past midnight still picks the earlier
     * day.
     */
    private final CalendarDay today = CalendarDay.today();

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(today);
    }

    @Override
    public void decorate(ViewGroup cell, CalendarCellView view) {
        view.addMark(CalendarCellView.Mark.TODAY);
    }
}
