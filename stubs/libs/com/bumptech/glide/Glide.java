// Stand-in for Glide (not served here): loads an image from a URL, file, Uri, resource, Drawable or
// Bitmap into an ImageView. with() starts a load, get() gives the process-wide loader whose memory
// cache clearMemory() empties.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class Glide {
    private static volatile Glide glide;

    final StandInLoader loader;

    private final Context applicationContext;

    private Glide(Context applicationContext) {
        this.applicationContext = applicationContext;
        loader = new StandInLoader(applicationContext);
    }

    /** The loader of this application (a new application, as in each Robolectric test, gets a new one). */
    public static Glide get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (Glide.class) {
            if (glide == null || glide.applicationContext != app) {
                glide = new Glide(app);
            }
            return glide;
        }
    }

    /** Empties the memory cache; call on the main thread. */
    public void clearMemory() {
        loader.clearMemory();
    }

    public static RequestManager with(Context context) {
        if (context == null) {
            throw new NullPointerException("You cannot start a load on a null Context");
        }
        return new RequestManager(get(context), context);
    }

    public static RequestManager with(Activity activity) {
        return with((Context) activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return with((Context) activity);
    }

    public static RequestManager with(Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            throw new NullPointerException(
                    "You cannot start a load on a fragment before it is attached or after it is destroyed");
        }
        return with(context);
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }
}
