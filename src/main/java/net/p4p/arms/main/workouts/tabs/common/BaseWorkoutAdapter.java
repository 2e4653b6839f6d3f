/*
 * Base class for the workout lists. It holds WorkoutItem rows through BaseRecyclerAdapter and
 * gives subclasses two hooks, notifyPositionChanged and notifyItemIdChanged, that forward to
 * optional host listeners. Each listener is set by the host, and a later set replaces it. Until a
 * listener is set, its hook does nothing.
 */
package net.p4p.arms.main.workouts.tabs.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.base.adapter.BaseRecyclerAdapter;
import net.p4p.arms.main.workouts.tabs.common.items.WorkoutItem;

/**
 * A list of workout items that tells its host when a row changes and which workout it last put
 * forward.
 */
public abstract class BaseWorkoutAdapter extends BaseRecyclerAdapter<WorkoutItem, RecyclerView.ViewHolder> {

    /**
     * Receives the adapter position of a row whose shown data changed, so the host can redraw that
     * row.
     */
    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    /**
     * Receives a workout id, not a position.
     */
    public interface OnItemIdChangedListener {
        void onItemIdChanged(long itemId);
    }

    private OnPositionChangedListener onPositionChangedListener;
    private OnItemIdChangedListener onItemIdChangedListener;

    protected BaseWorkoutAdapter(List<WorkoutItem> items) {
        super(items);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.onPositionChangedListener = listener;
    }

    public void setOnItemIdChangedListener(OnItemIdChangedListener listener) {
        this.onItemIdChangedListener = listener;
    }

    /**
     * Skipped silently when no listener is set, so subclasses may call it at any time.
     */
    protected void notifyPositionChanged(int position) {
        if (onPositionChangedListener != null) {
            onPositionChangedListener.onPositionChanged(position);
        }
    }

    protected void notifyItemIdChanged(long itemId) {
        if (onItemIdChangedListener != null) {
            onItemIdChangedListener.onItemIdChanged(itemId);
        }
    }

    /**
     * The row that leads the list.
     */
    public static class BaseHeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Null if the inflated layout has no view with id workoutHeaderTitle.
         */
        public final TextView title;

        public BaseHeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.workoutHeaderTitle);
        }
    }
}
