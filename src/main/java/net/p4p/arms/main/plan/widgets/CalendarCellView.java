/*
 * Keeps a set of marks and redraws when one is added. onDraw paints layers in a fixed order around
 * the cell's center with radius r: the plan range band, then the workout-day band or circle, then
 * today (filled on a workout day, a ring otherwise), then a small dot for done or missed. Marks
 * can only be added.
 */
package net.p4p.arms.main.plan.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.EnumSet;

import net.p4p.arms.R;

/**
 * Background of one calendar day: draws the marks the decorators give it (plan range, workout
 * days, today, done and missed days) behind the day's number.
 */
public class CalendarCellView extends View {

    public enum Mark {
        PLAN_RANGE, PLAN_START, PLAN_END,
        EVENT, EVENT_START, EVENT_END, EVENT_SINGLE,
        DISABLED, TODAY, TODAY_EVENT, TODAY_EVENT_SINGLE,
        DONE, MISSED
    }

    private final EnumSet<Mark> marks = EnumSet.noneOf(Mark.class);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean compact;
    private boolean showEdges;

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMark(Mark mark) {
        marks.add(mark);
        invalidate();
    }

    public boolean hasMark(Mark mark) {
        return marks.contains(mark);
    }

    /** Compact calendars draw smaller shapes. */
    public void setCompact(boolean compact) {
        // Does not invalidate, so the change shows only at the next draw.
        this.compact = compact;
    }

    /** Rounds the ends of the plan's range. */
    public void setShowEdges(boolean showEdges) {
        this.showEdges = showEdges;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), cx = w / 2, cy = h / 2;
        // r is 90% of half the shorter side, or 70% when compact; a 100x80 cell gives 40 * 0.9 =
        // 36.
        float r = Math.min(w, h) / 2 * (compact ? 0.7f : 0.9f);
        paint.setStyle(Paint.Style.FILL);
        if (marks.contains(Mark.PLAN_RANGE)) {
            paint.setColor(color(R.color.calendarPlanRange));
            // At the plan's start or end the band covers only the half from the center toward the
            // neighbouring day, and the circle rounds the open end. A day that is both start and
            // end gets a zero-width band.
            float left = marks.contains(Mark.PLAN_START) ? cx : 0;
            float right = marks.contains(Mark.PLAN_END) ? cx : w;
            canvas.drawRect(left, cy - r, right, cy + r, paint);
            if (showEdges && marks.contains(Mark.PLAN_START)) canvas.drawCircle(cx, cy, r, paint);
            if (showEdges && marks.contains(Mark.PLAN_END)) canvas.drawCircle(cx, cy, r, paint);
        }
        paint.setColor(color(R.color.calendarEvent));
        if (marks.contains(Mark.EVENT_SINGLE)) {
            canvas.drawCircle(cx, cy, r, paint);
        } else if (marks.contains(Mark.EVENT)) {
            float left = marks.contains(Mark.EVENT_START) ? cx : 0;
            float right = marks.contains(Mark.EVENT_END) ? cx : w;
            canvas.drawRect(left, cy - r, right, cy + r, paint);
            // The circle is always drawn on event days, so a band's start and end come out round.
            canvas.drawCircle(cx, cy, r, paint);
        }
        // Today on a workout day covers the event with a filled circle. Otherwise a ring of width
        // r/6 is drawn at radius r - r/12, so the stroke's outer edge lands exactly on r.
        if (marks.contains(Mark.TODAY_EVENT) || marks.contains(Mark.TODAY_EVENT_SINGLE)) {
            paint.setColor(color(R.color.calendarToday));
            canvas.drawCircle(cx, cy, r, paint);
        } else if (marks.contains(Mark.TODAY)) {
            paint.setColor(color(R.color.calendarToday));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 6);
            canvas.drawCircle(cx, cy, r - r / 12, paint);
            // Resets to fill so the dot below is not drawn as a ring.
            paint.setStyle(Paint.Style.FILL);
        }
        if (marks.contains(Mark.DONE) || marks.contains(Mark.MISSED)) {
            // DONE wins when both marks are set.
            paint.setColor(color(marks.contains(Mark.DONE) ? R.color.calendarDone : R.color.calendarMissed));
            // The dot sits 0.75r below the center with radius r/5; at r = 36 it is 27 px down with
            // radius 7.2.
            canvas.drawCircle(cx, cy + r * 0.75f, r / 5, paint);
        }
    }

    private int color(int res) {
        return ContextCompat.getColor(getContext(), res);
    }
}
