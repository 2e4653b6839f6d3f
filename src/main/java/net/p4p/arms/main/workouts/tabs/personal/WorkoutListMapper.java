/*
 * RxJava function that casts each emitted record list and returns only the records filterRecords
 * keeps, those belonging to other known app flavors.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import io.reactivex.functions.Function;

import java.util.List;

public final class WorkoutListMapper implements Function {
    private final PersonalWorkoutPresenter presenter;

    public WorkoutListMapper(PersonalWorkoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object records) {
        return PersonalWorkoutPresenter.filterRecords(this.presenter, (List) records);
    }
}
