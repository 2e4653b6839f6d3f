// Stand-in for Respiration's single-value repository (com.link184.respiration.repository): one
// value under the signed-in user's node; a subscriber gets the current value at once and then each
// change (no data, or nobody signed in, comes as NullFirebaseDataSnapshot).
package com.link184.respiration.repository;

import com.google.gson.JsonElement;
import com.link184.respiration.subscribers.SubscriberFirebase;

import io.reactivex.Notification;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class GeneralRepository<T> extends FirebaseRepository<T> {

    private final Subject<Notification<T>> subject = BehaviorSubject.<Notification<T>>create().toSerialized();

    public GeneralRepository(Class<T> dataClass) {
        super(dataClass);
        publish();
    }

    public T getValue() {
        JsonElement data = read();
        return data == null ? null : GSON.fromJson(data, dataClass);
    }

    public void setValue(T value) {
        write(value == null ? null : GSON.toJsonTree(value));
    }

    public void subscribe(SubscriberFirebase<T> subscriber) {
        subject.subscribe(subscriber);
    }

    @Override
    protected void publish() {
        T value = getValue();
        subject.onNext(value == null
                ? Notification.<T>createOnError(new NullFirebaseDataSnapshot())
                : Notification.createOnNext(value));
    }
}
