package net.p4p.arms.main.workouts.tabs.personal;

/**
 * Static hop into the presenter's private toWorkoutList; the input must be an f.c.m_2.
 */
public final class WorkoutResultTransformer implements f.c.a0.f_2 {
    private final PersonalWorkoutPresenter presenter;

    public WorkoutResultTransformer(PersonalWorkoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) {
        return PersonalWorkoutPresenter.toWorkoutItems(this.presenter, (f.c.m_2) obj);
    }
}
