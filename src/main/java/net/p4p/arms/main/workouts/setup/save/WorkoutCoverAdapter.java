/*
 * Lists every WorkoutCover as a thumbnail and tracks one selected position. The item list is
 * WorkoutCover.values() in declaration order, so a cover's ordinal equals its adapter position.
 * Selection goes to the listener when a preselected cover is passed to the constructor and when
 * the user taps an item. A tap then rebinds all items so only the new one is marked selected.
 */
package net.p4p.arms.main.workouts.setup.save;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.Arrays;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.adapter.BaseRecyclerAdapter;
import net.p4p.arms.base.adapter.BaseViewHolder;

public class WorkoutCoverAdapter extends BaseRecyclerAdapter {

    /**
     * Defaults to 0 when no cover is preselected, and in that case the listener is not called.
     */
    private int selectedPosition;
    private BaseActivity activity;
    private WorkoutCoverListener listener;

    public WorkoutCoverAdapter(WorkoutCoverListener listener, WorkoutCover selectedCover) {
        super(Arrays.asList(WorkoutCover.values()));
        // Must be assigned before selectCover, which calls the listener.
        this.listener = listener;
        if (selectedCover != null) {
            selectCover(selectedCover);
        }
    }

    private void selectCover(WorkoutCover cover) {
        // The ordinal works as a position because the list is in values() order; e.g. the third
        // constant has ordinal 2 and sits at position 2.
        selectedPosition = cover.ordinal();
        listener.onCoverSelected(cover);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((WorkoutCoverViewHolder)holder, position);
    }

    public void bindViewHolder(WorkoutCoverViewHolder holder, int position) {
        // Uses the activity captured in inflateViewHolder; RecyclerView creates a holder before it
        // binds one, so the field is set by then.
        Glide.with(activity).load(((WorkoutCover) getItem(position)).getThumbDrawableResId()).into(holder.image);
        // Sets or clears the selected state on every bind, so a recycled holder does not keep an
        // earlier highlight.
        holder.itemView.setSelected(selectedPosition == position);
    }

    public WorkoutCoverViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context for Glide in bindViewHolder; if that context is not a
        // BaseActivity, the cast throws ClassCastException.
        activity = ((BaseActivity) parent.getContext());
        View view = LayoutInflater.from(activity).inflate(R.layout.item_workout_cover, parent, false);
        return new WorkoutCoverViewHolder(view);
    }

    int getSelectedPosition() {
        return selectedPosition;
    }

    class WorkoutCoverViewHolder extends BaseViewHolder {

        @BindView(R.id.workoutCoverImage)
        ImageView image;
        private View itemView;

        WorkoutCoverViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setOnClickListener(this::onItemClick);
        }

        void onItemClick(View view) {
            // NO_POSITION occurs while the item is being removed or before layout runs after a
            // data change; the tap is ignored then.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectedPosition = getAdapterPosition();
            listener.onCoverSelected((WorkoutCover) WorkoutCoverAdapter.this.getItem(getAdapterPosition()));
            // Rebinds every row, so the old selection loses the selected state and the new one
            // gains it.
            WorkoutCoverAdapter.this.notifyDataSetChanged();
        }
    }
}
