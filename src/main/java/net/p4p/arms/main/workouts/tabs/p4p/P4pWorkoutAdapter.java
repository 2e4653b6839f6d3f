/*
 * Shows workouts in a RecyclerView, with a special Monday row at position 0 unless
 * MondayWorkoutHelper reports it hidden, and a regular row at every other position.
 * getItemViewType picks the row kind, onCreateBaseViewHolder inflates the matching layout and
 * holder, and each holder's bind reads the WorkoutItem at its adapter position. Clicks open
 * WorkoutDetailsActivity for a result, but a premium workout tapped without a subscription first
 * shows a subscribe dialog and opens details only after a confirmed purchase. The subscribed flag
 * is shared by the lock icons, the click handling and the extra sent to the details screen.
 */
package net.p4p.arms.main.workouts.tabs.p4p;

import android.app.Dialog;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.adapter.BaseRecyclerAdapter;
import net.p4p.arms.base.adapter.BaseViewHolder;
import net.p4p.arms.base.widgets.dialogs.BillSubscribeDialog;
import net.p4p.arms.core.utils.DurationFormatter;
import net.p4p.arms.core.utils.ImageResolver;
import net.p4p.arms.core.utils.MondayWorkoutHelper;
import net.p4p.arms.engine.firebase.models.workout.WorkoutType;
import net.p4p.arms.engine.utils.FabricHelper;
import net.p4p.arms.engine.utils.WorkoutUtils;
import net.p4p.arms.main.workouts.details.WorkoutDetailsActivity;
import net.p4p.arms.main.workouts.tabs.common.items.WorkoutItem;

class P4pWorkoutAdapter extends BaseRecyclerAdapter {

    private final String tag = this.getClass().getSimpleName();
    private BaseActivity activity;
    /**
     * This class never changes the flag after construction.
     */
    private boolean subscribed;

    /**
     * Constructor
     *
     * @param activity   parent activity
     * @param items      list of workout items
     * @param subscribed value indicating if current user has subscription
     */
    P4pWorkoutAdapter(final BaseActivity activity, final List<WorkoutItem> items, final boolean subscribed) {
        super(items);
        this.activity = activity;
        this.subscribed = subscribed;
    }

    /**
     * Loads the item's background image
     *
     * @param imageView view holding the image
     * @param imagePath path of the image
     */
    private void loadImage(final ImageView imageView, final String imagePath) {
        // Glide caches the transformed image on disk, crops it to fill the view and fades it in.
        Glide.with(activity).load(ImageResolver.resolve(imagePath)).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop().crossFade().into(imageView);
    }

    /**
     * Opens details associated with the selected workout
     *
     * @param position array index of the selected item
     */
    private void openWorkoutDetails(final int position) {
        final Intent intent = new Intent(activity, WorkoutDetailsActivity.class);
        intent.putExtra("key_workout_id", ((WorkoutItem) getItem(position)).getWorkout().getId());
        // The extra is false only for a premium workout when subscribed is false, and true in
        // every other case.
        intent.putExtra(
                "key_workout_index", !((WorkoutItem) getItem(position)).isPremium() || subscribed);
        // The result is delivered to the activity's own result callback, not to this adapter.
        activity.startActivityForResult(intent, 30);
    }

    @Override
    public int getItemViewType(final int position) {
        // With the Monday row shown, position 0 is MONDAY and positions 1, 2 and so on are P4P;
        // with it hidden, every position is P4P.
        return position == 0 && !MondayWorkoutHelper.isHidden() ? WorkoutType.MONDAY.ordinal() : WorkoutType.P4P.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateBaseViewHolder, so the cast to BaseViewHolder holds.
        onBindBaseViewHolder(((BaseViewHolder) holder), position);
    }

    public void onBindBaseViewHolder(final BaseViewHolder holder, final int position) {
        holder.bind();
    }

    public BaseViewHolder onCreateBaseViewHolder(final ViewGroup parent, final int viewType) {
        // Any view type other than the P4P ordinal gets the Monday layout and holder.
        final boolean isP4p = viewType == WorkoutType.P4P.ordinal();
        final int layout = isP4p ? R.layout.item_p4p_workout : R.layout.item_monday_workout;
        // Passing the parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the row to the RecyclerView.
        final View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return isP4p ? new P4pWorkoutViewHolder(view) : new MondayWorkoutViewHolder(view);
    }

    /**
     * Item holder for P4P workouts
     */
    class P4pWorkoutViewHolder extends BaseViewHolder {

