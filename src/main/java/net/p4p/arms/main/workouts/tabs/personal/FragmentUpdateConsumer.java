/*
 * RxJava consumer that casts each emitted value to SessionSuccess and passes it to the fragment's
 * updateData; values of another type fail the cast.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import io.reactivex.functions.Consumer;

import net.p4p.arms.events.SessionSuccess;

public final class FragmentUpdateConsumer implements Consumer {
    private final PersonalWorkoutFragment fragment;

    public FragmentUpdateConsumer(PersonalWorkoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object success) throws Exception {
        this.fragment.updateData((SessionSuccess) success);
    }
}
