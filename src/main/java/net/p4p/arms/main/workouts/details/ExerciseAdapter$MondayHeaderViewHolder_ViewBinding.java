/*
 * Binds the Monday-style header holder. The super constructor runs first and binds the
 * generate-program container and image. This constructor then finds the colored container, year,
 * week, time, free badge and expandable description. Debounced clicks on the description reach
 * onDescriptionClick, and clicks on backgroundHolder reach onItemClick.
 */
package net.p4p.arms.main.workouts.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.p4p.arms.R;

public class ExerciseAdapter$MondayHeaderViewHolder_ViewBinding<T extends ExerciseAdapter.MondayHeaderViewHolder> extends ExerciseAdapter$BaseHeaderViewHolder_ViewBinding<T> {

    private View view;
    /**
     * Holds the backgroundHolder view, which is a click source only and has no holder field.
     */
    private View view2;

    public ExerciseAdapter$MondayHeaderViewHolder_ViewBinding(final T mSetup, View mView) {
        super(mSetup, mView);

        mSetup.background = Utils.findRequiredViewAsType(mView, R.id.mondayWorkoutContainer, "field 'background'", RelativeLayout.class);
        mSetup.year = Utils.findRequiredViewAsType(mView, R.id.mondayWorkoutYear, "field 'year'", TextView.class);
        mSetup.week = Utils.findRequiredViewAsType(mView, R.id.mondayWorkoutWeek, "field 'week'", TextView.class);
        mSetup.time = Utils.findRequiredViewAsType(mView, R.id.mondayWorkoutItemTime, "field 'time'", TextView.class);
        mSetup.freeImage = Utils.findRequiredViewAsType(mView, R.id.mondayWorkoutFreeImage, "field 'freeImage'", ImageView.class);
        // The description view is a field and also the source of onDescriptionClick, so it is
        // looked up once and reused for both.
        view = Utils.findRequiredView(mView, R.id.expandableDescription, "field 'expandableDescription' and method 'onDescriptionClick'");
        mSetup.expandableDescription = (ExpandableTextView) Utils.castView(view, R.id.expandableDescription, "field 'expandableDescription'", ExpandableTextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mView) {
                mSetup.onDescriptionClick(mView);
            }
        });
        // Only a click listener is attached here; the holder keeps no reference to
        // backgroundHolder.
        view2 = Utils.findRequiredView(mView, R.id.backgroundHolder, "method 'onItemClick'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mView) {
                mSetup.onItemClick(mView);
            }
        });
    }

}
