package net.p4p.arms.main.program.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.p4p.arms.R;

/**
 * Fills each view field of the child holder from source by its R.id; renaming a holder field or
 * its id needs the matching line here changed too.
 */
public class ProgramSchedulerAdapter$CViewHolder_ViewBinding<T extends ProgramSchedulerAdapter.CViewHolder>
        implements Unbinder {
    protected T target;

    public ProgramSchedulerAdapter$CViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.image = butterknife.a.b_2.a(source, R.id.exerciseScheduleImage, "field 'image'", ImageView.class);
        target.recoveryImage = butterknife.a.b_2.a(source, R.id.exerciseScheduleRecoveryImage, "field 'recoveryImage'", ImageView.class);
        target.title = butterknife.a.b_2.a(source, R.id.exerciseScheduleTitle, "field 'title'", TextView.class);
        target.duration = butterknife.a.b_2.a(source, R.id.exerciseScheduleDuration, "field 'duration'", TextView.class);
        // No class is passed here, matching the plain View type of the line field.
        target.line = butterknife.a.b_2.a(source, R.id.exerciseScheduleLine, "field 'line'");
    }
}
