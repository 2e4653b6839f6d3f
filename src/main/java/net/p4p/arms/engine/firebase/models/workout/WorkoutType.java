package net.p4p.arms.engine.firebase.models.workout;

/**
 * The kinds of workout the lists show. The adapters use the ordinals as view types.
 */
public enum WorkoutType {
    P4P,
    CUSTOM,
    MONDAY,
    CUSTOM_MONDAY,
    NOT_SET
}
