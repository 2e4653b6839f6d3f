/*
 * Declares queries over a plan and its dated events (done count, first, next and today's session,
 * validity), plus one method that changes every event's time of day.
 */
package net.p4p.arms.main.plan.util;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.Date;
import java.util.List;

import net.p4p.api.realm.models.plans.Plan;
import net.p4p.arms.engine.firebase.models.plan.PlanEvent;

/**
 * Interface to define additional program util methods.
 */
public interface PlanHelper {

    List<PlanEvent> getAllEvents();

    int getDoneEventsCount();

    Date getFirstDate();

    long getNextPlanSession();

    int getNextPlanSessionIndex();

    CharSequence getNextPlanSessionRelativeSpan(Context context);

    Plan getPlan();
    /**
     * Null when no event falls on today's date.
     */
    @Nullable
    PlanEvent getTodayEvent();

    boolean isPlanValid();

    /**
     * Keeps each event's day but sets its hour and minute to the given values.
     */
    void updatePlanEvents(int hours, int minutes);
}
