package net.p4p.arms.core.data.entity.schedule;

import android.text.format.DateUtils;

import java.util.Date;

import net.p4p.arms.engine.firebase.models.plan.PlanEvent;

/**
 * One day of the program schedule: when its workout starts and whether it was done, missed (its
 * day has passed undone) or is still to do.
 */
public class ScheduledExercise {

    public enum Status {
        TO_DO, DONE, MISSED
    }

    private final PlanEvent event;

    public ScheduledExercise(PlanEvent event) {
        this.event = event;
    }

    public Date getStart_date() {
        return event.getDate();
    }

    public Status getStatus() {
        if (event.isDone()) return Status.DONE;
        Date date = event.getDate();
        return date.before(new Date()) && !DateUtils.isToday(date.getTime()) ? Status.MISSED : Status.TO_DO;
    }
}
