/*
 * Checks CalendarMonthView's layout. A plan whose events run from December into the next January
 * is laid out as four CalendarWeekView rows that together show every event. The weekday header
 * follows the default locale's first day of the week.
 */
package net.p4p.arms.main.plan.widgets;

import static org.junit.Assert.assertEquals;

import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.p4p.arms.engine.firebase.models.plan.PlanEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarMonthViewTest {

    @Test
    public void planRunningIntoNextMonthAndYearKeepsAllItsWeeks() {
        List<PlanEvent> events = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.set(2030, Calendar.DECEMBER, 27, 18, 0);
        // Eight events, three days apart from 27 December at 18:00: Dec 27 and 30, then Jan 2, 5,
        // 8, 11, 14 and 17.
        for (int i = 0; i < 8; i++, day.add(Calendar.DAY_OF_MONTH, 3)) {
            events.add(new PlanEvent(day.getTime(), "", 7));
        }

        CalendarMonthView month = new CalendarMonthView(RuntimeEnvironment.getApplication(), true, false);
        month.initMonthView(events);

        Set<Integer> shownWorkoutDays = new HashSet<>();
        int weeks = 0;
        for (int r = 0; r < month.getChildCount(); r++) {
            // Non-week children, such as the header row at index 0, are skipped.
            if (!(month.getChildAt(r) instanceof CalendarWeekView)) continue;
            weeks++;
            for (PlanEvent event : ((CalendarWeekView) month.getChildAt(r)).getEventList()) {
                // Each event falls on a different date, and no December day shares a day-of-year
                // with these January days, so a set of the same size means every event is shown.
                shownWorkoutDays.add(event.getCalendar().get(Calendar.DAY_OF_YEAR));
            }
        }
        // Dec 27 2030 to Jan 17 2031: four weeks, Monday or Sunday first.
        assertEquals(4, weeks);
        assertEquals(events.size(), shownWorkoutDays.size());
    }

    @Test
    public void weekdayHeaderStartsOnASaturdayFirstDay() {
        Locale locale = Locale.getDefault();
        // Swaps the default locale so the header uses that locale's first weekday; finally
        // restores it so other tests keep their locale.
        Locale.setDefault(new Locale("en", "EG"));
        try {
            // The weekday header is the view's first child.
            TableRow header = (TableRow) new CalendarMonthView(RuntimeEnvironment.getApplication(), false, false).getChildAt(0);
            StringBuilder days = new StringBuilder();
            for (int i = 0; i < header.getChildCount(); i++) days.append(((TextView) header.getChildAt(i)).getText()).append(' ');
            assertEquals("Sat Sun Mon Tue Wed Thu Fri ", days.toString());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
