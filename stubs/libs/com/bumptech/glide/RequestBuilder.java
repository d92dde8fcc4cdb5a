// Stand-in for Glide (not served here): one load being set up: its model (URL, path, file, Uri,
// resource id, Drawable, Bitmap or bytes), its settings, and into(imageView) which starts it.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {
    private final Glide glide;
    private final Context context;
    private final Class<TranscodeType> transcodeClass;
    private Object model;

    RequestBuilder(Glide glide, Context context, Class<TranscodeType> transcodeClass) {
        this.glide = glide;
        this.context = context;
        this.transcodeClass = transcodeClass;
    }

    public RequestBuilder<TranscodeType> load(String string) {
        return loadGeneric(string);
    }

    public RequestBuilder<TranscodeType> load(Uri uri) {
        return loadGeneric(uri);
    }

    public RequestBuilder<TranscodeType> load(File file) {
        return loadGeneric(file);
    }

    public RequestBuilder<TranscodeType> load(Integer resourceId) {
        return loadGeneric(resourceId);
    }

    public RequestBuilder<TranscodeType> load(Drawable drawable) {
        return loadGeneric(drawable);
    }

    public RequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return loadGeneric(bitmap);
    }

    public RequestBuilder<TranscodeType> load(byte[] bytes) {
        return loadGeneric(bytes);
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        return loadGeneric(model);
    }

    private RequestBuilder<TranscodeType> loadGeneric(Object model) {
        this.model = model;
        return this;
    }

    /**
     * Shows the placeholder, then loads the model on a background thread (remote, file and Uri
     * models) and shows it on the main thread. A later load into the same view replaces this one.
     * Must be called on the main thread, as with the library.
     */
    public ViewTarget<ImageView, TranscodeType> into(ImageView view) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
        if (view == null) {
            throw new NullPointerException("Argument must not be null");
        }
        glide.loader.load(context, model, this, transcodeClass, view);
        return new ViewTarget<>(view);
    }
}
