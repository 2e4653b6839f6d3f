// Stand-in for Respiration's ListRepository (com.link184.respiration.repository): children by key
// under the signed-in user's node; subscribers get the current children (ordered by key) at once
// and then each change (no children, or nobody signed in, comes as NullFirebaseDataSnapshot).
package com.link184.respiration.repository;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.link184.respiration.subscribers.SingleListSubscriberFirebase;

import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class ListRepository<T> extends FirebaseRepository<T> {

    private final Subject<Notification<Map<String, T>>> subject =
            BehaviorSubject.<Notification<Map<String, T>>>create().toSerialized();

    public ListRepository(Class<T> dataClass) {
        super(dataClass);
        publish();
    }

    public Observable<Notification<Map<String, T>>> asListObservable() {
        return subject.hide();
    }

    public void subscribe(SingleListSubscriberFirebase<T> subscriber) {
        subject.subscribe(subscriber);
    }

    /** Writes one child; a null value removes it. */
    public void setValue(String key, T value) {
        JsonElement data = read();
        JsonObject children = data == null ? new JsonObject() : data.getAsJsonObject();
        if (value == null) {
            children.remove(key);
        } else {
            children.add(key, GSON.toJsonTree(value));
        }
        write(children.size() == 0 ? null : children);
    }

    /** Removes every child. */
    public void removeValue() {
        write(null);
    }

    @Override
    protected void publish() {
        JsonElement data = read();
        if (data == null) {
            subject.onNext(Notification.<Map<String, T>>createOnError(new NullFirebaseDataSnapshot()));
            return;
        }
        Map<String, T> children = new TreeMap<>();
        for (Map.Entry<String, JsonElement> child : data.getAsJsonObject().entrySet()) {
            children.put(child.getKey(), GSON.fromJson(child.getValue(), dataClass));
        }
        subject.onNext(Notification.createOnNext(children));
    }
}
