// Stand-in for Glide (not served here): what Glide.with() returns; starts a load as a drawable,
// a bitmap or a GIF.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

/**
 * Unlike Glide's RequestManager, this one follows no Activity or Fragment lifecycle, so its loads
 * are neither paused nor cleared when the screen stops or is destroyed.
 */
public class RequestManager {
    private final Glide glide;
    private final Context context;

    RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(glide, context, Drawable.class);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(glide, context, Bitmap.class);
    }

    public RequestBuilder<GifDrawable> asGif() {
        return new RequestBuilder<>(glide, context, GifDrawable.class);
    }

    public RequestBuilder<Drawable> load(String string) {
        return asDrawable().load(string);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return asDrawable().load(uri);
    }

    public RequestBuilder<Drawable> load(File file) {
        return asDrawable().load(file);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return asDrawable().load(resourceId);
    }

    public RequestBuilder<Drawable> load(Drawable drawable) {
        return asDrawable().load(drawable);
    }

    public RequestBuilder<Drawable> load(Bitmap bitmap) {
        return asDrawable().load(bitmap);
    }

    public RequestBuilder<Drawable> load(byte[] bytes) {
        return asDrawable().load(bytes);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }
}
