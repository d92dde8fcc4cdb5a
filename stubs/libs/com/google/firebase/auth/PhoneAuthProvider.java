// Stand-in for Firebase Auth (not served here): phone verification. verifyPhoneNumber makes a
// 6-digit code and a verification id, prints "SMS to <phone>: <code>" on the console instead of
// sending an SMS, and calls onCodeSent on the main thread (a malformed phone gets
// onVerificationFailed, as does the next call after failNextVerificationForTest). getCredential
// pairs an id with a typed code for FirebaseAuth.signInWithCredential; lastCodeSentTo lets a test
// read the code.
// Phones are normalized to '+' and the digits.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneAuthProvider {
    public static final String PROVIDER_ID = "phone";

    private static final String TAG = "PhoneAuthProvider";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** verification id -> {phone, code}; an id is used up by a successful sign-in. */
    private static final Map<String, String[]> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, String> LAST_CODE_BY_PHONE = new ConcurrentHashMap<>();
    private static volatile FirebaseException nextFailure;

    private PhoneAuthProvider() {
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final OnVerificationStateChangedCallbacks callbacks = options.getCallbacks();
        final String phone = normalize(options.getPhoneNumber());
        Handler main = new Handler(Looper.getMainLooper());
        int digits = phone.length() - 1;
        final FirebaseException failure = nextFailure;
        nextFailure = null;
        if (failure != null) {
            main.post(() -> callbacks.onVerificationFailed(failure));
            return;
        }
        if (!phone.startsWith("+") || digits < 7 || digits > 15) {
            final FirebaseException e = new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER",
                    "The format of the phone number provided is incorrect: " + options.getPhoneNumber());
            main.post(() -> callbacks.onVerificationFailed(e));
            return;
        }
        final String code = String.format("%06d", RANDOM.nextInt(1000000));
        final String verificationId = FirebaseAuth.randomString(36);
        SESSIONS.put(verificationId, new String[] {phone, code});
        LAST_CODE_BY_PHONE.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        Log.i(TAG, "SMS to " + phone + ": " + code);
        final ForceResendingToken token = new ForceResendingToken();
        main.post(() -> callbacks.onCodeSent(verificationId, token));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The next verifyPhoneNumber fails with this error (e.g. the SMS quota used up): for tests. */
    public static void failNextVerificationForTest(FirebaseException e) {
        nextFailure = e;
    }

    /** The last code sent to this phone (any formatting), or null: for tests. */
    public static String lastCodeSentTo(String phone) {
        return phone == null ? null : LAST_CODE_BY_PHONE.get(normalize(phone));
    }

    /** Checks the code against the verification id and uses the id up; returns the phone. */
    static String redeem(String verificationId, String smsCode) throws FirebaseAuthInvalidCredentialsException {
        String[] session = verificationId == null ? null : SESSIONS.get(verificationId);
        if (session == null) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID",
                    "The verification ID used to create the phone auth credential is invalid.");
        }
        if (smsCode == null || !session[1].equals(smsCode.trim())) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The SMS verification code used to create the phone auth credential is invalid.");
        }
        SESSIONS.remove(verificationId);
        return session[0];
    }

    static String normalize(String phone) {
        StringBuilder sb = new StringBuilder();
        String p = phone == null ? "" : phone.trim();
        if (p.startsWith("+")) {
            sb.append('+');
        }
        for (int i = 0; i < p.length(); i++) {
            char c = p.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
