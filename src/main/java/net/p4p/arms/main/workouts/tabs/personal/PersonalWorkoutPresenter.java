package net.p4p.arms.main.workouts.tabs.personal;

import android.text.TextUtils;

import common.rx.notification.errors.EmptyDataException;
import common.rx.notification.utils.NotificationUtils;

import engine.core.data.realm.models.records.WorkoutRecord;
import net.p4p.api.realm.models.workout.Workout;

import io.realm.j1;

import java.util.ArrayList;
import java.util.List;

import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.core.data.handlers.NotificationHandler;
import net.p4p.arms.core.utils.EnumUtils;
import net.p4p.arms.connection.BaseSubscriber;
import net.p4p.arms.connection.ResultSubscriber;
import net.p4p.arms.engine.firebase.models.workout.WorkoutType;
import net.p4p.arms.main.workouts.tabs.common.items.AppType;
import net.p4p.arms.main.workouts.tabs.common.items.ExternalWorkoutItem;
import net.p4p.arms.main.workouts.tabs.common.items.PersonalWorkoutItem;
import net.p4p.arms.main.workouts.tabs.common.items.PlaceholderWorkoutItem;
import net.p4p.arms.main.workouts.tabs.common.items.WorkoutItem;

class PersonalWorkoutPresenter extends BasePresenter<PersonalWorkoutView> {
    /**
     * Id of the first workout in the last successful result. It is set in toWorkoutList and read
     * by showWorkoutsWithFirstItemId.
     */
    private long firstItemId;

    PersonalWorkoutPresenter(PersonalWorkoutView view) {
        super(view);
    }

    @Override
    public BaseSubscriber<Boolean> shouldRetry() {
        return null;
    }

    @Override
    protected void bindData(final f.c.y.a_2 noise) {
        // The subscriber keeps noise so that its callbacks can add their follow-up loads to it.
        WorkoutsSubscriber processor = new WorkoutsSubscriber(noise);
        noise.b(processor);
        // Order matters: filter by type, process notifications, process again with the
        // NotificationHandler, then map to items.
        app.getDataManager().getWorkoutRepository().getPersonalWorkouts()
                .c(new WorkoutObservableFunction(this))
                .c(ObservableResultMapper.INSTANCE)
                .c(new WorkoutObservableMapper(this))
                .c(new WorkoutResultTransformer(this))
                .a(processor);
    }

    public static f.c.m_2 toWorkoutItems(PersonalWorkoutPresenter presenter, f.c.m_2 observable) {
        return presenter.toWorkoutList(observable);
    }

    /**
     * Queries all WorkoutRecords, keeps those from other known apps, and appends the titled ones
     * to list, which is changed and returned.
     */
    private f.c.n_2<List<WorkoutItem>> loadWorkoutItems(List<WorkoutItem> list) {
        return f.c.n_2.b(new RealmQueryCallable(this))
                .c(RealmWorkoutMapper.INSTANCE)
                .c(new WorkoutListMapper(this))
                .c(new WorkoutListMerger(this, list));
    }

    public f.c.m_2 fetchWorkouts(f.c.m_2 observable) throws Exception {
        return app.getWorkoutManager().filterWorkouts(observable, WorkoutType.NOT_SET);
    }

    public f.c.m_2 observeWorkouts(f.c.m_2 observable) throws Exception {
        return NotificationUtils.process(observable, new NotificationHandler(this.app));
    }

    public j1 queryWorkoutRecords() throws Exception {
        return this.app.getRealm().b(WorkoutRecord.class).b();
    }

    public static List filterRecords(PersonalWorkoutPresenter presenter, List list) {
        return presenter.filterCustomWorkouts(list);
    }

    // Keeps only the records that belong to a known app other than this one
    private List<WorkoutRecord> filterCustomWorkouts(List<WorkoutRecord> workouts) {
        List<WorkoutRecord> customWorkouts = new ArrayList<>();
        for (WorkoutRecord workout : workouts) {
            // A record whose alias matches no AppType yields null and is dropped.
            AppType namedWorkout = (AppType) EnumUtils.findByValue(AppType.class, workout.getAppAlias(), "getNameAlias");
            if (namedWorkout != null && !namedWorkout.getPackageName().equals(this.app.getPackageName())) {
                customWorkouts.add(workout);
            }
        }
        return customWorkouts;
    }

    public List mergeWorkouts(List list, List list1) throws Exception {
        appendWorkouts(list, list1);
        return list;
    }

    private List<WorkoutItem> appendWorkouts(List<WorkoutItem> workouts, List<WorkoutRecord> customWorkouts) {
        for (WorkoutRecord workout : customWorkouts) {
            // Records with a null or empty title are skipped.
            if (!TextUtils.isEmpty(workout.getTitle())) {
                workouts.add(new ExternalWorkoutItem(workout));
            }
        }
        return workouts;
    }

    /**
     * A single placeholder item leads the list when personal workouts fail to load.
     */
    private List<WorkoutItem> createPlaceholderList() {
        List<WorkoutItem> placeholderList = new ArrayList<>();
        placeholderList.add(new PlaceholderWorkoutItem());
        return placeholderList;
    }

    private f.c.m_2<List<WorkoutItem>> toWorkoutList(f.c.m_2<List<Workout>> workoutResult) {
        if (workoutResult.d()) {
            // Null or empty data becomes an EmptyDataException result instead of an empty list.
            if (workoutResult.b() == null || workoutResult.b().isEmpty()) {
                return f.c.m_2.a(new EmptyDataException());
            }
            boolean headerAdded = false;
            // Recorded before the loop; the list is non-empty here, so get(0) cannot fail.
            this.firstItemId = workoutResult.b().get(0).getId();
            List<WorkoutItem> workouts = new ArrayList<>();
            for (Workout workout : workoutResult.b()) {
                // for premium users the first workout is marked
                if (!app.isPremiumUser() || headerAdded) {
                    workouts.add(new PersonalWorkoutItem(workout));
                } else {
                    workouts.add(new PersonalWorkoutItem(workout, true));
                    headerAdded = true;
                }
            }
            return f.c.m_2.a(workouts);
        }
        return f.c.m_2.a(workoutResult.a());
    }

    // Shows the loaded workouts, or the placeholder list when loading fails for premium users
    class WorkoutsSubscriber extends ResultSubscriber<List<WorkoutItem>> {
        private final f.c.y.a_2 noise;

        WorkoutsSubscriber(f.c.y.a_2 noise) {
            this.noise = noise;
        }

        @Override
        public void onSuccess(List<WorkoutItem> data) {
            this.onWorkoutItemsLoaded(data);
        }

        @Override
        public void onFailure(Throwable error) {
            // Premium users still see the placeholder plus external records; other users get the
            // empty state.
            if (PersonalWorkoutPresenter.this.app.isPremiumUser()) {
                noise.a(new f.c.y.b_2[]{
                        loadWorkoutItems(createPlaceholderList()).a(new ListLoadConsumer(this))
                });
            } else {
                PersonalWorkoutPresenter.this.view.showEmptyState();
            }
        }

        public void onWorkoutItemsLoaded(List<WorkoutItem> data) {
            // The success path also appends external records before the list is shown.
            noise.b(loadWorkoutItems(data).a(new ListSaveConsumer(this)));
        }

        public void showWorkoutsWithDefaultId(List list) throws Exception {
            PersonalWorkoutPresenter.this.view.showWorkouts(list, -2L);
        }

        public void showWorkoutsWithFirstItemId(List list) throws Exception {
            PersonalWorkoutPresenter.this.view.showWorkouts(list, firstItemId);
        }
    }
}
