/*
 * Pairs each timeline state with a color resource and a drawable resource. The color is resolved
 * against a Context on each call, through ContextCompat, while the drawable id is handed back as
 * is for the caller to load.
 */
package net.p4p.arms.main.program.schedule;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import net.p4p.arms.R;

/**
 * How the schedule's timeline draws a day: reached (past) or still ahead (future).
 */
public enum ScheduleStatus {
    PAST(R.color.scheduleStatusPast, R.drawable.ic_schedule_past),
    FUTURE(R.color.scheduleStatusFuture, R.drawable.ic_schedule_future);

    private final int colorRes;
    private final int drawableResId;

    ScheduleStatus(int colorRes, int drawableResId) {
        this.colorRes = colorRes;
        this.drawableResId = drawableResId;
    }

    public int getColor(Context context) {
        return ContextCompat.getColor(context, colorRes);
    }

    public int getDrawableResId() {
        return drawableResId;
    }
}
