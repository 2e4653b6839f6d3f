/*
 * Fills a two-level timeline of scheduled workout days and their exercises. The library's onCreate
 * and onBind callbacks forward to the public create and bind methods. Parent binding reads the
 * schedule event at the row's own index to set the day label, status badge, relative date,
 * parameters and timeline segments. Child binding shows the exercise image or the recovery image,
 * the title and the duration. Tapping a non-recovery child opens exercise details, and expanding a
 * parent scrolls it to the top and collapses the app bar.
 */
package net.p4p.arms.main.program.schedule;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.block.BlockWorkout;
import net.p4p.arms.core.data.entity.schedule.ScheduledExercise;
import net.p4p.arms.core.utils.DurationFormatter;
import net.p4p.arms.core.utils.ImageUtils;
import net.p4p.arms.engine.utils.WorkoutUtils;
import net.p4p.arms.main.exercises.details.ExerciseDetailsActivity;
import net.p4p.arms.main.program.model.ProgramSchedule;

/**
 * Expandable schedule list: each ScheduleItem is a parent row for one workout day and its exercises
 * (BlockWorkout) are child rows. The app bar and recycler view are kept for the scroll done when a parent
 * row toggles.
 */
public class ProgramSchedulerAdapter extends ExpandableRecyclerAdapter<ScheduleItem, BlockWorkout, ProgramSchedulerAdapter.PViewHolder, ProgramSchedulerAdapter.CViewHolder> {
    private final String tag = getClass().getSimpleName();
    /**
     * The activity is used for inflating, image loading, string lookup, localisation and starting
     * the details screen.
     */
    private BaseActivity context;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;

    public ProgramSchedulerAdapter(BaseActivity context, List<ScheduleItem> parentList, AppBarLayout appBarLayout) {
        super(parentList);
        this.context = context;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so an expanding parent row can drive the layout manager's smooth scroll.
        this.recyclerView = recyclerView;
    }

    // Adapter callbacks forward to the typed implementations below
    @Override
    public void onBindChildViewHolder(CViewHolder holder, int position, int index, BlockWorkout child) {
        bindChild(holder, position, index, child);
    }

    @Override
    public void onBindParentViewHolder(PViewHolder holder, int position, ScheduleItem parent) {
        bindParent(holder, position, parent);
    }

    /**
     * position is the parent's index in the parent list and index is the exercise's place under
     * it; the parent's workout id is passed to ImageUtils.getExerciseImage together with the
     * exercise id.
     */
    public void bindChild(CViewHolder holder, int position, int index, BlockWorkout exercise) {
        // Both image views are set on every bind because holders are recycled, and a holder last
        // used for a recovery row would otherwise keep its exercise image hidden.
        if(!exercise.isRecovery()) {
            holder.image.setVisibility(View.VISIBLE);
            holder.recoveryImage.setVisibility(View.GONE);
            // The source image is cached on disk, and dontAnimate() shows it without a transition.
            Glide.with(context).load(ImageUtils.getExerciseImage(exercise.getExerciseId(), getParentList().get(position).getWorkout().getId()))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.recoveryImage.setVisibility(View.VISIBLE);
        }

        holder.title.setText(exercise.getTitle());
        // getDuration() is divided by 1,000,000 and truncated to int before formatting; for
        // example, 45,000,000 becomes 45.
        holder.duration.setText(BlockWorkout.formatTime((int) (exercise.getDuration() / 1000000)));

        updateChildLine(holder, position);
    }

    /**
     * Colours the child's connector by its parent's event. It is PAST only when the start date
     * lies before now and not on today's date, and FUTURE otherwise, so an event earlier today
     * still shows as FUTURE.
     */
    private void updateChildLine(CViewHolder holder, int position) {
        Date date = getParentList().get(position).getSchedule().getEvents().get(position)
                .getStart_date();

        if(date.before(new Date()) && !DateUtils.isToday(date.getTime())) {
            holder.line.setBackgroundColor(ScheduleStatus.PAST.getColor(context));
        } else {
            holder.line.setBackgroundColor(ScheduleStatus.FUTURE.getColor(context));
        }
    }

