package net.p4p.arms.main.workouts.tabs.personal;

/**
 * Runs the result through NotificationUtils.process with a NotificationHandler bound to the app.
 */
public final class WorkoutObservableMapper implements f.c.a0.f_2 {
    private final PersonalWorkoutPresenter presenter;

    public WorkoutObservableMapper(PersonalWorkoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return this.presenter.observeWorkouts((f.c.m_2) obj);
    }
}
