// Stand-in for Firebase auth's AuthResult (com.google.firebase.auth): what a successful sign-in
// gives; the app reads the signed-in user from FirebaseAuth instead.
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