    public void bindParent(PViewHolder holder, int position, ScheduleItem item) {
        // The day number is the row's index plus one, so the first parent reads as day 1.
        holder.day.setText(context.getString(R.string.program_workout_schedule_title, position+1));

        // The event is picked by the row's index in the schedule's event list, so that list must
        // be at least as long as the parent list.
        ScheduledExercise exercise = item.getSchedule().getEvents().get(position);

        // TO_DO hides the badge, while DONE and MISSED show it with their own icon; the visibility
        // is set on each bind because holders are reused.
        switch (exercise.getStatus()) {
            case TO_DO:
                holder.eventStatus.setVisibility(View.GONE);
                break;
            case DONE:
                holder.eventStatus.setVisibility(View.VISIBLE);
                holder.eventStatus.setImageResource(R.drawable.ic_program_done);
                break;
            case MISSED:
                holder.eventStatus.setVisibility(View.VISIBLE);
                holder.eventStatus.setImageResource(R.drawable.ic_program_missed);
                break;
        }

        // Sets a static angle so a reused holder shows the right arrow; the animation started in
        // onExpansionToggled() does not change this rotation property.
        holder.expandState.setRotation(holder.isExpanded() ? 180 : 0);

        holder.title.setText(context.localizedFromRealm(item.getWorkout().getTitle()));

        long date = item.getSchedule().getEvents().get(position)
                .getStart_date().getTime();

        // Today shows a fixed label. Any other day gets a relative phrase from DateUtils measured
        // against the current time, with minimum resolution 0 and the year left out.
        if(DateUtils.isToday(date)) {
            holder.date.setText(R.string.program_workout_today_session);
        }
        else {
            holder.date.setText(
                    DateUtils.getRelativeTimeSpanString(date,
                            new Date().getTime(), 0,
                            DateUtils.FORMAT_NO_YEAR));
        }

        updateParentLines(holder, position);

        // The params string combines the formatted workout time, the localized difficulty and the
        // cached calorie estimate.
        String time = DurationFormatter.format(item.getWorkout());
        String difficulty = context.localizedFromRealm(item.getWorkout().getDifficulty().getTitle());
        int calories = WorkoutUtils.getCachedEstimatedCalories(context, item.getWorkout());

        holder.params.setText(context.getString(R.string.program_workout_schedule_params,
                time, difficulty, calories));
    }

    /**
     * Draws the parent's timeline. The top segment is hidden on the first row and the bottom one
     * on the last, using INVISIBLE so the row keeps its layout. Colours follow the event date and
     * the schedule's current day. For example, with currentDay 2, a past event at row 2 gets a
     * PAST top and a FUTURE bottom; a future event at row 2 gets a PAST top and a PAST icon; and a
     * future event at row 3 is FUTURE throughout.
     */
    private void updateParentLines(PViewHolder holder, int position) {
        ProgramSchedule schedule = getParentList().get(position).getSchedule();

        Date date = schedule.getEvents().get(position).getStart_date();
        int currentDay = schedule.getCurrentDay();

        if(position == 0)
            holder.lineTop.setVisibility(View.INVISIBLE);
        else
            holder.lineTop.setVisibility(View.VISIBLE);

        if(position == getParentList().size()-1)
            holder.lineBottom.setVisibility(View.INVISIBLE);
        else
            holder.lineBottom.setVisibility(View.VISIBLE);

        // Here any time before now counts as past, including earlier today, unlike the check on
        // child lines.
        if(date.before(new Date())) {
            holder.statusImage.setImageResource(ScheduleStatus.PAST.getDrawableResId());
            holder.lineTop.setBackgroundColor(ScheduleStatus.PAST.getColor(context));
            if(position == currentDay) {
                holder.lineBottom.setBackgroundColor(ScheduleStatus.FUTURE.getColor(context));
            } else {
                holder.lineBottom.setBackgroundColor(ScheduleStatus.PAST.getColor(context));
            }
        } else {
            if (position == currentDay) {
                holder.lineTop.setBackgroundColor(ScheduleStatus.PAST.getColor(context));
                holder.statusImage.setImageResource(ScheduleStatus.PAST.getDrawableResId());
            } else {
                holder.lineTop.setBackgroundColor(ScheduleStatus.FUTURE.getColor(context));
                holder.statusImage.setImageResource(ScheduleStatus.FUTURE.getDrawableResId());
            }

            holder.lineBottom.setBackgroundColor(ScheduleStatus.FUTURE.getColor(context));
        }
    }

