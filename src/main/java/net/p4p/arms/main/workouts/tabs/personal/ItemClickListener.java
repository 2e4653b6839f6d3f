/*
 * Click listener for one PlaceholderViewHolder that hands each clicked view to the holder's
 * onItemClick.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    private final PersonalWorkoutAdapter.PlaceholderViewHolder holder;

    public ItemClickListener(PersonalWorkoutAdapter.PlaceholderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onItemClick(view);
    }
}
