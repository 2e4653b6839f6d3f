package net.p4p.arms.main.workouts.tabs.personal;

import io.reactivex.Notification;
import io.reactivex.functions.Function;

/**
 * Static hop into the presenter's private toWorkoutList; the input must be a Notification.
 */
public final class WorkoutResultTransformer implements Function {
    private final PersonalWorkoutPresenter presenter;

    public WorkoutResultTransformer(PersonalWorkoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object notification) {
        return PersonalWorkoutPresenter.toWorkoutItems(this.presenter, (Notification) notification);
    }
}
