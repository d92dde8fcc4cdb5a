// Stand-in for Glide (not served here): base of the bitmap transformations (centre crop, circle,
// rounded corners); subclasses draw the new bitmap in transform(pool, bitmap, width, height).
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    private static final BitmapPool POOL = new BitmapPoolAdapter();

    /** Applies this transformation for a target of the given size; a size of 0 means the bitmap's own. */
    public final Bitmap transform(Context context, Bitmap toTransform, int outWidth, int outHeight) {
        int w = outWidth > 0 ? outWidth : toTransform.getWidth();
        int h = outHeight > 0 ? outHeight : toTransform.getHeight();
        return transform(POOL, toTransform, w, h);
    }

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
