package net.p4p.arms.main.plan.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.p4p.arms.R;
import net.p4p.arms.engine.firebase.models.plan.PlanEvent;
import net.p4p.arms.main.plan.widgets.decorator.Decorator;

/**
 * Week view for MonthView
 */
public class CalendarWeekView extends TableRow {

    private List<Decorator> decorators;

    private List<PlanEvent> eventList;

    private Date startDate;

    private Date endDate;

    /**
     * @param context  Context
     * @param events     list of PlanEvents to draw week
     * @param decorators list of decorators to populate each day view
     */
    public CalendarWeekView(Context context, List<PlanEvent> events, List<Decorator> decorators) {
        super(context);
        startDate = events.get(0).getDate();
        eventList = new ArrayList<>();
        this.decorators = decorators;
        buildDays(events);
    }

    /**
     * Methd to create one CalendarCellView with all decorators applied
     *
     * @param dateFormatter format for a date
     * @param calendar      date to draw
     * @param column        column to draw into
     * @param workout       ID of workout for this date
     * @return ViewGroup of cell
     */
    private ViewGroup createDayCell(SimpleDateFormat dateFormatter, Calendar calendar, int column, int workout) {

        ViewGroup cell = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_setup_day_cell, null, false);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        layoutParams.column = column;
        int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        layoutParams.setMargins(0, p, 0, p);
        layoutParams.weight = 1;
        cell.setTag(workout);
        cell.setLayoutParams(layoutParams);
        TextView cellText = cell.findViewById(R.id.calendarCellDate);
        if (workout > 0) eventList.add(new PlanEvent(calendar.getTime(), null, workout));
        cellText.setText(dateFormatter.format((calendar.getTime())));
        applyDecorators(workout, cell, calendar);
        return cell;
    }

    /**
     * @param workout  workout id
     * @param cell     cell that a decorator wants to draw into
     * @param calendar date of cell
     */
    private void applyDecorators(int workout, ViewGroup cell, Calendar calendar) {
        if (workout > 0) endDate = calendar.getTime();
        for (Decorator decorator : decorators) {
            if (decorator.shouldDecorate(CalendarDay.from(calendar)))
                decorator.decorate(cell, (CalendarCellView) cell.findViewById(R.id.calendarCellView));
        }
    }

    /**
     * Methond to build a week
     *
     * @param list received list of events
     */
    private void buildDays(List<PlanEvent> list) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd",
                Locale.getDefault());
        Calendar desiredCalendar = Calendar.getInstance(Locale.getDefault());
        desiredCalendar.set(Calendar.DAY_OF_WEEK, desiredCalendar.getFirstDayOfWeek());
        for (int i = 0; i < 7; i++) {
            addView(createDayCell(dateFormatter, list.get(i).getCalendar(), i, list.get(i).getWorkoutID()));
        }
    }

    /**
     * @return end date as Calendar object
     */
    public Calendar getEndCalendar() {
        Calendar endCalendar = Calendar.getInstance(Locale.getDefault());
        endCalendar.setTime(endDate);
        return endCalendar;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * @return all workouts in Week
     */
    public List<PlanEvent> getEventList() {
        return eventList;
    }

    public Calendar getStartCalendar() {
        Calendar startCalendar = Calendar.getInstance(Locale.getDefault());
        startCalendar.setTime(startDate);
        return startCalendar;
    }

    public Date getStartDate() {
        return startDate;
    }
}
