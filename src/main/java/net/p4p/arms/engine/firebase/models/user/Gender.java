/*
 * A profile's gender; NOT_SET stays unless Facebook reports male or female.
 */
package net.p4p.arms.engine.firebase.models.user;

public enum Gender {
    NOT_SET,
    MALE,
    FEMALE
}
