// Stand-in for Firebase Auth (not served here): a wrong or malformed credential (a wrong SMS code,
// an unknown verification id, a malformed phone number).
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
