/*
 * Binds an exercise row's holder to its layout with ButterKnife. The constructor finds the
 * container, image, title, count text, weight container, weight view and recovery view by id and
 * stores each in the holder's fields. It sends debounced clicks on the container to onItemClick,
 * and unbind clears the fields and that listener.
 */
package net.p4p.arms.main.workouts.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.p4p.arms.R;
import net.p4p.arms.base.widgets.WeightView;

public class ExerciseAdapter$ExerciseViewHolder_ViewBinding<T extends ExerciseAdapter.ExerciseViewHolder> implements Unbinder {

    protected T target;
    private View view;

    public ExerciseAdapter$ExerciseViewHolder_ViewBinding(final T mSetup, View mView) {
        this.target = mSetup;

        // The container is both a field and a click source, so one lookup serves both; the view is
        // kept for unbind.
        view = Utils.findRequiredView(mView, R.id.exerciseContainer, "field 'exerciseContainer' and method 'onItemClick'");
        mSetup.exerciseContainer = Utils.castView(view, R.id.exerciseContainer, "field 'exerciseContainer'", RelativeLayout.class);
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
        // handled the current one, so a quick double tap reaches onItemClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mView) {
                mSetup.onItemClick(mView);
            }
        });
        mSetup.exerciseImage = Utils.findRequiredViewAsType(mView, R.id.exerciseImage, "field 'exerciseImage'", ImageView.class);
        mSetup.exerciseTitle = Utils.findRequiredViewAsType(mView, R.id.exerciseTitle, "field 'exerciseTitle'", TextView.class);
        mSetup.exerciseRepeating = Utils.findRequiredViewAsType(mView, R.id.exerciseRepeating, "field 'exerciseRepeating'", TextView.class);
        mSetup.weightContainer = Utils.findRequiredViewAsType(mView, R.id.exerciseWeightContainer, "field 'weightContainer'", LinearLayout.class);
        mSetup.weightView = Utils.findRequiredViewAsType(mView, R.id.exerciseWeightView, "field 'weightView'", WeightView.class);
        // Bound as a TextView, so the recoveryImage id must name a TextView in the layout or the
        // typed lookup throws.
        mSetup.recoveryImage = Utils.findRequiredViewAsType(mView, R.id.recoveryImage, "field 'recoveryImage'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            return;
        }
        target.exerciseContainer = null;
        target.exerciseImage = null;
        target.exerciseTitle = null;
        target.exerciseRepeating = null;
        target.weightContainer = null;
        target.weightView = null;
        target.recoveryImage = null;
        // The listener is cleared before the reference is dropped; afterwards the view would no
        // longer be reachable.
        view.setOnClickListener(null);
        view = null;
        this.target = null;
    }

}
