package net.p4p.arms.main.workouts.tabs.personal;

/**
 * First step of bindData, which filters the workouts with WorkoutType.NOT_SET through the workout
 * manager.
 */
public final class WorkoutObservableFunction implements f.c.a0.f_2 {
    private final PersonalWorkoutPresenter presenter;

    public WorkoutObservableFunction(PersonalWorkoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return this.presenter.fetchWorkouts((f.c.m_2) obj);
    }
}
