// Stand-in for Firebase Auth (not served here): the signed-in user; getIdToken issues ID tokens
// that FirebaseAuth.phoneForIdToken maps back to the user's phone.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;
    private String idToken;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProviderId() {
        return "firebase";
    }

    /** A new token when forceRefresh is true or none was issued yet; else the last one. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        synchronized (this) {
            if (forceRefresh || idToken == null) {
                idToken = FirebaseAuth.issueIdToken(phoneNumber);
            }
            return Tasks.forResult(new GetTokenResult(idToken));
        }
    }
}
