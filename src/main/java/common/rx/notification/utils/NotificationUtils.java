package common.rx.notification.utils;

import common.rx.notification.errors.EmptyDataException;

import io.reactivex.Notification;

import java.util.List;
import java.util.Map;

import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.core.data.handlers.NotificationHandler;
import net.p4p.arms.engine.firebase.models.workout.UserWorkout;

public class NotificationUtils {

    /**
     * A completion becomes an EmptyDataException error, so that every result past this step is a
     * value or an error with its cause.
     */
    public static <T> Notification<T> process(Notification<T> notification) {
        if (notification.isOnComplete()) {
            return Notification.createOnError(new EmptyDataException());
        }
        return notification;
    }

    /**
     * The handler turns a value into the user's workouts; a failure there becomes an error and
     * an error passes on unchanged.
     */
    public static Notification<List<Workout>> process(Notification<Map<String, UserWorkout>> notification, NotificationHandler handler) {
        if (!notification.isOnNext()) {
            return Notification.createOnError(notification.getError());
        }
        try {
            return Notification.createOnNext(handler.handle(notification.getValue()));
        } catch (Exception e) {
            return Notification.createOnError(e);
        }
    }
}
