package net.p4p.arms.main.workouts.tabs.mw;

import java.util.List;

import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.core.utils.MondayWorkoutHelper;

class MondayWorkoutPresenter extends BasePresenter<MondayWorkoutView> {

    MondayWorkoutPresenter(MondayWorkoutView view) {
        super(view);
    }

    /**
     * The Monday workouts in a grid of two columns, three on large displays, or the empty state
     * when there are none.
     */
    @Override
    public void attachView() {
        List<Workout> workouts = MondayWorkoutHelper.getMondayWorkouts(context.getRealm());
        if (workouts.isEmpty()) {
            view.showEmptyState();
        } else {
            view.showWorkouts(workouts, context.isLargeDisplay() ? 3 : 2);
        }
    }
}
