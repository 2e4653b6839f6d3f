package net.p4p.api.realm.models.exercise.trainermedia;

/**
 * Stored by ordinal in TrainerMediaSide, so the order of the constants must not change.
 */
public enum TrainerMediaSideType {
    SIMPLE,
    LEFT,
    RIGHT
}
