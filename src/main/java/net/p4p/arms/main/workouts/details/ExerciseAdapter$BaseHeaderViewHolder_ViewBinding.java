/*
 * Binds a header view holder to its layout with ButterKnife. The constructor finds the
 * generate-program container and image by id and stores them in the holder's fields. It also
 * routes debounced clicks on the container to onGenerateProgramClick, and unbind undoes this.
 */
package net.p4p.arms.main.workouts.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.p4p.arms.R;

public class ExerciseAdapter$BaseHeaderViewHolder_ViewBinding<T extends ExerciseAdapter.BaseHeaderViewHolder> implements Unbinder {

    protected T target;
    private View view;

    public ExerciseAdapter$BaseHeaderViewHolder_ViewBinding(final T mSetup, View mView) {
        this.target = mSetup;

        // findRequiredView throws when the id is absent from the layout, and the message string
        // names the field and method in that error.
        view = Utils.findRequiredView(mView, R.id.itemGenerateProgramContainer, "field 'generateProgramContainer' and method 'onGenerateProgramClick'");
        mSetup.generateProgramContainer = Utils.castView(view, R.id.itemGenerateProgramContainer, "field 'generateProgramContainer'", LinearLayout.class);
        // The container is kept in view so unbind can remove this listener later.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mView) {
                mSetup.onGenerateProgramClick(mView);
            }
        });
        mSetup.generateProgramImage = Utils.findRequiredViewAsType(mView, R.id.itemGenerateProgramImage, "field 'generateProgramImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind returns here, because the first call already cleared target.
        if (target == null) {
            return;
        }
        target.generateProgramContainer = null;
        target.generateProgramImage = null;
        view.setOnClickListener(null);
        view = null;
        this.target = null;
    }

}
