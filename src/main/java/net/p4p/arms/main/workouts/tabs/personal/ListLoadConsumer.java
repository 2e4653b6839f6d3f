/*
 * Consumer for the placeholder load started after a failure for premium users; it casts the
 * emitted list and shows it through showWorkoutsWithDefaultId, with item id -2.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListLoadConsumer implements Consumer {
    private final PersonalWorkoutPresenter.WorkoutsSubscriber subscriber;

    public ListLoadConsumer(PersonalWorkoutPresenter.WorkoutsSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public final void accept(Object items) throws Exception {
        this.subscriber.showWorkoutsWithDefaultId((List) items);
    }
}
