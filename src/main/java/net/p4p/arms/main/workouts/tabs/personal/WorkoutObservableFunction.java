package net.p4p.arms.main.workouts.tabs.personal;

import io.reactivex.Notification;
import io.reactivex.functions.Function;

/**
 * First step of attachView, which filters the workouts with WorkoutFirebaseType.NOT_SET through the
 * workout resolver.
 */
public final class WorkoutObservableFunction implements Function {
    private final PersonalWorkoutPresenter presenter;

    public WorkoutObservableFunction(PersonalWorkoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object notification) throws Exception {
        return this.presenter.filterWorkoutsByType((Notification) notification);
    }
}
