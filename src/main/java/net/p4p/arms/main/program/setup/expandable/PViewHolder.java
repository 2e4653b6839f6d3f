/*
 * Binds a setup step's header row and reports each expand and collapse to an ExpandListener. On
 * expand it shows a short summary, taken from SetupData, of what has already been chosen for that
 * step. A click first clears the current selection in SetupData and then lets the library handle
 * the click.
 */
package net.p4p.arms.main.program.setup.expandable;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import java.text.DateFormat;

import net.p4p.arms.R;
import net.p4p.arms.main.program.setup.expandable.data.SetupData;

class PViewHolder extends ParentViewHolder<SetupListItem, SetupChildItem> {

    /**
     * Told of every expand or collapse, together with getParentAdapterPosition().
     */
    interface ExpandListener {
        void onExpandStateChanged(int position, boolean isExpanded);
    }

    /**
     * Called on every toggle, collapse as well as expand.
     */
    private ExpandListener listener;

    @BindView(R.id.itemSetupParentIcon) ImageView parentIcon;
    @BindView(R.id.itemSetupParentTitle) TextView parentTitle;
    @BindView(R.id.itemSetupParentDescriptionContainer) LinearLayout descriptionContainer;
    @BindView(R.id.itemSetupParentDescription) TextView parentDescription;

    private SetupData setupData;

    PViewHolder(View itemView, SetupData setupData, ExpandListener listener) {
        super(itemView);
        this.setupData = setupData;
        this.listener = listener;

        ButterKnife.bind(this, itemView);
    }

    private void bindDescription() {
        DateFormat dateFormat;
        descriptionContainer.setVisibility(View.VISIBLE);

        // Each case reads the matching setupData value. A missing value throws, and the exception
        // is caught in onExpansionToggled(), which hides the description.
        switch (getParent().getStep()) {
            case WORKOUT:
                parentDescription.setText(setupData.getWorkoutDescription());
                break;
            case INTENSITY:
                parentDescription.setText(setupData.getIntensityItem().getTitleShortStringRes());
                break;
            case WEEKENDS:
                parentDescription.setText(setupData.getWeekendsItem().getTitleShortStringRes());
                break;
            case STARTING_DATE:
                // The medium format follows the device's locale and date settings.
                dateFormat = android.text.format.DateFormat.getMediumDateFormat(descriptionContainer.getContext());
                parentDescription.setText(dateFormat.format(setupData.getStartingDate().getDate()));
                break;
            case WORKOUT_TIME:
            // The workout-time step has no summary. INVISIBLE keeps the container's space, so the
            // row's height does not change.
            default:
                parentDescription.setText("");
                descriptionContainer.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onExpansionToggled(boolean expand) {
        super.onExpansionToggled(expand);

        // The listener is told before the description is bound, and for collapse as well as
        // expand.
        listener.onExpandStateChanged(getParentAdapterPosition(), expand);

        if (expand) {
            // Failures while building the description are caught so the expand still completes; the
            // description is hidden rather than left with a recycled row's text.
            try {
                bindDescription();
            }catch (Exception e) {
                e.printStackTrace();
                descriptionContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing runs before super.onClick, so the selection is already empty when the library
        // handles the click and toggles expansion.
        setupData.clearSelection();
        super.onClick(v);
    }
}
