/*
 * Wraps a HeartRateFragmentState as a b_2 subclass. The constructor rejects null through Kotlin's
 * Intrinsics.checkParameterIsNotNull, so the getter always returns the non-null instance it was
 * given.
 */
package net.p4p.arms.state;

import kotlin.jvm.internal.Intrinsics;

import n.a.a.h.a.b_2;

import net.p4p.arms.main.settings.edit.pages.heartrate.HeartRateFragmentState;

public final class HeartRateFragmentArgs extends b_2 {

    private final HeartRateFragmentState heartRateFragmentState;

    public HeartRateFragmentArgs(HeartRateFragmentState heartRateFragmentState) {
        super();
        Intrinsics.checkParameterIsNotNull(heartRateFragmentState, "heartRateFragmentState");
        this.heartRateFragmentState = heartRateFragmentState;
    }

    public final HeartRateFragmentState getHeartRateFragmentState() {
        return heartRateFragmentState;
    }
}
