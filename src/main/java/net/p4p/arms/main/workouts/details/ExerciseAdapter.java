/*
 * Feeds a RecyclerView that shows one workout: position 0 is a header chosen by the workout's
 * type, and each later position is an exercise row from the BlockWorkout list. createHolder
 * records the hosting BaseActivity from the parent's context. Every holder reads that activity and
 * the adapter's workout and detailsEnabled when binding or handling clicks. Both header kinds
 * share one adapter-wide observer of billing setup events that decides whether the
 * generate-program button stays visible. The observer is replaced on each header bind and disposed
 * when the adapter is detached from its RecyclerView.
 */
package net.p4p.arms.main.workouts.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.percent.PercentFrameLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.adapter.BaseRecyclerAdapter;
import net.p4p.arms.base.adapter.BaseViewHolder;
import net.p4p.arms.base.widgets.WeightView;
import net.p4p.arms.base.widgets.dialogs.BillSubscribeDialog;
import net.p4p.arms.core.access.TierUtils;
import net.p4p.arms.core.billing.helper.event.SetupCompleteEvent;
import net.p4p.arms.block.BlockWorkout;
import net.p4p.arms.core.utils.ActionUtils;
import net.p4p.arms.core.utils.DurationFormatter;
import net.p4p.arms.core.utils.ImageUtils;
import net.p4p.arms.connection.BaseSubscriber;
import net.p4p.arms.core.utils.rx.ResultCallback;
import net.p4p.arms.engine.firebase.models.workout.WorkoutType;
import net.p4p.arms.engine.utils.WorkoutUtils;
import net.p4p.arms.main.exercises.details.ExerciseDetailsActivity;
import net.p4p.arms.subscription.SubscriptionTier;

class ExerciseAdapter extends BaseRecyclerAdapter {

    /**
     * The workout shown; its id also picks branches below, e.g. 1000 hides generate-program and
     * ids above 1000 read the image url as a resource id.
     */
    private Workout workout;
    /**
     * Single billing-setup observer shared by all header holders; null until a header binds while
     * billing is supported.
     */
    private BaseSubscriber<SetupCompleteEvent> subscription;
    /**
     * Set in createHolder from the parent's context, so holders use it only after a holder was
     * created; the context must be a BaseActivity or the cast throws ClassCastException.
     */
    private BaseActivity activity;
    /**
     * Its ordinal becomes the view type of position 0.
     */
    private WorkoutType type;
    /**
     * When false, clicks on exercise rows open nothing.
     */
    private boolean detailsEnabled;

    ExerciseAdapter(List<BlockWorkout> exercises, Workout workout, WorkoutType type, boolean detailsEnabled) {
        // The exercise list goes to BaseRecyclerAdapter, whose getItem the rows use to fetch their
        // BlockWorkout by adapter position.
        super(exercises);

        this.detailsEnabled = detailsEnabled;
        this.workout = workout;
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports the type's ordinal so createHolder can pick the matching header, and
        // every other position reports 99, which matches none of the four header ordinals there
        // and becomes an exercise row. A type other than P4P, CUSTOM, MONDAY or CUSTOM_MONDAY also
        // yields an exercise row at position 0.
        return ((position == 0))
                ? type.ordinal()
                : 99;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds for every holder createHolder returns, as all three kinds extend
        // BaseViewHolder.
        bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        // Each holder fills its own views from the adapter's workout and list.
        holder.bind();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Stops the billing observer so it no longer touches header views once the list is gone;
        // it is null when no header ever subscribed.
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public BaseViewHolder createHolder(final ViewGroup parent, final int viewType) {

        // Overwritten on every holder creation; all holders read this one shared field.
        activity = (BaseActivity) parent.getContext();

        BaseViewHolder holder;

        // P4P and CUSTOM share the image-card header, and MONDAY and CUSTOM_MONDAY share the
        // colored header.
        if (viewType == WorkoutType.P4P.ordinal() || viewType == WorkoutType.CUSTOM.ordinal()) {
            View view = LayoutInflater
                    .from(activity)
                    .inflate(R.layout.item_workout_details_header_p4p, parent, false);

            holder = new P4pHeaderViewHolder(view);
        } else if (viewType == WorkoutType.MONDAY.ordinal() || viewType == WorkoutType.CUSTOM_MONDAY.ordinal()) {
            View view = LayoutInflater
                    .from(activity)
                    .inflate(R.layout.item_workout_details_header_monday, parent, false);

            holder = new MondayHeaderViewHolder(view);
        } else {
            View view = LayoutInflater
                    .from(activity)
                    .inflate(R.layout.item_workout_details_exercise, parent, false);

            holder = new ExerciseViewHolder(view);
        }
        return holder;
    }

    /**
     * Shared part of both headers: the generate-program button, its click handling and its
     * billing-driven visibility.
     */
    abstract class BaseHeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.itemGenerateProgramImage) ImageView generateProgramImage;
        @BindView(R.id.itemGenerateProgramContainer) LinearLayout generateProgramContainer;

