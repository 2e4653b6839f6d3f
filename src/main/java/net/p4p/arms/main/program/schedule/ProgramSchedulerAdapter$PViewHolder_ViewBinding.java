/*
 * Binds the parent-row views of the schedule list into a PViewHolder and releases them. The
 * constructor looks up nine views in the inflated workout-day row and stores them in the holder's
 * fields. unbind() nulls each field and then the target, so a second unbind() throws because the
 * target is already null.
 */
package net.p4p.arms.main.program.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.p4p.arms.R;

public class ProgramSchedulerAdapter$PViewHolder_ViewBinding<T extends ProgramSchedulerAdapter.PViewHolder>
        implements Unbinder {
    protected T target;

    public ProgramSchedulerAdapter$PViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.day = Utils.findRequiredViewAsType(source, R.id.workoutScheduleDay, "field 'day'", TextView.class);
        // The status badge must be a CircleImageView, not just any ImageView, or the typed lookup
        // fails.
        target.eventStatus = Utils.findRequiredViewAsType(source, R.id.workoutScheduleEventStatus, "field 'eventStatus'", CircleImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.workoutScheduleTitle, "field 'title'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.workoutScheduleDate, "field 'date'", TextView.class);
        target.params = Utils.findRequiredViewAsType(source, R.id.workoutScheduleParams, "field 'params'", TextView.class);
        target.statusImage = Utils.findRequiredViewAsType(source, R.id.workoutScheduleStatusImage, "field 'statusImage'", ImageView.class);
        // The two timeline segments are bound as plain View because the adapter only changes their
        // visibility and background colour.
        target.lineTop = Utils.findRequiredView(source, R.id.workoutScheduleLineTop, "field 'lineTop'");
        target.lineBottom = Utils.findRequiredView(source, R.id.workoutScheduleLineBottom, "field 'lineBottom'");
        target.expandState = Utils.findRequiredViewAsType(source, R.id.workoutScheduleExpandState, "field 'expandState'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.day = null;
        target.eventStatus = null;
        target.title = null;
        target.date = null;
        target.params = null;
        target.statusImage = null;
        target.lineTop = null;
        target.lineBottom = null;
        target.expandState = null;

        // Dropping the target releases the holder and marks this binding as used.
        this.target = null;
    }
}
