/*
 * Click listener holding an adapter and one header view holder; each click is routed to the
 * adapter's onHeaderClick with that holder and the clicked view.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import android.view.View;

import net.p4p.arms.main.workouts.tabs.common.BaseWorkoutAdapter;

public final class HeaderClickListener implements View.OnClickListener {
    private final PersonalWorkoutAdapter adapter;
    private final BaseWorkoutAdapter.BaseHeaderViewHolder holder;

    public HeaderClickListener(PersonalWorkoutAdapter adapter, BaseWorkoutAdapter.BaseHeaderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.onHeaderClick(this.holder, view);
    }
}
