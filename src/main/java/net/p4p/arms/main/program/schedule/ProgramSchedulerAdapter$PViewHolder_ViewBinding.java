package net.p4p.arms.main.program.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

import net.p4p.arms.R;

public class ProgramSchedulerAdapter$PViewHolder_ViewBinding<T extends ProgramSchedulerAdapter.PViewHolder>
        implements Unbinder {
    protected T target;

    /**
     * Fills the parent holder's nine view fields from source by R.id. Order here differs from
     * declaration order, which is harmless since each line is independent.
     */
    public ProgramSchedulerAdapter$PViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.day = butterknife.a.b_2.a(source, R.id.workoutScheduleDay, "field 'day'", TextView.class);
        // The status icon is bound as CircleImageView, so the layout view must be of that type.
        target.eventStatus = butterknife.a.b_2.a(source, R.id.workoutScheduleEventStatus, "field 'eventStatus'", CircleImageView.class);
        target.title = butterknife.a.b_2.a(source, R.id.workoutScheduleTitle, "field 'title'", TextView.class);
        target.date = butterknife.a.b_2.a(source, R.id.workoutScheduleDate, "field 'date'", TextView.class);
        target.params = butterknife.a.b_2.a(source, R.id.workoutScheduleParams, "field 'params'", TextView.class);
        target.statusImage = butterknife.a.b_2.a(source, R.id.workoutScheduleStatusImage, "field 'statusImage'", ImageView.class);
        // Both connectors are bound as plain View because only visibility and background colour
        // are changed.
        target.lineTop = butterknife.a.b_2.a(source, R.id.workoutScheduleLineTop, "field 'lineTop'");
        target.lineBottom = butterknife.a.b_2.a(source, R.id.workoutScheduleLineBottom, "field 'lineBottom'");
        target.expandState = butterknife.a.b_2.a(source, R.id.workoutScheduleExpandState, "field 'expandState'", ImageView.class);
    }
}
