/*
 * Consumer for the normal load after success; it casts the emitted list and shows it through
 * showWorkoutsWithFirstItemId, with the presenter's stored first workout id.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListSaveConsumer implements Consumer {
    private final PersonalWorkoutPresenter.WorkoutsSubscriber subscriber;

    public ListSaveConsumer(PersonalWorkoutPresenter.WorkoutsSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public final void accept(Object items) throws Exception {
        this.subscriber.showWorkoutsWithFirstItemId((List) items);
    }
}
