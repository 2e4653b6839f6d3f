package common.rx.notification.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import common.rx.notification.errors.EmptyDataException;

import io.reactivex.Notification;

import java.util.Collections;
import java.util.Map;

import net.p4p.arms.core.data.handlers.NotificationHandler;
import net.p4p.arms.engine.firebase.models.workout.UserWorkout;

import org.junit.Test;

public class NotificationUtilsTest {

    @Test
    public void emptyResultsAndFailuresBecomeErrorsWithTheirCause() {
        assertTrue(NotificationUtils.process(Notification.createOnComplete()).getError() instanceof EmptyDataException);
        assertTrue(NotificationUtils.process(Notification.createOnNext(Collections.emptyMap())).isOnNext());

        IllegalStateException cause = new IllegalStateException();
        Notification<Map<String, UserWorkout>> failed = Notification.createOnError(cause);
        assertSame(cause, NotificationUtils.process(failed).getError());
        assertSame(cause, NotificationUtils.process(failed, (NotificationHandler) null).getError());
    }
}
