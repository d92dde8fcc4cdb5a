// Stand-in for Firebase Remote Config (not served here): answers the app's own defaults. There is
// no remote server, so setDefaultsAsync(R.xml.x) reads that XML resource's
// <entry><key/><value/></entry> pairs, fetchAndActivate activates only what a test set as fetched
// (setFetchedValueForTest, stand-in only), and getBoolean answers an activated value, else the
// defaults (false for a missing key).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private static final Map<String, String> fetched = new ConcurrentHashMap<>();
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> active = new ConcurrentHashMap<>();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (FirebaseRemoteConfig.class) {
            if (instance == null || instance.app != app) {
                instance = new FirebaseRemoteConfig(app);
            }
            return instance;
        }
    }

    /**
     * The settings are kept but never read: nothing is fetched here, so the minimum fetch interval
     * has no effect, while Firebase skips a fetch that comes within that interval.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            Map<String, String> parsed = parseDefaults(app.getApplicationContext(), resourceId);
            defaults.clear();
            defaults.putAll(parsed);
            return Tasks.forResult(null);
        } catch (Exception e) {
            Log.e(TAG, "Cannot read the defaults resource " + resourceId, e);
            return Tasks.forException(e);
        }
    }

    /** Stand-in only: the value the remote server would hand out for key (null: none). */
    public static void setFetchedValueForTest(String key, String value) {
        if (value == null) fetched.remove(key); else fetched.put(key, value);
    }

    /** Completes at once; true when fetched values were activated. */
    public Task<Boolean> fetchAndActivate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public boolean getBoolean(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        if (value == null) {
            return false;
        }
        String v = value.trim().toLowerCase(Locale.ROOT);
        switch (v) {
            case "1": case "true": case "t": case "yes": case "y": case "on":
                return true;
            case "0": case "false": case "f": case "no": case "n": case "off": case "":
                return false;
            // Firebase goes on to the default value when the active value is not a boolean; here
            // that case gives false without looking at the defaults.
            default:
                Log.w(TAG, "Value '" + value + "' of key " + key + " is not a boolean");
                return false;
        }
    }

    private static Map<String, String> parseDefaults(Context context, int resourceId) throws Exception {
        Map<String, String> result = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        result.put(key, value == null ? "" : value);
                    }
                    tag = null;
                }
                event = parser.next();
            }
        } finally {
            parser.close();
        }
        return result;
    }
}
