package net.p4p.arms.main.workouts.tabs.personal;

import io.reactivex.Notification;
import io.reactivex.functions.Function;

import common.rx.notification.utils.NotificationUtils;

/**
 * Stateless shared mapper that hands its input, which must be a Notification, to
 * NotificationUtils.process.
 */
public final class ObservableResultMapper implements Function {
    public static final ObservableResultMapper INSTANCE = new ObservableResultMapper();

    private ObservableResultMapper() {
    }

    @Override
    public final Object apply(Object notification) {
        return NotificationUtils.process((Notification) notification);
    }
}
