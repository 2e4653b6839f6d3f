/*
 * Callable wrapper that runs the presenter's Realm query for all WorkoutRecords, so
 * Observable.fromCallable defers that query until subscription.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import java.util.concurrent.Callable;

public final class RealmQueryCallable implements Callable {
    private final PersonalWorkoutPresenter presenter;

    public RealmQueryCallable(PersonalWorkoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object call() throws Exception {
        return this.presenter.queryWorkoutRecords();
    }
}
