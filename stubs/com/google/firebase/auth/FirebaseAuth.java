// Stand-in for Firebase auth (com.google.firebase.auth): there is no auth server. It signs in
// whatever credential or email/password it is handed (the same credential or email gives the same
// user id), keeps the current user in this process, and tells its listeners of each change. No
// email is sent.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return signIn(credential.provider + ":" + credential.token);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return signIn("password:" + email);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return signIn("password:" + email);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        return Tasks.forResult(null);
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public synchronized void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
    }

    private Task<AuthResult> signIn(String account) {
        setCurrentUser(new FirebaseUser(UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString()));
        return Tasks.forResult(new AuthResult());
    }

    private void setCurrentUser(FirebaseUser user) {
        List<AuthStateListener> toTell;
        synchronized (this) {
            currentUser = user;
            toTell = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : toTell) {
            listener.onAuthStateChanged(this);
        }
    }
}
