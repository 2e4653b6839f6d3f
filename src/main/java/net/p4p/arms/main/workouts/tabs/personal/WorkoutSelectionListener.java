package net.p4p.arms.main.workouts.tabs.personal;

import net.p4p.api.realm.models.music.MusicItem;

import net.p4p.arms.main.workouts.music.MusicSelectionCallback;
import net.p4p.arms.main.workouts.tabs.common.items.PersonalWorkoutItem;

/**
 * Pairs the chosen MusicItem with the item captured at creation and passes both to the holder's
 * onSelect.
 */
public final class WorkoutSelectionListener implements MusicSelectionCallback {
    private final PersonalWorkoutAdapter.BaseWorkoutHolder holder;
    private final PersonalWorkoutItem item;

    public WorkoutSelectionListener(PersonalWorkoutAdapter.BaseWorkoutHolder holder, PersonalWorkoutItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onWorkoutSelected(MusicItem track) {
        this.holder.onSelect(this.item, track);
    }
}
