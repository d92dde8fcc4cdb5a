// Stand-in for Firebase Instance ID (not served here): an id and a push token made once per
// install and kept in SharedPreferences; deleteInstanceId drops both, so the next call makes new
// ones. Nothing is registered with a server.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid.standin";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseInstanceId instance;

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (FirebaseInstanceId.class) {
            if (instance == null || instance.app != app) {
                instance = new FirebaseInstanceId(app);
            }
            return instance;
        }
    }

    private SharedPreferences prefs() {
        return app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getId() {
        synchronized (FirebaseInstanceId.class) {
            String id = prefs().getString(KEY_ID, null);
            if (id == null) {
                id = random(22);
                prefs().edit().putString(KEY_ID, id).commit();
            }
            return id;
        }
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            String token = prefs().getString(KEY_TOKEN, null);
            if (token == null) {
                token = getId() + ":APA91b" + random(134);
                prefs().edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String id = getId();
        final String token = getToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    /** Drops the id and its token; the next getId / getToken / getInstanceId makes new ones. */
    public void deleteInstanceId() throws IOException {
        synchronized (FirebaseInstanceId.class) {
            if (!prefs().edit().remove(KEY_ID).remove(KEY_TOKEN).commit()) {
                throw new IOException("Cannot delete the instance id");
            }
        }
    }

    /** Drops the token only; the next getToken makes a new one for the same id. */
    public void deleteToken(String senderId, String scope) throws IOException {
        synchronized (FirebaseInstanceId.class) {
            prefs().edit().remove(KEY_TOKEN).commit();
        }
    }

    private static String random(int length) {
        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}
