// Stand-in for Firebase Cloud Messaging (not served here): the auto-init switch (kept in
// SharedPreferences) and the push token, which is the FirebaseInstanceId token of this install.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

/**
 * Both token calls finish at once on the caller's thread; the auto-init flag defaults to true and
 * is only stored, since getToken never reads it.
 */
public class FirebaseMessaging {
    private static final String PREFS = "com.google.firebase.messaging.standin";
    private static final String KEY_AUTO_INIT = "auto_init";
    private static FirebaseMessaging instance;

    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (FirebaseMessaging.class) {
            if (instance == null || instance.app != app) {
                instance = new FirebaseMessaging(app);
            }
            return instance;
        }
    }

    private SharedPreferences prefs() {
        return app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isAutoInitEnabled() {
        return prefs().getBoolean(KEY_AUTO_INIT, true);
    }

    public void setAutoInitEnabled(boolean enable) {
        prefs().edit().putBoolean(KEY_AUTO_INIT, enable).apply();
    }

    public Task<String> getToken() {
        return Tasks.forResult(FirebaseInstanceId.getInstance().getToken());
    }

    public Task<Void> deleteToken() {
        try {
            FirebaseInstanceId.getInstance().deleteToken("", "FCM");
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