        BaseHeaderViewHolder(View view) {
            super(view);
        }

        @OnClick
        void onGenerateProgramClick(View v) {
            // The tier arrives through a callback. Access to PREMIUM, as judged by TierUtils, sets
            // a program-generation intent carrying the workout id as the activity's intent, and
            // any other tier shows the subscribe dialog.
            activity.getUserManager().getSubscriptionTier().load(new ResultCallback<SubscriptionTier>() {
                @Override
                public void onResult(SubscriptionTier tier) {
                    if (TierUtils.hasAccess(tier, SubscriptionTier.PREMIUM)) {
                        Intent intentService = new Intent(activity.getString(R.string.action_program_generation));
                        intentService.putExtra("workout_id_key", workout.getId());
                        activity.setIntent(intentService);
                    } else {
                        new BillSubscribeDialog(activity, null).show();
                    }
                }
            });
        }

        void updateGenerateProgram() {
            // Without billing support the container keeps whatever visibility it had. With it, the
            // button is shown at once and the later setup event or error may hide it again.
            if (activity.getBillingHelper().isSupported()) {
                generateProgramContainer.setVisibility(View.VISIBLE);
                Glide.with(activity).load(R.drawable.mark_coach).into(generateProgramImage);

                // A rebound header drops the observer of its earlier bind.
                if (subscription != null) subscription.dispose();
                // Stored in the adapter-wide field so detaching the adapter, or the next header
                // bind, can dispose it.
                subscription = new BaseSubscriber<SetupCompleteEvent>() {
                    public void handleSetupEvent(SetupCompleteEvent event) {
                        // Workout id 1000 always hides the button; any other id shows it and
                        // reloads the coach image.
                        if (workout.getId() != 1000L) {
                            generateProgramContainer.setVisibility(View.VISIBLE);
                            try {
                                Glide.with(activity).load(R.drawable.mark_coach).into(generateProgramImage);
                            } catch (IllegalArgumentException e) {
                                // Glide throws this for a destroyed activity
                            }
                        } else {
                            generateProgramContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(SetupCompleteEvent event) {
                        handleSetupEvent(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failing setup stream hides the button.
                        generateProgramContainer.setVisibility(View.GONE);
                    }
                };

                activity.getBillingHelper().getSetupEvents().subscribe(subscription);
            }
        }


    }

    /**
     * Row for one BlockWorkout at any position after the header.
     */
    class ExerciseViewHolder extends BaseViewHolder {

        @BindView(R.id.exerciseContainer) RelativeLayout exerciseContainer;
        @BindView(R.id.exerciseImage) ImageView exerciseImage;
        @BindView(R.id.exerciseTitle) TextView exerciseTitle;
        @BindView(R.id.exerciseRepeating) TextView exerciseRepeating;
        @BindView(R.id.exerciseWeightContainer) LinearLayout weightContainer;
        @BindView(R.id.exerciseWeightView) WeightView weightView;
        @BindView(R.id.recoveryImage) TextView recoveryImage;

        ExerciseViewHolder(View itemView) {
            super(itemView);
        }

        private void openDetails() {
            // Details open only when enabled, when getAdapterPosition() is not 0, and when the item is not a
            // recovery entry.
            if (detailsEnabled && getAdapterPosition() != 0 && !((BlockWorkout) getItem(getAdapterPosition())).isRecovery()) {

                // Position is read when this runs, so a call delayed through postAction uses the
                // row's position at that moment, not at click time.
                Intent startIntent = new Intent(activity, ExerciseDetailsActivity.class);
                startIntent.putExtra("exerciseId", ((BlockWorkout) getItem(getAdapterPosition())).getExerciseId());
                startIntent.putExtra("workoutId", workout.getId());
                activity.startActivity(startIntent);
            }
        }

        final void handleClick() {
            // When ActionUtils.canRunNow() is false, the click is handed to activity.postAction
            // instead of being dropped.
            if (ActionUtils.canRunNow()) {
                openDetails();
            } else {
                activity.postAction(this::openDetails);
            }
        }


        @OnClick
        public void onItemClick(View v) {
            handleClick();
        }

        @Override
        public void bind() {

            // Holders are recycled, so each branch below sets every visibility and color it
            // touches instead of relying on an earlier bind.
            BlockWorkout exercise = (BlockWorkout) getItem(getAdapterPosition());

            if (!exercise.isRecovery()) {
                exerciseContainer.setBackgroundColor(
                        ContextCompat.getColor(activity, R.color.colorWhite)
                );

                exerciseTitle.setText(exercise.getTitle());

                exerciseImage.setVisibility(View.VISIBLE);

                recoveryImage.setVisibility(View.GONE);

                // The image path is built from the exercise and workout ids; SOURCE caching keeps
                // the original download on disk.
                Glide.with(activity).load(ImageUtils.getExerciseImage(exercise.getExerciseId(), workout.getId()))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate().into(exerciseImage);

                // A weight of 0 hides the weight indicator; a weight of 3, for example, shows it
                // with setLevel(3).
                if (exercise.getWeight() != 0) {
                    weightContainer.setVisibility(View.VISIBLE);
                    weightView.setLevel(exercise.getWeight());
                } else {
                    weightContainer.setVisibility(View.GONE);
                }
            } else {
                exerciseContainer.setBackgroundColor(
                        ContextCompat.getColor(activity, R.color.colorBackgroundYellow)
                );
                exerciseTitle.setText(exercise.getTitle());
                exerciseImage.setVisibility(View.GONE);
                recoveryImage.setVisibility(View.VISIBLE);
                weightContainer.setVisibility(View.GONE);
            }
            // The count label is set for exercise and recovery rows alike.
            exerciseRepeating.setText(exercise.getCountLabel());
        }
    }

    /**
     * Header for P4P and CUSTOM workouts: title, time, difficulty, calories, description and a
     * background image that is also blurred on large displays.
     */
    class P4pHeaderViewHolder extends BaseHeaderViewHolder {

        @BindView(R.id.workoutItemTitle) TextView headerTitle;
        @BindView(R.id.workoutItemDifficulty) TextView headerDifficulty;
        @BindView(R.id.workoutItemTime) TextView headerTime;
        @BindView(R.id.backgroundImage) ImageView headerBackgroundImage;
        @BindView(R.id.expandableDescription) ExpandableTextView expandableDescription;
        @BindView(R.id.cardView) CardView cardView;
        @BindView(R.id.workoutItemCalories) TextView workoutCaloriesTextView;
        @BindView(R.id.headerWorkoutImageContainer) ViewGroup imageContainer;

        P4pHeaderViewHolder(View view) {
            super(view);
        }

        private void loadBackgroundImage(final ImageView imageView, final String url) {
            // For ids above 1000 the url must hold decimal digits used as a resource id, or
            // Integer.parseInt throws NumberFormatException; id 1000 or below loads through
            // ImageUtils.getUri.
            Glide.with(activity).load((workout.getId() > 1000L)
                    ? Integer.parseInt(url)
                    : ImageUtils.getUri(url))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .centerCrop()
                    .crossFade()
                    .listener(new RequestListener<Comparable<? extends Comparable<?>>, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Comparable<? extends Comparable<?>> model,
                                                   Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves Glide's own failure handling in place, and no
                            // blurred copy is started.
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Comparable<? extends Comparable<?>> model,
                                                       Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The blurred copy is started only after the sharp image is ready, so
                            // a failed load never triggers the blur.
                            loadBlurredImage(url);
                            // Returning false lets Glide still set the drawable on imageView.
                            return false;
                        }
                    })
                    .into(imageView);
        }

        private void loadBlurredImage(String url) {
            // Large displays only: loads the same image as a bitmap and blurs it with radius 20
            // into headerWorkoutBackgroundImage. It then makes the card transparent and zeroes its
            // margins. For ids at or below 1000 this path uses Uri.parse instead of
            // ImageUtils.getUri.
            if (activity.isLargeDisplay()) {
                Glide.with(activity)
                        .load((workout.getId() > 1000L)
                                ? Integer.parseInt(url)
                                : Uri.parse(url))
                        .asBitmap()
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                CardView cardView = itemView.findViewById(R.id.cardView);
                                ImageView imageView = itemView.findViewById(R.id.headerWorkoutBackgroundImage);

                                // The blur is skipped when the layout has no
                                // headerWorkoutBackgroundImage.
                                if (imageView != null && imageView.getContext() != null) {
                                    Blurry.with(activity)
                                            .radius(20)
                                            .from(bitmap)
                                            .into(imageView);
                                }
                                cardView.setCardBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
                                // The cast needs the card's parent to be a PercentFrameLayout; the
                                // margins are changed on the card's existing params object.
                                PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) cardView.getLayoutParams();
                                params.setMargins(0, 0, 0, 0);
                            }
                        });
            }
        }

        @OnClick
        void onDescriptionClick(View v) {
            expandableDescription.toggle();
        }

        @Override
        public void bind() {

            // Only ids above 1000 show a title; id 1000 or lower hides it.
            if (workout.getId() > 1000L) {
                headerTitle.setText(activity.localizedFromRealm(workout.getTitle()));
            } else {
                headerTitle.setVisibility(View.GONE);
            }

            // The time view's current text serves as the format string, filled with the formatted
            // duration.
            headerTime.setText(
                    String.format(headerTime.getText().toString(),
                            DurationFormatter.format(workout))
            );
            // Personal workouts have no difficulty.
            headerDifficulty.setText(workout.getDifficulty() == null ? null
                    : activity.localizedFromRealm(workout.getDifficulty().getTitle())
            );

            loadBackgroundImage(headerBackgroundImage, workout.getImageUrl());

            String description = activity.localizedFromRealm(workout.getDescription());

            // An empty or missing (user's own workouts) localized description hides the
            // expandable view.
            if (!TextUtils.isEmpty(description)) {
                expandableDescription.setVisibility(View.VISIBLE);
                expandableDescription.setText(description);
                expandableDescription.setHorizontalFadingEdgeEnabled(true);
            } else {
                expandableDescription.setVisibility(View.GONE);
            }

            cardView.setContentPadding(0, 0, 0, 0);
            // Calories come from WorkoutUtils' cached estimate, formatted into the player_calories
            // string.
            workoutCaloriesTextView.setText(
                    activity.getString(R.string.player_calories,
                            WorkoutUtils.getCachedEstimatedCalories(activity, workout)));
            // Each bind replaces the adapter's shared billing observer with one that updates this
            // holder's views.
            updateGenerateProgram();
        }


    }

    /**
     * Header for MONDAY and CUSTOM_MONDAY workouts, colored with the workout's color and showing
     * its week number and duration.
     */
    class MondayHeaderViewHolder extends BaseHeaderViewHolder {

        @BindView(R.id.mondayWorkoutContainer) RelativeLayout background;
        @BindView(R.id.mondayWorkoutYear) TextView year;
        @BindView(R.id.mondayWorkoutWeek) TextView week;
        @BindView(R.id.mondayWorkoutItemTime) TextView time;
        @BindView(R.id.mondayWorkoutFreeImage) ImageView freeImage;
        @BindView(R.id.expandableDescription) ExpandableTextView expandableDescription;

        MondayHeaderViewHolder(View view) {
            super(view);
        }

        void applyBackground() {
            // Large displays only: tints headerWorkoutBackgroundImage with the workout color and
            // clears the card's padding. Both views are found by id, so both ids must exist in
            // that layout.
            if (activity.isLargeDisplay()) {
                ImageView backgroundImage = itemView.findViewById(R.id.headerWorkoutBackgroundImage);

                CardView cardView = itemView.findViewById(R.id.mondayWorkoutCardView);

                backgroundImage.setBackgroundColor(workout.getColor());

                cardView.setContentPadding(0, 0, 0, 0);
            }
        }

        /**
         * Receives clicks from backgroundHolder through the binding.
         */
        @OnClick
        void onItemClick(View v) {
            //We'll do nothing here
        }

        @OnClick
        void onDescriptionClick(View v) {
            expandableDescription.toggle();
        }


        @Override
        public void bind() {

            // The free badge is hidden on every bind.
            freeImage.setVisibility(View.GONE);
            background.setBackgroundColor(workout.getColor());
            week.setText(String.valueOf(workout.getWeek()));
            time.setText(String.format(time.getText().toString(), DurationFormatter.format(workout)));
            // The description is a fixed string resource here, not the workout's localized text as
            // in the P4P header.
            expandableDescription.setText(R.string.monday_workout_description);
            expandableDescription.setHorizontalFadingEdgeEnabled(true);

            // When billing is supported, the updateGenerateProgram call below sets the button
            // VISIBLE again until a setup event hides it for id 1000.
            if (workout.getId() == 1000L) {
                generateProgramContainer.setVisibility(View.GONE);
            }

            applyBackground();
            updateGenerateProgram();
        }


    }

}
