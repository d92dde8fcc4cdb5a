// Stand-in for Firebase Auth (not served here): a failed Firebase Auth call (its error code is
// taken but not kept).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
    }
}
