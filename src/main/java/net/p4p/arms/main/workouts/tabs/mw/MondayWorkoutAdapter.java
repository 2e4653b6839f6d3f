/*
 * Shows workouts as colored cards with year, week and a formatted duration, and opens the details
 * screen for a tapped card. inflateViewHolder inflates the item layout and records the hosting
 * activity. bindViewHolder fills a holder from the Workout at its position. The holder's
 * onItemClick uses the recorded activity to start WorkoutDetailsActivity for a result. The
 * activity field is shared by all holders and is set when the first holder is created, before any
 * bind or click.
 */
package net.p4p.arms.main.workouts.tabs.mw;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.adapter.BaseRecyclerAdapter;
import net.p4p.arms.base.adapter.BaseViewHolder;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.core.utils.DurationFormatter;
import net.p4p.arms.main.workouts.details.WorkoutDetailsActivity;

/**
 * The list is raw, and every item is cast to Workout. Any other element type fails with
 * ClassCastException when bound or clicked.
 */
class MondayWorkoutAdapter extends BaseRecyclerAdapter {

    private BaseActivity activity;

    MondayWorkoutAdapter(List list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MondayWorkoutViewHolder)holder, position);
    }

    /**
     * Reads the item at the position once per field, and casts each read to Workout.
     */
    public void bindViewHolder(MondayWorkoutViewHolder holder, int position) {
        // The workout's color value goes straight to setBackgroundColor, so it is taken as a
        // packed ARGB int.
        holder.background.setBackgroundColor(((Workout) getItem(position)).getColor());
        holder.year.setText(String.valueOf(((Workout) getItem(position)).getYear()));
        holder.week.setText(String.valueOf(((Workout) getItem(position)).getWeek()));
        // The layout text is the format; keep it so recycled holders are formatted from the original
        if (holder.timeFormat == null) {
            holder.timeFormat = holder.time.getText().toString();
        }
        // The format string gets one argument, the DurationFormatter output for this workout, so
        // the layout text needs exactly one placeholder for the duration to appear.
        holder.time.setText(String.format(holder.timeFormat, DurationFormatter.format((Workout) getItem(position))));
        // The free badge is hidden for every item.
        holder.freeImage.setVisibility(View.GONE);
    }

    public MondayWorkoutViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context for launching the details screen; if it is not a
        // BaseActivity, the cast throws.
        activity = (BaseActivity) parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monday_workout, parent, false);
        return new MondayWorkoutViewHolder(view);
    }

    class MondayWorkoutViewHolder extends BaseViewHolder {

        @BindView(R.id.mondayWorkoutContainer)
        RelativeLayout background;
        @BindView(R.id.mondayWorkoutYear)
        TextView year;
        @BindView(R.id.mondayWorkoutWeek)
        TextView week;
        @BindView(R.id.mondayWorkoutItemTime)
        TextView time;
        @BindView(R.id.mondayWorkoutFreeImage)
        ImageView freeImage;
        /**
         * Cached per holder, and null until the first bind reads it from the layout.
         */
        String timeFormat;

        MondayWorkoutViewHolder(View root) {
            super(root);
        }

        @OnClick({R.id.backgroundHolder})
        void onItemClick(View view) {
            // The extras are the workout id plus two boolean flags, under the index key and the
            // Monday workout key.
            Intent intent = new Intent(activity, WorkoutDetailsActivity.class);
            intent.putExtra("key_workout_id", ((Workout) MondayWorkoutAdapter.this.getItem(getAdapterPosition())).getId());
            intent.putExtra("key_workout_index", true);
            intent.putExtra("key_monday_workout", true);
            // Request code 30 identifies this launch when the result returns to the activity.
            activity.startActivityForResult(intent, 30);
        }
    }
}
