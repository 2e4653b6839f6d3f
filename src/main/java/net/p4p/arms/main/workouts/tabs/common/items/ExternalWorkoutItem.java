package net.p4p.arms.main.workouts.tabs.common.items;

import net.p4p.api.realm.models.records.WorkoutRecord;

/**
 * A workout recorded in another app of the family.
 */
public class ExternalWorkoutItem extends WorkoutItem {

    private final WorkoutRecord record;

    public ExternalWorkoutItem(WorkoutRecord record) {
        super(null, false, 0);
        this.record = record;
    }

    public WorkoutRecord getRecord() {
        return record;
    }
}
