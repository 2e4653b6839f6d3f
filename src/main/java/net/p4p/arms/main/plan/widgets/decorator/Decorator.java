package net.p4p.arms.main.plan.widgets.decorator;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.main.plan.widgets.CalendarCellView;

/**
 * Marks one kind of calendar day: shouldDecorate picks the days, decorate marks the day's cell.
 */
public interface Decorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(ViewGroup cell, CalendarCellView view);

    /** The day moved by the given number of days. */
    static CalendarDay shift(CalendarDay day, int days) {
        Calendar calendar = Calendar.getInstance();
        day.copyTo(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return CalendarDay.from(calendar);
    }

    /** The earliest of the days. */
    static CalendarDay first(List<CalendarDay> days) {
        CalendarDay first = days.get(0);
        for (CalendarDay day : days) if (day.isBefore(first)) first = day;
        return first;
    }

    /** The latest of the days. */
    static CalendarDay last(List<CalendarDay> days) {
        CalendarDay last = days.get(0);
        for (CalendarDay day : days) if (day.isAfter(last)) last = day;
        return last;
    }

    /** A workout day whose neighbours are not. */
    static boolean isSingle(List<CalendarDay> days, CalendarDay day) {
        return days.contains(day) && !days.contains(shift(day, -1)) && !days.contains(shift(day, 1));
    }

    static void setDateColor(ViewGroup cell, int colorRes) {
        TextView date = cell.findViewById(R.id.calendarCellDate);
        date.setTextColor(ContextCompat.getColor(cell.getContext(), colorRes));
    }
}
