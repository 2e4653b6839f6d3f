/*
 * Screen contract used by the presenter: either show an empty state or show workout items together
 * with an item id.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import java.util.List;

import net.p4p.arms.base.BaseView;
import net.p4p.arms.main.workouts.tabs.common.items.WorkoutItem;

interface PersonalWorkoutView extends BaseView {
    void showEmptyState();

    void showWorkouts(List<WorkoutItem> list, long itemId);
}
