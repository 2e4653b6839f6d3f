package net.p4p.arms.main.plan.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.p4p.api.realm.models.plans.Plan;
import net.p4p.arms.R;
import net.p4p.arms.engine.firebase.models.plan.PlanEvent;

/**
 * Helper around a plan and its list of plan events.
 */
public class PlanHelperImpl implements PlanHelper {

    private List<PlanEvent> events;
    private Plan plan;

    /**
     * @param events PlanEvents list
     * @param plan   Plan
     */
    public PlanHelperImpl(List<PlanEvent> events, Plan plan) {
        this.events = events;
        this.plan = plan;
    }

    @Override
    public List<PlanEvent> getAllEvents() {
        return events;
    }

    /**
     * @return count of done events
     */
    @Override
    public int getDoneEventsCount() {
        int completedEvents = 0;
        for (PlanEvent event : events) {
            if (event.isDone()) {
                completedEvents++;
            }
        }
        return completedEvents;
    }

    /**
     * @return date of first plan event - plan start date
     */
    @Override
    public Date getFirstDate() {
        return events.get(0).getDate();
    }

    /**
     * @return time in millis of next plan session
     */
    @Override
    public long getNextPlanSession() {
        Calendar today = Calendar.getInstance(Locale.getDefault());
        today.setTime(new Date());
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        long todayTime = today.getTimeInMillis();
        long nextDate = Long.MAX_VALUE;
        for (PlanEvent event : events) {
            long current = event.getDate().getTime();
            if (current - todayTime > 0 && current < nextDate) {

                nextDate = current;
            }
        }
        return nextDate;
    }

    /**
     * @return index of upcoming plan session
     */
    @Override
    public int getNextPlanSessionIndex() {
        long todayTime = new Date().getTime();
        int index = 0;
        for (PlanEvent event : events) {
            index++;
            if (event.getDate().getTime() > todayTime) {
                return index;
            }
        }
        return 0;
    }

    /**
     * @param context Context
     * @return String with relative to today time span of next plan session.
     */
    @Override
    public CharSequence getNextPlanSessionRelativeSpan(Context context) {
        long nextSession = getNextPlanSession();
        if (DateUtils.isToday(nextSession)) {
            return context.getString(R.string.program_workout_today_session);
        }
        return DateUtils.getRelativeTimeSpanString(nextSession, new Date().getTime(), 0, DateUtils.FORMAT_NO_YEAR);
    }

    @Override
    public Plan getPlan() {
        return plan;
    }

    @Nullable
    @Override
    public PlanEvent getTodayEvent() {
        for (PlanEvent event : events) {
            if (DateUtils.isToday(event.getDate().getTime())) return event;
        }
        return null;
    }

    @Override
    public boolean isPlanValid() {
        return events.get(events.size() - 1).getDate().after(new Date());
    }

    /**
     * Updates plan start time
     *
     * @param hours hours of workout start
     * @param min   minutes of workout start
     */
    @Override
    public void updatePlanEvents(int hours, int min) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int totalEvents = events.size();
        for (int i = 0; i < totalEvents; i++) {
            calendar.setTime(events.get(i).getDate());
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, min);
            events.get(i).setDate(calendar.getTime());
        }
    }
}
