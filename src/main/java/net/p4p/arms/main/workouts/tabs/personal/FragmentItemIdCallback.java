/*
 * Adapter listener that stores each item id the adapter reports as the fragment's first item id,
 * through setFirstItemId.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import net.p4p.arms.main.workouts.tabs.common.BaseWorkoutAdapter;

public final class FragmentItemIdCallback implements BaseWorkoutAdapter.OnItemIdChangedListener {
    private final PersonalWorkoutFragment fragment;

    public FragmentItemIdCallback(PersonalWorkoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemIdChanged(long itemId) {
        this.fragment.setFirstItemId(itemId);
    }
}
