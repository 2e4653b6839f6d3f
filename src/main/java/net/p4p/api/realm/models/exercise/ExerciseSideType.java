package net.p4p.api.realm.models.exercise;

/**
 * Stored by ordinal: a DOUBLE exercise is done once per side.
 */
public enum ExerciseSideType {
    SINGLE,
    DOUBLE
}
