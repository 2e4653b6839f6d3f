/*
 * Binds the image-card header holder. The super constructor first binds the generate-program
 * container and image. This constructor then finds the card, background image, title, time,
 * difficulty, image container, description and calories views by id. Debounced clicks on the
 * description are wired to onDescriptionClick.
 */
package net.p4p.arms.main.workouts.details;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.p4p.arms.R;

public class ExerciseAdapter$P4pHeaderViewHolder_ViewBinding<T extends ExerciseAdapter.P4pHeaderViewHolder> extends ExerciseAdapter$BaseHeaderViewHolder_ViewBinding<T> {

    private View view;

    public ExerciseAdapter$P4pHeaderViewHolder_ViewBinding(final T mSetup, View mView) {
        // The base binding must run first so the inherited generate-program fields are set before
        // this holder's own views.
        super(mSetup, mView);

        mSetup.cardView = Utils.findRequiredViewAsType(mView, R.id.cardView, "field 'cardView'", CardView.class);
        mSetup.headerBackgroundImage = Utils.findRequiredViewAsType(mView, R.id.backgroundImage, "field 'headerBackgroundImage'", ImageView.class);
        mSetup.headerTitle = Utils.findRequiredViewAsType(mView, R.id.workoutItemTitle, "field 'headerTitle'", TextView.class);
        mSetup.headerTime = Utils.findRequiredViewAsType(mView, R.id.workoutItemTime, "field 'headerTime'", TextView.class);
        mSetup.headerDifficulty = Utils.findRequiredViewAsType(mView, R.id.workoutItemDifficulty, "field 'headerDifficulty'", TextView.class);
        // Typed as ViewGroup, so any container layout under that id passes the typed lookup.
        mSetup.imageContainer = Utils.findRequiredViewAsType(mView, R.id.headerWorkoutImageContainer, "field 'imageContainer'", ViewGroup.class);
        // The description is both a field and the source of onDescriptionClick, so one lookup
        // serves both.
        view = Utils.findRequiredView(mView, R.id.expandableDescription, "field 'expandableDescription' and method 'onDescriptionClick'");
        mSetup.expandableDescription = Utils.castView(view, R.id.expandableDescription, "field 'expandableDescription'", ExpandableTextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View mView) {
                mSetup.onDescriptionClick(mView);
            }
        });
        mSetup.workoutCaloriesTextView = Utils.findRequiredViewAsType(mView, R.id.workoutItemCalories, "field 'workoutCaloriesTextView'", TextView.class);
    }

}
