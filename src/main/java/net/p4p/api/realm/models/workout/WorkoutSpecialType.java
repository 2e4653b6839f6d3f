package net.p4p.api.realm.models.workout;

/**
 * Where a workout comes from: P4P workouts from Realm, CUSTOM (user) workouts from Firebase.
 */
public enum WorkoutSpecialType {
    P4P,
    CUSTOM
}
