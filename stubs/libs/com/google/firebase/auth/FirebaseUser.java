// Stand-in for Firebase Auth (not served here): the signed-in user; getIdToken issues ID tokens
// that FirebaseAuth.phoneForIdToken maps back to the user's phone (or fail once after
// failNextIdTokenForTest).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String phoneNumber;
    private String idToken;
    private static volatile Exception nextIdTokenFailure;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The next getIdToken fails with this error (e.g. the network dropped): for tests. */
    public static void failNextIdTokenForTest(Exception e) {
        nextIdTokenFailure = e;
    }

    /** A new token when forceRefresh is true or none was issued yet; else the last one. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        synchronized (this) {
            Exception failure = nextIdTokenFailure;
            nextIdTokenFailure = null;
            if (failure != null) {
                return Tasks.forException(failure);
            }
            if (forceRefresh || idToken == null) {
                idToken = FirebaseAuth.issueIdToken(phoneNumber);
            }
            return Tasks.forResult(new GetTokenResult(idToken));
        }
    }
}
