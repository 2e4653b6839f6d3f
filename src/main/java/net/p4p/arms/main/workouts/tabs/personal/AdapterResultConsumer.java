/*
 * RxJava consumer bound to one adapter and one workout at construction; each emitted value is cast
 * to SessionSuccess and passed with that workout to the adapter's handleResult.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import io.reactivex.functions.Consumer;

import net.p4p.api.realm.models.workout.Workout;

import net.p4p.arms.events.SessionSuccess;

public final class AdapterResultConsumer implements Consumer {
    private final PersonalWorkoutAdapter adapter;
    private final Workout workout;

    public AdapterResultConsumer(PersonalWorkoutAdapter adapter, Workout workout) {
        this.adapter = adapter;
        this.workout = workout;
    }

    @Override
    public final void accept(Object success) throws Exception {
        // A value of any other type fails this cast with ClassCastException.
        this.adapter.handleResult(this.workout, (SessionSuccess) success);
    }
}
