/*
 * Binds the child-row views of the schedule list into a CViewHolder and releases them again. The
 * constructor fills the holder's five view fields from the inflated row, and unbind() clears them
 * and the stored target, so unbind() can succeed only once.
 */
package net.p4p.arms.main.program.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.p4p.arms.R;

public class ProgramSchedulerAdapter$CViewHolder_ViewBinding<T extends ProgramSchedulerAdapter.CViewHolder>
        implements Unbinder {
    protected T target;

    public ProgramSchedulerAdapter$CViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field from the message string when the row
        // layout lacks the id or holds a view of a different type.
        target.image = Utils.findRequiredViewAsType(source, R.id.exerciseScheduleImage, "field 'image'", ImageView.class);
        target.recoveryImage = Utils.findRequiredViewAsType(source, R.id.exerciseScheduleRecoveryImage, "field 'recoveryImage'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.exerciseScheduleTitle, "field 'title'", TextView.class);
        target.duration = Utils.findRequiredViewAsType(source, R.id.exerciseScheduleDuration, "field 'duration'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.exerciseScheduleLine, "field 'line'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.image = null;
        target.recoveryImage = null;
        target.title = null;
        target.duration = null;
        target.line = null;

        this.target = null;
    }
}
