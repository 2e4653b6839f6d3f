package net.p4p.api.realm.models.workout;

/**
 * Stored by ordinal in AppWorkoutLink: only PROD workouts are listed.
 */
public enum WorkoutStatus {
    DEV,
    PROD
}
