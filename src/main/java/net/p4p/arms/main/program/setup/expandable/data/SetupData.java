/*
 * Collects the program setup choices one step at a time and tells which steps are done. Each
 * choice sits in a boxed field that stays null, or in the workout id that stays -1, until it is
 * set. isStepComplete maps every step to one of these fields, and isValid asks it about each step
 * in turn. Intensity and weekends are kept as indexes and turned back into enum constants on read,
 * and the starting date is kept as epoch milliseconds. A date listener, once set, runs after each
 * new starting date until clearSelection drops it.
 */
package net.p4p.arms.main.program.setup.expandable.data;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.Date;

import net.p4p.arms.main.program.setup.expandable.IntensityItem;
import net.p4p.arms.main.program.setup.expandable.SetupStep;
import net.p4p.arms.main.program.setup.expandable.WeekendsItem;

/**
 * The choices made in the program setup so far; a step is complete once its choice is made.
 */
public class SetupData {

    /**
     * -1 means no workout has been chosen; isStepComplete tests against it.
     */
    private long workoutId = -1;
    private String workoutTitle;
    private Integer intensity;
    private Integer weekends;
    private Long startingDate;
    private Integer hour;
    private Integer minute;
    private boolean warmEnabled;
    private boolean startEnabled;

    /**
     * transient keeps the listener out of any serialized form, which then holds only the plain
     * choice values.
     */
    private transient Runnable dateSelectListener;

    public long getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
    }

    public void setWorkoutTitle(String workoutTitle) {
        this.workoutTitle = workoutTitle;
    }

    public String getWorkoutDescription() {
        return workoutTitle;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public IntensityItem getIntensityItem() {
        // Call only after setIntensity; the stored number is the constant's ordinal, so 2 gives
        // the third IntensityItem.
        return IntensityItem.values()[intensity];
    }

    public void setWeekends(int weekends) {
        this.weekends = weekends;
    }

    public WeekendsItem getWeekendsItem() {
        return WeekendsItem.values()[weekends];
    }

    /** Keeps the day and tells the date listener. */
    public void setStartingDate(CalendarDay day) {
        // Stored as epoch milliseconds; getStartingDate rebuilds a CalendarDay from them.
        startingDate = day.getDate().getTime();
        if (dateSelectListener != null) dateSelectListener.run();
    }

    public CalendarDay getStartingDate() {
        return startingDate == null ? null : CalendarDay.from(new Date(startingDate));
    }

    public void setDateSelectListener(Runnable dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    /** Drops the date listener, whose row may be rebound elsewhere once another step opens. */
    public void clearSelection() {
        dateSelectListener = null;
    }

    public void setWorkoutTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /** The workout time on the starting day (today until one is chosen), or null before a time is set. */
    public Date getWorkoutTime() {
        // minute is always set together with hour, so checking hour alone covers both.
        if (hour == null) return null;
        Calendar calendar = Calendar.getInstance();
        if (startingDate != null) calendar.setTimeInMillis(startingDate);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed, so hour 18 and minute 5 give exactly 18:05:00.000
        // on that day.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public boolean isWarmEnabled() {
        return warmEnabled;
    }

    public void setWarmEnabled(boolean warmEnabled) {
        this.warmEnabled = warmEnabled;
    }

    public boolean isStartEnabled() {
        return startEnabled;
    }

    public void setStartEnabled(boolean startEnabled) {
        this.startEnabled = startEnabled;
    }

    public boolean isStepComplete(SetupStep step) {
        switch (step) {
            case WORKOUT:
                return workoutId != -1;
            case INTENSITY:
                return intensity != null;
            case WEEKENDS:
                return weekends != null;
            case STARTING_DATE:
                return startingDate != null;
            default:
                // Any step not listed above counts as complete once a workout time is set.
                return hour != null;
        }
    }

    /** Every step is complete. */
    public boolean isValid() {
        for (SetupStep step : SetupStep.values()) {
            // Stops at the first incomplete step, in SetupStep declaration order.
            if (!isStepComplete(step)) return false;
        }
        return true;
    }
}
