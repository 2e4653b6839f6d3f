/*
 * Forwards each position change reported through BaseWorkoutAdapter's listener to
 * PersonalWorkoutFragment.onAdapterPositionChanged, together with the adapter captured at
 * construction.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import net.p4p.arms.main.workouts.tabs.common.BaseWorkoutAdapter;

public final class AdapterPositionCallback implements BaseWorkoutAdapter.OnPositionChangedListener {
    private final PersonalWorkoutAdapter adapter;

    public AdapterPositionCallback(PersonalWorkoutAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPositionChanged(int position) {
        PersonalWorkoutFragment.onAdapterPositionChanged(this.adapter, position);
    }
}
