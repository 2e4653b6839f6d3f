/*
 * Click listener that ties one PersonalWorkoutItem to a CustomWorkoutViewHolder at construction,
 * so each click calls the holder's onCustomWorkoutClick with that item and the clicked view.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import android.view.View;

import net.p4p.arms.main.workouts.tabs.common.items.PersonalWorkoutItem;

public final class CustomWorkoutClickListener implements View.OnClickListener {
    private final PersonalWorkoutAdapter.CustomWorkoutViewHolder holder;
    private final PersonalWorkoutItem item;

    public CustomWorkoutClickListener(PersonalWorkoutAdapter.CustomWorkoutViewHolder holder, PersonalWorkoutItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onCustomWorkoutClick(this.item, view);
    }
}