    @Override
    public PViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
        return createParentViewHolder(parent, viewType);
    }

    @Override
    public CViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public PViewHolder createParentViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, because RecyclerView adds it to the list
        // itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_wrokout_schedule_parent, parent,false);
        return new PViewHolder(v);
    }

    public CViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_workout_schedule_child, parent,false);
        return new CViewHolder(v);
    }

    /**
     * Parent row holder: ButterKnife fills its fields in the constructor, and bindParent reads
     * them.
     */
    class PViewHolder extends ParentViewHolder<ScheduleItem, BlockWorkout> {
        @BindView(R.id.workoutScheduleDay) TextView day;
        @BindView(R.id.workoutScheduleTitle) TextView title;
        @BindView(R.id.workoutScheduleEventStatus) CircleImageView eventStatus;
        @BindView(R.id.workoutScheduleDate) TextView date;
        @BindView(R.id.workoutScheduleParams) TextView params;
        @BindView(R.id.workoutScheduleStatusImage) ImageView statusImage;
        @BindView(R.id.workoutScheduleExpandState) ImageView expandState;
        @BindView(R.id.workoutScheduleLineTop) View lineTop;
        @BindView(R.id.workoutScheduleLineBottom) View lineBottom;

        PViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            // expanded is the state before the toggle: collapsing plays rotation180back; expanding
            // plays rotation180, scrolls this row and changes the app bar.
            RotateAnimation rotation;
            if(expanded) {
                rotation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotation180back);
            } else {
                rotation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotation180);

                // Quickly scroll the expanded item into view
                int scrollPosition = getAdapterPosition();
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        return 100;
                    }

                    @Override
                    protected int getVerticalSnapPreference() {
                        // SNAP_TO_START aligns the row's top with the top of the list.
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };

                smoothScroller.setTargetPosition(scrollPosition);
                // Relies on recyclerView having been set in onAttachedToRecyclerView before any row is
                // toggled.
                recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);

                // The app bar collapses with animation while the list scrolls.
                appBarLayout.setExpanded(false, true);
            }
            expandState.startAnimation(rotation);
        }
    }
    /**
     * Child row holder; the whole row is clickable.
     */
    class CViewHolder extends ChildViewHolder<BlockWorkout> {
        @BindView(R.id.exerciseScheduleTitle) TextView title;
        @BindView(R.id.exerciseScheduleImage) ImageView image;
        @BindView(R.id.exerciseScheduleRecoveryImage) ImageView recoveryImage;
        @BindView(R.id.exerciseScheduleDuration) TextView duration;
        @BindView(R.id.exerciseScheduleLine) View line;

        CViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::openExerciseDetails);
        }

        /**
         * Recovery entries open nothing. Other exercises start ExerciseDetailsActivity with their
         * id under the "exerciseId" extra.
         */
        void openExerciseDetails(View view) {
            if(!getChild().isRecovery()) {
                Intent intent = new Intent(context, ExerciseDetailsActivity.class);
                intent.putExtra("exerciseId", getChild().getExerciseId());
                context.startActivity(intent);
            }
        }
    }
}