        @BindView(R.id.backgroundImage)
        ImageView backgroundImage;
        @BindView(R.id.workoutItemTitle)
        TextView title;
        @BindView(R.id.workoutItemCalories)
        TextView calories;
        @BindView(R.id.workoutItemTime)
        TextView time;
        @BindView(R.id.workoutItemDifficulty)
        TextView difficulty;
        @BindView(R.id.lockImage)
        ImageView lockImage;
        @BindView(R.id.newWorkoutImage)
        ImageView newImage;

        P4pWorkoutViewHolder(final View itemView) {
            super(itemView);
        }

        /**
         * Callback for the purchase confirmation event
         *
         * @param position selected item
         * @param select   reference to the confirmation dialog
         * @param selected value reported by the dialog; details are opened only when true
         */
        void onPurchaseConfirmed(final int position, final Dialog select, final boolean selected) {
            // A false result does nothing, and the dialog is not dismissed here.
            if (selected) {
                // Replaces the intent that the activity's getIntent returns with one carrying the
                // purchases-changed action.
                activity.setIntent(new Intent(activity.getString(R.string.action_purchases_changed)));
                openWorkoutDetails(position);
                select.dismiss();
            }
        }

        @OnClick(R.id.backgroundHolder)
        void onItemClick(final View view) {
            // The position is read at tap time and captured by the dialog callback, so a
            // confirmation opens the item at that index.
            final int position = getAdapterPosition();
            if (((WorkoutItem) getItem(position)).isPremium() && !subscribed) {
                new BillSubscribeDialog(activity,
                        (dialog, success) -> onPurchaseConfirmed(position, dialog, success)
                ).show();
            } else {
                openWorkoutDetails(position);
            }
        }

        @Override
        public void bind() {
            // A null anywhere in the item's workout data ends binding at that step and is logged,
            // and the views not yet set keep what they showed for an earlier item.
            try {
                final WorkoutItem item = (WorkoutItem) getItem(getAdapterPosition());
                // The title is always hidden on these rows.
                title.setVisibility(View.GONE);
                difficulty.setText(activity.getDifficultyLabel(item.getWorkout().getDifficulty().getLevel()));
                time.setText(activity.getString(R.string.workout_time_format, DurationFormatter.format(item.getWorkout())));
                loadImage(backgroundImage, item.getWorkout().getImageUrl());
                // INVISIBLE keeps the lock's space in the layout, while the new badge uses GONE so
                // the layout closes the gap.
                lockImage.setVisibility(item.isPremium() && !subscribed ? View.VISIBLE : View.INVISIBLE);
                // The badge shows while the current epoch time in milliseconds is before
                // getNewUntil, so a newUntil of 0 always hides it.
                newImage.setVisibility(System.currentTimeMillis() < item.getNewUntil() ? View.VISIBLE : View.GONE);
                calories.setText(activity.getString(R.string.player_calories, WorkoutUtils.getCachedEstimatedCalories(activity, item.getWorkout())));
            } catch (NullPointerException e) {
                FabricHelper.logException(e);
            }
        }
    }

    /**
     * Item holder for Monday workouts
     */
    class MondayWorkoutViewHolder extends BaseViewHolder {

        @BindView(R.id.mondayWorkoutContainer)
        RelativeLayout background;
        @BindView(R.id.mondayWorkoutYear)
        TextView year;
        @BindView(R.id.mondayWorkoutWeek)
        TextView week;
        @BindView(R.id.mondayWorkoutItemTime)
        TextView time;

        MondayWorkoutViewHolder(final View itemView) {
            super(itemView);
        }

        @OnClick(R.id.backgroundHolder)
        void onItemClick(final View view) {
            // The Monday row opens details without any premium or subscription check.
            openWorkoutDetails(getAdapterPosition());
        }

        @Override
        public void bind() {
            // Unlike the regular row, this bind does not catch a null in the item's data.
            background.setBackgroundColor(((WorkoutItem) getItem(getAdapterPosition())).getWorkout().getColor());
            final Calendar cal = Calendar.getInstance(Locale.getDefault());
            // Subtracting 2000 gives the year without its century, so a year of 2000 plus 7 shows
            // "7" with no leading zero.
            year.setText(String.valueOf(cal.get(Calendar.YEAR) - 2000));
            // WEEK_OF_YEAR follows the default locale's first day of the week and its rule for the
            // first week, so the same day can show different numbers in different locales.
            week.setText(String.valueOf(cal.get(Calendar.WEEK_OF_YEAR)));
            time.setText(activity.getString(R.string.workout_time_format,
                    DurationFormatter.format(((WorkoutItem) getItem(getAdapterPosition())).getWorkout()))
            );
        }
    }
}
