// Stand-in for Firebase Auth (not served here): the result of a sign-in, the signed-in user.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
