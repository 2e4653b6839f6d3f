// Stand-in for Respiration's repository base (com.link184.respiration.repository): there is no
// database server. A repository keeps its data in memory under the signed-in user's node (keyed by
// the current FirebaseAuth user's id), as JSON, so readers get copies as from a database; nothing
// is written while nobody is signed in. Each change of the data, or of the signed-in user, is
// told to the subscribers.
package com.link184.respiration.repository;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseRepository<T> {

    protected static final Gson GSON = new Gson();

    protected final Class<T> dataClass;
    private final Map<String, JsonElement> nodes = new HashMap<>();
    private final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();

    protected FirebaseRepository(Class<T> dataClass) {
        this.dataClass = dataClass;
        firebaseAuth.addAuthStateListener(auth -> publish());
    }

    public FirebaseAuth getFirebaseAuth() {
        return firebaseAuth;
    }

    /** A copy of the signed-in user's data, or null when there is none or nobody is signed in. */
    protected JsonElement read() {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        synchronized (nodes) {
            JsonElement data = user == null ? null : nodes.get(user.getUid());
            return data == null ? null : data.deepCopy();
        }
    }

    /** Replaces the signed-in user's data (null removes it); subscribers hear of it if it changed. */
    protected void write(JsonElement data) {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user == null) {
            return;
        }
        synchronized (nodes) {
            JsonElement old = nodes.get(user.getUid());
            if (old == null ? data == null : old.equals(data)) {
                return;
            }
            if (data == null) {
                nodes.remove(user.getUid());
            } else {
                nodes.put(user.getUid(), data.deepCopy());
            }
        }
        publish();
    }

    /** Sends the current data to the subscribers. */
    protected abstract void publish();
}
