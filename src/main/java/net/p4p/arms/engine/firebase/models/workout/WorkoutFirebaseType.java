package net.p4p.arms.engine.firebase.models.workout;

/**
 * What a personal workout stored in Firebase is: a Monday workout or one of the user's own.
 */
public enum WorkoutFirebaseType {
    DEFAULT_WORKOUT,
    MONDAY_WORKOUT,
    /**
     * No type asked for: a filter by this keeps every workout.
     */
    NOT_SET
}
