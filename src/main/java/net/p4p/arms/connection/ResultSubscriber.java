/*
 * Unwraps Rx Notification items: an onNext notification goes to onSuccess and an onError
 * notification goes to onFailure. Errors wrapped this way therefore arrive as ordinary items,
 * while a completion notification is ignored.
 */
package net.p4p.arms.connection;

import io.reactivex.Notification;
import io.reactivex.observers.DisposableObserver;

public abstract class ResultSubscriber<T> extends DisposableObserver<Notification<T>> {

    public abstract void onSuccess(T value);

    public abstract void onFailure(Throwable e);

    @Override
    public final void onNext(Notification<T> notification) {
        if (notification.isOnNext()) {
            this.onSuccess(notification.getValue());
        }
        if (notification.isOnError()) {
            this.onFailure(notification.getError());
        }
    }

    @Override
    public final void onComplete() {}

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
    }
}
