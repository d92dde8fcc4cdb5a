// Stand-in for Glide (not served here): the settings of a load (placeholder, error image, crop and
// other transformations, disk cache strategy, memory cache, priority), shared by RequestOptions and
// RequestBuilder; apply() copies the settings that another set has set.
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {
    private static final int PLACEHOLDER = 1;
    private static final int ERROR = 1 << 1;
    private static final int DISK_CACHE_STRATEGY = 1 << 2;
    private static final int PRIORITY = 1 << 3;
    private static final int SKIP_MEMORY_CACHE = 1 << 4;
    private static final int TRANSFORMATION = 1 << 5;

    private int fields;
    private Drawable placeholderDrawable;
    private int placeholderId;
    private Drawable errorDrawable;
    private int errorId;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    private Priority priority = Priority.NORMAL;
    private boolean skipMemoryCache;
    private List<Transformation<Bitmap>> transformations = new ArrayList<>();

    private T self() {
        return (T) this;
    }

    public T placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        placeholderId = 0;
        fields |= PLACEHOLDER;
        return self();
    }

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholderDrawable = null;
        fields |= PLACEHOLDER;
        return self();
    }

    public T error(Drawable drawable) {
        errorDrawable = drawable;
        errorId = 0;
        fields |= ERROR;
        return self();
    }

    public T error(int resourceId) {
        errorId = resourceId;
        errorDrawable = null;
        fields |= ERROR;
        return self();
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        if (strategy == null) {
            throw new NullPointerException("Argument must not be null");
        }
        diskCacheStrategy = strategy;
        fields |= DISK_CACHE_STRATEGY;
        return self();
    }

    public T priority(Priority priority) {
        if (priority == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.priority = priority;
        fields |= PRIORITY;
        return self();
    }

    public T skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        fields |= SKIP_MEMORY_CACHE;
        return self();
    }

    public T centerCrop() {
        return addTransformation(new CenterCrop());
    }

    /** Transformations run in the order they were set: centerCrop().transform(x) crops, then x. */
    public T transform(Transformation<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return addTransformation(transformation);
    }

    private T addTransformation(Transformation<Bitmap> transformation) {
        // Appends to the list, whereas Glide keeps one transformation per resource class, so in
        // Glide a later transform(x) replaces an earlier centerCrop() instead of running after it.
        transformations.add(transformation);
        fields |= TRANSFORMATION;
        return self();
    }

    public T apply(BaseRequestOptions<?> o) {
        if ((o.fields & PLACEHOLDER) != 0) {
            placeholderDrawable = o.placeholderDrawable;
            placeholderId = o.placeholderId;
        }
        if ((o.fields & ERROR) != 0) {
            errorDrawable = o.errorDrawable;
            errorId = o.errorId;
        }
        if ((o.fields & DISK_CACHE_STRATEGY) != 0) {
            diskCacheStrategy = o.diskCacheStrategy;
        }
        if ((o.fields & PRIORITY) != 0) {
            priority = o.priority;
        }
        if ((o.fields & SKIP_MEMORY_CACHE) != 0) {
            skipMemoryCache = o.skipMemoryCache;
        }
        if ((o.fields & TRANSFORMATION) != 0) {
            transformations = new ArrayList<>(o.transformations);
        }
        fields |= o.fields;
        return self();
    }

    @Override
    public T clone() {
        try {
            BaseRequestOptions<T> copy = (BaseRequestOptions<T>) super.clone();
            copy.transformations = new ArrayList<>(transformations);
            return (T) copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public final Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public final int getPlaceholderId() {
        return placeholderId;
    }

    public final Drawable getErrorPlaceholder() {
        return errorDrawable;
    }

    public final int getErrorId() {
        return errorId;
    }

    public final DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public final Priority getPriority() {
        return priority;
    }

    public final boolean isMemoryCacheable() {
        return !skipMemoryCache;
    }

    /** The transformations in the order they run. */
    public final List<Transformation<Bitmap>> getTransformationList() {
        // Glide has no such list; its getTransformations() gives a map keyed by resource class.
        return Collections.unmodifiableList(transformations);
    }
}
