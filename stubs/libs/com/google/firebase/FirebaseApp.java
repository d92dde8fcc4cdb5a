// Stand-in for Firebase (not served here): the default app, holding the application context the
// other Firebase stand-ins use. The library's init provider is not merged here, so getInstance()
// takes the running application; a new application (as in each Robolectric test) gets a new app,
// and the Firebase stand-ins start afresh with it.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static volatile FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static FirebaseApp initializeApp(Context context) {
        synchronized (FirebaseApp.class) {
            if (defaultApp == null) {
                Context app = context.getApplicationContext();
                defaultApp = new FirebaseApp(app != null ? app : context);
            }
            return defaultApp;
        }
    }

    public static FirebaseApp getInstance() {
        Context current = currentApplication();
        synchronized (FirebaseApp.class) {
            if (current != null && (defaultApp == null || defaultApp.applicationContext != current)) {
                defaultApp = new FirebaseApp(current);
            }
            if (defaultApp == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                        + "Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return defaultApp;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // fall through
        }
        try {
            Object app = Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // fall through
        }
        return null;
    }
}
