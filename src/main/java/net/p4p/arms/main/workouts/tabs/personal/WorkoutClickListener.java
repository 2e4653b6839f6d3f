/*
 * Click listener that ties one PersonalWorkoutItem to a BaseWorkoutHolder at construction; each
 * click calls the holder's onWorkoutClick with that item and the clicked view.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import android.view.View;

import net.p4p.arms.main.workouts.tabs.common.items.PersonalWorkoutItem;

public final class WorkoutClickListener implements View.OnClickListener {
    private final PersonalWorkoutAdapter.BaseWorkoutHolder holder;
    private final PersonalWorkoutItem item;

    public WorkoutClickListener(PersonalWorkoutAdapter.BaseWorkoutHolder holder, PersonalWorkoutItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onWorkoutClick(this.item, view);
    }
}
