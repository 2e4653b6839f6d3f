/*
 * Click listener that ties one PersonalWorkoutItem to a CustomMondayWorkoutViewHolder at
 * construction, so each click calls the holder's onCustomMondayClick with that item and the
 * clicked view.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import android.view.View;

import net.p4p.arms.main.workouts.tabs.common.items.PersonalWorkoutItem;

public final class CustomMondayClickListener implements View.OnClickListener {
    private final PersonalWorkoutAdapter.CustomMondayWorkoutViewHolder holder;
    private final PersonalWorkoutItem item;

    public CustomMondayClickListener(PersonalWorkoutAdapter.CustomMondayWorkoutViewHolder holder, PersonalWorkoutItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onCustomMondayClick(this.item, view);
    }
}
