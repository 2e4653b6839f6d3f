// Stand-in for Respiration's SubscriberFirebase (com.link184.respiration.subscribers): receives a
// repository's value notifications, a value as onSuccess and an error (or no data) as onFailure.
package com.link184.respiration.subscribers;

import android.util.Log;

import io.reactivex.Notification;
import io.reactivex.observers.DisposableObserver;

public abstract class SubscriberFirebase<T> extends DisposableObserver<Notification<T>> {

    public abstract void onSuccess(T data);

    public void onFailure(Throwable error) {
        Log.e("SubscriberFirebase", String.valueOf(error.getMessage()), error);
    }

    @Override
    public void onNext(Notification<T> notification) {
        if (notification.isOnNext()) {
            onSuccess(notification.getValue());
        } else if (notification.isOnError()) {
            onFailure(notification.getError());
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }
}
