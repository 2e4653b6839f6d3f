package net.p4p.arms.main.workouts.tabs.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.p4p.api.realm.models.music.MusicItem;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.engine.realm.utils.MusicManager;
import net.p4p.arms.events.SessionSuccess;
import net.p4p.arms.main.workouts.details.WorkoutDetailsActivity;
import net.p4p.arms.main.workouts.tabs.common.BaseWorkoutAdapter;
import net.p4p.arms.main.workouts.tabs.common.items.ExternalWorkoutItem;
import net.p4p.arms.main.workouts.tabs.common.items.PersonalWorkoutItem;
import net.p4p.arms.main.workouts.tabs.common.items.WorkoutItem;

/**
 * The user's own workouts (the first one as a header for premium users, Monday ones in their
 * colour), a placeholder while there are none, and the workouts recorded in the other apps.
 */
class PersonalWorkoutAdapter extends BaseWorkoutAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CUSTOM = 1;
    private static final int TYPE_CUSTOM_MONDAY = 2;
    private static final int TYPE_EXTERNAL = 3;
    private static final int TYPE_PLACEHOLDER = 4;

    private final BaseActivity activity;

    PersonalWorkoutAdapter(BaseActivity activity, List<WorkoutItem> items) {
        super(items);
        this.activity = activity;
    }

    /**
     * Monday workouts carry the week they belong to.
     */
    private static boolean isMonday(Workout workout) {
        return workout.getWeek() > 0;
    }

    @Override
    public int getItemViewType(int position) {
        WorkoutItem item = getItem(position);
        if (item instanceof PersonalWorkoutItem) {
            if (((PersonalWorkoutItem) item).isHeader()) {
                return TYPE_HEADER;
            }
            return isMonday(item.getWorkout()) ? TYPE_CUSTOM_MONDAY : TYPE_CUSTOM;
        }
        return item instanceof ExternalWorkoutItem ? TYPE_EXTERNAL : TYPE_PLACEHOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return new BaseHeaderViewHolder(inflater.inflate(R.layout.item_personal_workout_header, parent, false));
            case TYPE_CUSTOM:
                return new CustomWorkoutViewHolder(inflater.inflate(R.layout.item_personal_workout, parent, false));
            case TYPE_CUSTOM_MONDAY:
                return new CustomMondayWorkoutViewHolder(inflater.inflate(R.layout.item_personal_workout, parent, false));
            case TYPE_EXTERNAL:
                return new ExternalWorkoutViewHolder(inflater.inflate(R.layout.item_personal_workout_external, parent, false));
            default:
                return new PlaceholderViewHolder(inflater.inflate(R.layout.item_personal_workout_placeholder, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkoutItem item = getItem(position);
        if (holder instanceof BaseHeaderViewHolder) {
            BaseHeaderViewHolder header = (BaseHeaderViewHolder) holder;
            header.title.setText(activity.localizedFromRealm(item.getWorkout().getTitle()));
            header.itemView.setOnClickListener(new HeaderClickListener(this, header));
        } else if (holder instanceof BaseWorkoutHolder) {
            ((BaseWorkoutHolder) holder).bind((PersonalWorkoutItem) item);
        } else if (holder instanceof ExternalWorkoutViewHolder) {
            ((ExternalWorkoutViewHolder) holder).bind((ExternalWorkoutItem) item);
        }
    }

    private void openDetails(Workout workout) {
        Intent intent = new Intent(activity, WorkoutDetailsActivity.class);
        intent.putExtra("key_workout_id", workout.getId());
        intent.putExtra("key_workout_index", true);
        intent.putExtra("key_monday_workout", isMonday(workout));
        activity.startActivityForResult(intent, 30);
    }

    /**
     * The header's workout opens, and the host learns which workout leads the list.
     */
    void onHeaderClick(BaseHeaderViewHolder holder, View view) {
        Workout workout = getItem(holder.getAdapterPosition()).getWorkout();
        notifyItemIdChanged(workout.getId());
        openDetails(workout);
    }

    /**
     * After a session finished for a workout, the workout opens.
     */
    void handleResult(Workout workout, SessionSuccess success) {
        openDetails(workout);
    }

    /**
     * A row of one of the user's own workouts.
     */
    abstract class BaseWorkoutHolder extends RecyclerView.ViewHolder {

        final TextView title;

        BaseWorkoutHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.personalWorkoutTitle);
        }

        void bind(PersonalWorkoutItem item) {
            title.setText(activity.localizedFromRealm(item.getWorkout().getTitle()));
        }

        void onWorkoutClick(PersonalWorkoutItem item, View view) {
            openDetails(item.getWorkout());
        }

        /**
         * The chosen music plays with this workout from now on; the row shows it again.
         */
        void onSelect(PersonalWorkoutItem item, MusicItem track) {
            MusicManager.setPackageForWorkoutId(track.getMid(), item.getWorkout().getId());
            notifyPositionChanged(getAdapterPosition());
        }
    }

    class CustomWorkoutViewHolder extends BaseWorkoutHolder {

        CustomWorkoutViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(PersonalWorkoutItem item) {
            super.bind(item);
            itemView.setOnClickListener(new CustomWorkoutClickListener(this, item));
        }

        void onCustomWorkoutClick(PersonalWorkoutItem item, View view) {
            onWorkoutClick(item, view);
        }
    }

    class CustomMondayWorkoutViewHolder extends BaseWorkoutHolder {

        CustomMondayWorkoutViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(PersonalWorkoutItem item) {
            super.bind(item);
            itemView.setBackgroundColor(item.getWorkout().getColor());
            itemView.setOnClickListener(new CustomMondayClickListener(this, item));
        }

        void onCustomMondayClick(PersonalWorkoutItem item, View view) {
            onWorkoutClick(item, view);
        }
    }

    /**
     * A workout recorded in another app: its title and the app's alias.
     */
    class ExternalWorkoutViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView app;

        ExternalWorkoutViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.externalWorkoutTitle);
            app = itemView.findViewById(R.id.externalWorkoutApp);
        }

        void bind(ExternalWorkoutItem item) {
            title.setText(item.getRecord().getTitle());
            app.setText(item.getRecord().getAppAlias());
        }
    }

    /**
     * Stands where the user's own workouts go while there are none; it only tells so.
     */
    class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

        void onItemClick(View view) {
        }
    }
}
