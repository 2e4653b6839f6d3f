/*
 * RxJava function bound to one target list; each emitted record list is appended to it through
 * mergeWorkouts, and that same mutated list is returned.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import io.reactivex.functions.Function;

import java.util.List;

public final class WorkoutListMerger implements Function {
    private final PersonalWorkoutPresenter presenter;
    private final List list;

    public WorkoutListMerger(PersonalWorkoutPresenter presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }

    @Override
    public final Object apply(Object records) throws Exception {
        return this.presenter.mergeWorkouts(this.list, (List) records);
    }
}
