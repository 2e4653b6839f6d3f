/*
 * Third map step of the presenter's attachView chain; it passes each Notification to toWorkouts,
 * which processes it with NotificationUtils and a NotificationHandler.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import io.reactivex.Notification;
import io.reactivex.functions.Function;

public final class WorkoutObservableMapper implements Function {
    private final PersonalWorkoutPresenter presenter;

    public WorkoutObservableMapper(PersonalWorkoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object notification) throws Exception {
        return this.presenter.toWorkouts((Notification) notification);
    }
}
