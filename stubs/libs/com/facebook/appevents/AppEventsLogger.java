// Stand-in for Facebook app events (not served here): an ad-event logger with no server. Events
// and app activations are recorded in memory in order; flush() marks the pending ones sent. With
// LoggingBehavior.APP_EVENTS on, each is also written to the log.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final String TAG = "FacebookSDK.AppEvents";
    private static final List<String> RECORDED = new ArrayList<>();
    private static final List<String> FLUSHED = new ArrayList<>();

    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public static void activateApp(Application application) {
        record("fb_mobile_activate_app", null, application.getPackageName());
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, parameters, packageName);
    }

    /** Marks the events recorded so far as sent. */
    public void flush() {
        synchronized (RECORDED) {
            if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
                Log.d(TAG, "Flushing " + (RECORDED.size() - FLUSHED.size()) + " app events");
            }
            FLUSHED.clear();
            FLUSHED.addAll(RECORDED);
        }
    }

    private static void record(String eventName, Bundle parameters, String packageName) {
        synchronized (RECORDED) {
            RECORDED.add(eventName);
        }
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d(TAG, "Event '" + eventName + "' for " + packageName
                    + (parameters != null ? " with " + parameters : ""));
        }
    }
}
