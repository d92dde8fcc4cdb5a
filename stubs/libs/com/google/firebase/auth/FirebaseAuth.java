// Stand-in for Firebase Auth (not served here): phone sign-in. signInWithCredential succeeds only
// when the code matches the one sent for the credential's verification id (see PhoneAuthProvider);
// the signed-in user's ID tokens are random strings that phoneForIdToken maps back to the phone.
// Phones are kept normalized: '+' and the digits.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAuth {
    private static final String TAG = "FirebaseAuth";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> PHONE_BY_ID_TOKEN = new ConcurrentHashMap<>();
    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private volatile FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (FirebaseAuth.class) {
            if (instance == null || instance.app != app) {
                instance = new FirebaseAuth(app);
            }
            return instance;
        }
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (!(credential instanceof PhoneAuthCredential)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                    "Only phone credentials are supported."));
        }
        PhoneAuthCredential phoneCredential = (PhoneAuthCredential) credential;
        String phone;
        try {
            phone = PhoneAuthProvider.redeem(phoneCredential.getVerificationId(), phoneCredential.getSmsCode());
        } catch (FirebaseAuthInvalidCredentialsException e) {
            Log.w(TAG, "signInWithCredential failed: " + e.getMessage());
            return Tasks.forException(e);
        }
        final FirebaseUser user = new FirebaseUser(phone);
        currentUser = user;
        Log.i(TAG, "Signed in " + phone);
        return Tasks.forResult(() -> user);
    }

    /** The phone an ID token issued by this stand-in was issued for, or null. */
    public static String phoneForIdToken(String idToken) {
        return idToken == null ? null : PHONE_BY_ID_TOKEN.get(idToken);
    }

    static String issueIdToken(String phone) {
        String token = randomString(40);
        PHONE_BY_ID_TOKEN.put(token, phone);
        return token;
    }

    static String randomString(int length) {
        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}
