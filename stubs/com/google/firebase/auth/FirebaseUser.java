// Stand-in for Firebase auth's FirebaseUser (com.google.firebase.auth): an id, and a photo URL only
// when a provider gave one (none does here).
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String uid;
    private final Uri photoUrl;

    FirebaseUser(String uid, Uri photoUrl) {
        this.uid = uid;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
