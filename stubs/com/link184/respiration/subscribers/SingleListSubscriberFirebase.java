// Stand-in for Respiration's SingleListSubscriberFirebase (com.link184.respiration.subscribers):
// receives a list repository's notifications one child at a time, as onReceive(key, value); an
// error (or an empty list) goes to onFailure.
package com.link184.respiration.subscribers;

import android.util.Log;

import java.util.Map;

import io.reactivex.Notification;
import io.reactivex.observers.DisposableObserver;

public abstract class SingleListSubscriberFirebase<T> extends DisposableObserver<Notification<Map<String, T>>> {

    public abstract void onReceive(String key, T data);

    public void onFailure(Throwable error) {
        Log.e("SingleListSubscriber", String.valueOf(error.getMessage()), error);
    }

    @Override
    public void onNext(Notification<Map<String, T>> notification) {
        if (notification.isOnNext()) {
            for (Map.Entry<String, T> entry : notification.getValue().entrySet()) {
                onReceive(entry.getKey(), entry.getValue());
            }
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
