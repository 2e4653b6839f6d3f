// Stand-in for Firebase auth's FacebookAuthProvider (com.google.firebase.auth).
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
