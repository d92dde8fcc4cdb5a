// Stand-in for Firebase Analytics (not served here): logEvent keeps each event (name and
// parameters) in memory, in order, and writes it to the log; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static final List<Bundle> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static volatile FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle event = new Bundle();
        event.putString("name", name);
        event.putBundle("params", params != null ? new Bundle(params) : new Bundle());
        EVENTS.add(event);
        Log.i(TAG, "Logging event: name=" + name + ", params=" + (params != null ? bundleText(params) : "{}"));
    }

    /**
     * Stand-in only, for tests: the events logged in this process, oldest first, each a Bundle with
     * "name" (String) and "params" (Bundle).
     */
    public static List<Bundle> loggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    private static String bundleText(Bundle b) {
        StringBuilder sb = new StringBuilder("{");
        for (String key : b.keySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(b.get(key));
        }
        return sb.append('}').toString();
    }

    public static class Event {
        public static final String LOGIN = "login";

        protected Event() {
        }
    }

    public static class Param {
        public static final String METHOD = "method";

        protected Param() {
        }
    }
}
