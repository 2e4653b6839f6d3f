package net.p4p.arms.main.program.model;

import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.p4p.arms.core.data.entity.schedule.ScheduledExercise;
import net.p4p.arms.engine.firebase.models.plan.PlanEvent;

/**
 * The days of the program in date order, and which of them is the current one.
 */
public class ProgramSchedule {

    private final List<ScheduledExercise> events = new ArrayList<>();

    public ProgramSchedule(List<PlanEvent> planEvents) {
        for (PlanEvent event : planEvents) events.add(new ScheduledExercise(event));
    }

    public List<ScheduledExercise> getEvents() {
        return events;
    }

    /** Index of the first day that is today or later; the number of days once all have passed. */
    public int getCurrentDay() {
        Date now = new Date();
        for (int i = 0; i < events.size(); i++) {
            Date date = events.get(i).getStart_date();
            if (!date.before(now) || DateUtils.isToday(date.getTime())) return i;
        }
        return events.size();
    }
}
