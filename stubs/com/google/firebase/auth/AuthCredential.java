// Stand-in for Firebase auth's AuthCredential (com.google.firebase.auth): a provider and the token
// it issued.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
