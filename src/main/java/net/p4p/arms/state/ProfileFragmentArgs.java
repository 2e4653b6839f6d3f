/*
 * Wraps a ProfileFragmentState as a b_2 subclass. Construction throws through
 * Intrinsics.checkParameterIsNotNull on null, so getProfileFragmentState returns a non-null value.
 */
package net.p4p.arms.state;

import kotlin.jvm.internal.Intrinsics;

import n.a.a.h.a.b_2;

import net.p4p.arms.main.profile.ProfileFragmentState;

public final class ProfileFragmentArgs extends b_2 {

    private final ProfileFragmentState profileFragmentState;

    public ProfileFragmentArgs(ProfileFragmentState profileFragmentState) {
        super();
        Intrinsics.checkParameterIsNotNull(profileFragmentState, "profileFragmentState");
        this.profileFragmentState = profileFragmentState;
    }

    public final ProfileFragmentState getProfileFragmentState() {
        return profileFragmentState;
    }
}
