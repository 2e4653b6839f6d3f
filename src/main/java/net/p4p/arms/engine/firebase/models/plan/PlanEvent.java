package net.p4p.arms.engine.firebase.models.plan;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One day of the user's plan: when, which workout (0 for none) and whether it was done.
 */
public class PlanEvent {

    // Ms since the epoch.
    private long date;
    private String description;
    private int workoutID;
    private boolean done;

    public PlanEvent(Date date, String description, int workoutID) {
        this.date = date.getTime();
        this.description = description;
        this.workoutID = workoutID;
    }

    public Date getDate() {
        return new Date(date);
    }

    public void setDate(Date date) {
        this.date = date.getTime();
    }

    /** A new Calendar on the event's date, free for the caller to change. */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(date);
        return calendar;
    }

    public int getWorkoutID() {
        return workoutID;
    }

    public boolean isDone() {
        return done;
    }
}
