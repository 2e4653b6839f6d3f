/*
 * Picks a workout day with no workout on either neighbouring day and marks its cell as a single
 * event in the event date colour. It also passes the compact and edge flags to the cell view.
 */
package net.p4p.arms.main.plan.widgets.decorator;

import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.main.plan.widgets.CalendarCellView;

/**
 * Marks a workout day with no workout the day before or after.
 */
public class DecoratorEventSingle implements Decorator {

    private final List<CalendarDay> days;
    private final boolean compact;
    private final boolean showEdges;

    public DecoratorEventSingle(List<CalendarDay> days, boolean compact, boolean showEdges) {
        this.days = days;
        this.compact = compact;
        this.showEdges = showEdges;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // With workouts only on 3 and 5 May, both days are single; adding 4 May makes none of the
        // three single.
        return Decorator.isSingle(days, day);
    }

    @Override
    public void decorate(ViewGroup cell, CalendarCellView view) {
        view.setCompact(compact);
        view.setShowEdges(showEdges);
        view.addMark(CalendarCellView.Mark.EVENT_SINGLE);
        Decorator.setDateColor(cell, R.color.calendarEventText);
    }
}
