/*
 * Builds the personal workouts list for a PersonalWorkoutView. attachView subscribes a
 * WorkoutsSubscriber to the workout repository's list observable, passing each Notification
 * through type filtering, NotificationUtils processing with a NotificationHandler, and conversion
 * to PersonalWorkoutItems, which also stores the first workout's id in firstItemId. On success,
 * ExternalWorkoutItems built from Realm WorkoutRecords of other known app flavors are appended and
 * the list is shown with firstItemId. On failure, premium users get a placeholder item plus those
 * records, shown with id -2, and other users get the empty state. Every follow-up load joins the
 * CompositeDisposable given to attachView.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import android.text.TextUtils;

import common.rx.notification.errors.EmptyDataException;
import common.rx.notification.utils.NotificationUtils;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import net.p4p.api.realm.models.records.WorkoutRecord;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.base.DisposablePresenter;
import net.p4p.arms.base.Flavor;
import net.p4p.arms.core.data.handlers.NotificationHandler;
import net.p4p.arms.core.utils.EnumUtils;
import net.p4p.arms.connection.BaseSubscriber;
import net.p4p.arms.connection.ResultSubscriber;
import net.p4p.arms.engine.firebase.models.workout.WorkoutFirebaseType;
import net.p4p.arms.main.workouts.tabs.common.items.ExternalWorkoutItem;
import net.p4p.arms.main.workouts.tabs.common.items.PersonalWorkoutItem;
import net.p4p.arms.main.workouts.tabs.common.items.PlaceholderWorkoutItem;
import net.p4p.arms.main.workouts.tabs.common.items.WorkoutItem;

class PersonalWorkoutPresenter extends DisposablePresenter<PersonalWorkoutView> {
    /**
     * Id of the first workout in the latest non-empty result; written by toWorkoutList and read by
     * showWorkoutsWithFirstItemId, and 0 until a non-empty list arrives.
     */
    private long firstItemId;

    PersonalWorkoutPresenter(PersonalWorkoutView view) {
        super(view);
    }

    @Override
    public BaseSubscriber<Boolean> initUpdateSubscription() {
        // No update subscriber is supplied here; the result is null.
        return null;
    }

    @Override
    protected void attachView(final CompositeDisposable disposables) {
        // The subscriber keeps disposables so that its callbacks can add their follow-up loads to it.
        WorkoutsSubscriber subscriber = new WorkoutsSubscriber(disposables);
        // The subscriber is added to the composite, so disposing the composite also disposes the
        // repository subscription.
        disposables.add(subscriber);
        // Each map step turns one Notification into another; toWorkoutList runs last because it
        // expects the processed Notification holding a Workout list.
        context.getFirebaseHelper().getWorkoutRepository().asListObservable()
                .map(new WorkoutObservableFunction(this))
                .map(ObservableResultMapper.INSTANCE)
                .map(new WorkoutObservableMapper(this))
                .map(new WorkoutResultTransformer(this))
                .subscribe(subscriber);
    }

    /**
     * Static entry used by WorkoutResultTransformer to reach the private toWorkoutList.
     */
    public static Notification toWorkoutItems(PersonalWorkoutPresenter presenter, Notification notification) {
        return presenter.toWorkoutList(notification);
    }

    /**
     * Queries every WorkoutRecord from Realm only on subscription, converts the RealmResults to a
     * List, keeps records of other known flavors and appends them to list as ExternalWorkoutItems;
     * the emitted value is that same list, modified in place.
     */
    private Observable<List<WorkoutItem>> loadWorkoutItems(List<WorkoutItem> list) {
        return Observable.fromCallable(new RealmQueryCallable(this))
                .map(RealmWorkoutMapper.INSTANCE)
                .map(new WorkoutListMapper(this))
                .map(new WorkoutListMerger(this, list));
    }

    public Notification filterWorkoutsByType(Notification notification) throws Exception {
        // The workout resolver maps the notification using WorkoutFirebaseType.NOT_SET.
        return context.getWorkoutResolver().mapWorkoutByType(notification, WorkoutFirebaseType.NOT_SET);
    }

    public Notification toWorkouts(Notification notification) throws Exception {
        return NotificationUtils.process(notification, new NotificationHandler(this.context));
    }

    public RealmResults<WorkoutRecord> queryWorkoutRecords() throws Exception {
        return this.context.getRealm().where(WorkoutRecord.class).findAll();
    }

    /**
     * Static entry used by WorkoutListMapper to reach the private filterCustomWorkouts.
     */
    public static List filterRecords(PersonalWorkoutPresenter presenter, List list) {
        return presenter.filterCustomWorkouts(list);
    }

    // Keeps only the records that belong to a known app other than this one
    private List<WorkoutRecord> filterCustomWorkouts(List<WorkoutRecord> workouts) {
        List<WorkoutRecord> customWorkouts = new ArrayList<>();
        for (WorkoutRecord workout : workouts) {
            // A record whose alias matches no Flavor yields null and is dropped.
            Flavor flavor = EnumUtils.findByValue(Flavor.class, workout.getAppAlias(), "getNameAlias");
            // Example: a record whose alias matches this app's own Flavor is dropped because the
            // package names are equal, while a record of another known Flavor is kept.
            if (flavor != null && !flavor.getPackageName().equals(this.context.getPackageName())) {
                customWorkouts.add(workout);
            }
        }
        return customWorkouts;
    }

    /**
     * Mutates and returns the given list, so any holder of that list sees the appended items.
     */
    public List mergeWorkouts(List list, List records) throws Exception {
        appendWorkouts(list, records);
        return list;
    }

    private List<WorkoutItem> appendWorkouts(List<WorkoutItem> workouts, List<WorkoutRecord> customWorkouts) {
        for (WorkoutRecord workout : customWorkouts) {
            // Records with a null or empty title are skipped and never shown.
            if (!TextUtils.isEmpty(workout.getTitle())) {
                workouts.add(new ExternalWorkoutItem(workout));
            }
        }
        return workouts;
    }

    /**
     * One-item list holding a PlaceholderWorkoutItem, used as the base list when the main load
     * fails for premium users.
     */
    private List<WorkoutItem> createPlaceholderList() {
        List<WorkoutItem> placeholderList = new ArrayList<>();
        placeholderList.add(new PlaceholderWorkoutItem());
        return placeholderList;
    }

    private Notification<List<WorkoutItem>> toWorkoutList(Notification<List<Workout>> workoutResult) {
        if (workoutResult.isOnNext()) {
            // A null or empty value becomes an error notification carrying EmptyDataException, and
            // firstItemId keeps its previous value.
            if (workoutResult.getValue() == null || workoutResult.getValue().isEmpty()) {
                return Notification.createOnError(new EmptyDataException());
            }
            boolean headerAdded = false;
            // Stored before the items are built so the id is ready when the list is later shown
            // through showWorkoutsWithFirstItemId.
            this.firstItemId = workoutResult.getValue().get(0).getId();
            List<WorkoutItem> workouts = new ArrayList<>();
            for (Workout workout : workoutResult.getValue()) {
                // for premium users the first workout is marked
                if (!context.getUserManager().isPremiumUser() || headerAdded) {
                    workouts.add(new PersonalWorkoutItem(workout));
                } else {
                    workouts.add(new PersonalWorkoutItem(workout, true));
                    headerAdded = true;
                }
            }
            return Notification.createOnNext(workouts);
        }
        // Non-onNext notifications are passed on as errors carrying their original error.
        return Notification.createOnError(workoutResult.getError());
    }

    // Shows the loaded workouts, or the placeholder list when loading fails for premium users
    class WorkoutsSubscriber extends ResultSubscriber<List<WorkoutItem>> {
        /**
         * Composite from attachView; each follow-up load is added so it is disposed together with
         * the main subscription.
         */
        private final CompositeDisposable disposables;

        WorkoutsSubscriber(CompositeDisposable disposables) {
            this.disposables = disposables;
        }

        @Override
        public void onSuccess(List<WorkoutItem> data) {
            this.onWorkoutItemsLoaded(data);
        }

        @Override
        public void onFailure(Throwable error) {
            if (PersonalWorkoutPresenter.this.context.getUserManager().isPremiumUser()) {
                // The placeholder list is still merged with external workout records before being
                // shown with id -2.
                disposables.addAll(new Disposable[]{
                        loadWorkoutItems(createPlaceholderList()).subscribe(new ListLoadConsumer(this))
                });
            } else {
                // Non-premium users get the empty state and no follow-up load is started.
                PersonalWorkoutPresenter.this.view.showEmptyState();
            }
        }

        public void onWorkoutItemsLoaded(List<WorkoutItem> data) {
            disposables.add(loadWorkoutItems(data).subscribe(new ListSaveConsumer(this)));
        }

        public void showWorkoutsWithDefaultId(List list) throws Exception {
            // The list is shown with the fixed id -2 instead of firstItemId.
            PersonalWorkoutPresenter.this.view.showWorkouts(list, -2L);
        }

        public void showWorkoutsWithFirstItemId(List list) throws Exception {
            // firstItemId is read at call time, so it holds the value from the last non-empty
            // result converted by toWorkoutList.
            PersonalWorkoutPresenter.this.view.showWorkouts(list, firstItemId);
        }
    }
}
