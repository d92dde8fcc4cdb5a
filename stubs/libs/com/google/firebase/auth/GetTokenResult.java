// Stand-in for Firebase Auth (not served here): an ID token of the signed-in user; the server
// stand-in checks it with FirebaseAuth.phoneForIdToken.
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
