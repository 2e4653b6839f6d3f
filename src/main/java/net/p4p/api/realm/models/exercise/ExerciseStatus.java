package net.p4p.api.realm.models.exercise;

/**
 * Stored by ordinal: only PROD exercises are offered.
 */
public enum ExerciseStatus {
    DEV,
    PROD
}
