// Stand-in for Glide (not served here): the loading engine behind Glide: a pool of background
// threads ordered by priority, a memory cache of decoded bitmaps, a disk cache of fetched remote
// bytes, downsampling to the view's size, and delivery on the main thread.
package com.bumptech.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Unlike Glide's engine, this one has no bitmap pool, exactly four threads, and a memory cache of
 * an eighth of the heap. Its disk cache is plain files named by the SHA-1 of the URL, with no size
 * limit or eviction, where Glide caps its disk cache at 250 MB.
 */
final class StandInLoader {
    private static final String TAG = "Glide";
    private static final int MAX_UNKNOWN_SIZE = 2048;

    private final Context appContext;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache;
    private final ThreadPoolExecutor executor;
    private final AtomicLong sequence = new AtomicLong();
    /** The current load of each view; main thread only. */
    private final Map<ImageView, Object> current = new WeakHashMap<>();

    StandInLoader(Context appContext) {
        this.appContext = appContext;
        int cacheBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount());
            }
        };
        executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                r -> {
                    Thread t = new Thread(r, "glide-source-thread");
                    t.setDaemon(true);
                    return t;
                });
        executor.allowCoreThreadTimeOut(true);
    }

    void clearMemory() {
        memoryCache.evictAll();
    }

    void load(Context context, Object model, BaseRequestOptions<?> options, Class<?> transcodeClass, ImageView view) {
        final Object token = new Object();
        current.put(view, token);

        final List<Transformation<Bitmap>> transformations = new ArrayList<>(options.getTransformationList());
        final DiskCacheStrategy diskCacheStrategy = options.getDiskCacheStrategy();
        final boolean memoryCacheable = options.isMemoryCacheable();
        final Drawable placeholder = resolve(context, options.getPlaceholderDrawable(), options.getPlaceholderId());
        final Drawable error = resolve(context, options.getErrorPlaceholder(), options.getErrorId());
        final int[] size = targetSize(view);
        // Glide waits for layout when the view's size is unknown. Here the load starts at once; a
        // zero size decodes up to 2048 pixels a side and leaves the crop to the view.
        final boolean cropByView = size[0] <= 0 || size[1] <= 0;

        // A null model shows the error drawable, else the placeholder; no fallback drawable is
        // consulted, unlike Glide.
        if (model == null) {
            Log.w(TAG, "Load failed: the model is null");
            view.setImageDrawable(error != null ? error : placeholder);
            return;
        }
        if (model instanceof Drawable) {
            view.setImageDrawable((Drawable) model);
            return;
        }
        // Resource ids load synchronously on the main thread with no placeholder and no caching,
        // whereas Glide runs them through its engine off the main thread.
        if (model instanceof Integer) {
            loadResource(context, (Integer) model, transformations, transcodeClass, size, view, placeholder, error);
            return;
        }

        final String key = model + "|" + transformations + "|" + size[0] + "x" + size[1];
        if (memoryCacheable) {
            Bitmap cached = memoryCache.get(key);
            if (cached != null) {
                deliver(context, view, cached, transcodeClass, transformations, cropByView);
                return;
            }
        }
        view.setImageDrawable(placeholder);
        final Context ctx = context;
        executor.execute(new Job(options.getPriority().ordinal(), sequence.incrementAndGet(), () -> {
            Bitmap result;
            try {
                Bitmap decoded = decode(ctx, model, diskCacheStrategy, size);
                result = transform(ctx, decoded, transformations, size);
            } catch (Throwable e) {
                Log.w(TAG, "Load failed for " + model, e);
                main.post(() -> {
                    if (current.get(view) == token) {
                        current.remove(view);
                        view.setImageDrawable(error != null ? error : placeholder);
                    }
                });
                return;
            }
            if (memoryCacheable) {
                memoryCache.put(key, result);
            }
            final Bitmap shown = result;
            main.post(() -> {
                if (current.get(view) == token) {
                    current.remove(view);
                    deliver(ctx, view, shown, transcodeClass, transformations, cropByView);
                }
            });
        }));
    }

    private void loadResource(Context context, int resId, List<Transformation<Bitmap>> transformations,
                              Class<?> transcodeClass, int[] size, ImageView view, Drawable placeholder, Drawable error) {
        current.remove(view);
        Drawable drawable;
        try {
            drawable = context.getResources().getDrawable(resId, context.getTheme());
        } catch (RuntimeException e) {
            Log.w(TAG, "Load failed for resource " + resId, e);
            view.setImageDrawable(error != null ? error : placeholder);
            return;
        }
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (transcodeClass == Bitmap.class || !transformations.isEmpty()) {
            bitmap = drawToBitmap(drawable);
        }
        if (bitmap == null) {
            view.setImageDrawable(drawable);
            return;
        }
        deliver(context, view, transform(context, bitmap, transformations, size), transcodeClass, transformations,
                size[0] <= 0 || size[1] <= 0);
    }

    private static Bitmap drawToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private static void deliver(Context context, ImageView view, Bitmap bitmap, Class<?> transcodeClass,
                                List<Transformation<Bitmap>> transformations, boolean cropByView) {
        if (cropByView && !transformations.isEmpty() && transformations.get(0) instanceof CenterCrop) {
            // the size was not known when the bitmap was cropped, so the view crops it
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (transcodeClass == Bitmap.class) {
            view.setImageBitmap(bitmap);
        } else if (transcodeClass == GifDrawable.class) {
            // BitmapFactory yields one still frame of a GIF, so this GifDrawable does not animate,
            // unlike Glide's, which plays every frame.
            view.setImageDrawable(new GifDrawable(bitmap));
        } else {
            view.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private static Drawable resolve(Context context, Drawable drawable, int resId) {
        if (drawable != null) {
            return drawable;
        }
        if (resId != 0) {
            try {
                return context.getResources().getDrawable(resId, context.getTheme());
            } catch (RuntimeException e) {
                Log.w(TAG, "Cannot load placeholder " + resId, e);
            }
        }
        return null;
    }

    private static int[] targetSize(ImageView view) {
        int w = view.getWidth();
        int h = view.getHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (w <= 0 && lp != null && lp.width > 0) {
            w = lp.width;
        }
        if (h <= 0 && lp != null && lp.height > 0) {
            h = lp.height;
        }
        return new int[] {Math.max(w, 0), Math.max(h, 0)};
    }

    private static Bitmap transform(Context context, Bitmap bitmap, List<Transformation<Bitmap>> transformations, int[] size) {
        Bitmap result = bitmap;
        for (Transformation<Bitmap> t : transformations) {
            if (t instanceof BitmapTransformation) {
                result = ((BitmapTransformation) t).transform(context, result, size[0], size[1]);
            } else {
                Log.w(TAG, "Transformation " + t + " is not a BitmapTransformation; skipped");
            }
        }
        return result;
    }

    private Bitmap decode(Context context, Object model, DiskCacheStrategy strategy, int[] size) throws IOException {
        if (model instanceof Bitmap) {
            return (Bitmap) model;
        }
        byte[] bytes;
        if (model instanceof byte[]) {
            bytes = (byte[]) model;
        } else if (model instanceof File) {
            bytes = readFile((File) model);
        } else if (model instanceof Uri) {
            bytes = readUri(context, (Uri) model, strategy);
        } else if (model instanceof URL) {
            bytes = fetch(model.toString(), strategy);
        } else {
            String s = model.toString();
            if (s.startsWith("http://") || s.startsWith("https://")) {
                bytes = fetch(s, strategy);
            } else if (s.contains("://")) {
                bytes = readUri(context, Uri.parse(s), strategy);
            } else {
                bytes = readFile(new File(s));
            }
        }
        return decodeBytes(bytes, size);
    }

    private static Bitmap decodeBytes(byte[] bytes, int[] size) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        int reqW = size[0] > 0 ? size[0] : MAX_UNKNOWN_SIZE;
        int reqH = size[1] > 0 ? size[1] : MAX_UNKNOWN_SIZE;
        int sample = 1;
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            // Only power-of-two sampling is done, without the further exact scaling Glide applies.
            // For example, a 4000x3000 image for a 500x500 view stops at sample 4 because 3000/8
            // is below 500, so the result is 1000x750.
            while (bounds.outWidth / (sample * 2) >= reqW && bounds.outHeight / (sample * 2) >= reqH) {
                sample *= 2;
            }
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        if (bitmap == null) {
            throw new IOException("Cannot decode an image from " + bytes.length + " bytes");
        }
        return bitmap;
    }

    private byte[] readUri(Context context, Uri uri, DiskCacheStrategy strategy) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return fetch(uri.toString(), strategy);
        }
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return readFile(new File(uri.getPath()));
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No stream for " + uri);
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private byte[] fetch(String url, DiskCacheStrategy strategy) throws IOException {
        File cacheFile = null;
        if (strategy.isDataCacheable()) {
            cacheFile = new File(new File(appContext.getCacheDir(), "image_manager_disk_cache"), sha1(url));
            if (cacheFile.isFile()) {
                return readFile(cacheFile);
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setInstanceFollowRedirects(true);
        byte[] bytes;
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                bytes = readAll(in);
            }
        } finally {
            conn.disconnect();
        }
        if (cacheFile != null) {
            File dir = cacheFile.getParentFile();
            if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
                File tmp = new File(dir, cacheFile.getName() + ".tmp");
                try (FileOutputStream out = new FileOutputStream(tmp)) {
                    out.write(bytes);
                }
                if (!tmp.renameTo(cacheFile)) {
                    tmp.delete();
                }
            }
        }
        return bytes;
    }

    private static String sha1(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    /** A queued load; higher priority first, then first come first served. */
    private static final class Job implements Runnable, Comparable<Job> {
        private final int priority;
        private final long order;
        private final Runnable work;

        Job(int priority, long order, Runnable work) {
            this.priority = priority;
            this.order = order;
            this.work = work;
        }

        @Override
        public void run() {
            work.run();
        }

        @Override
        public int compareTo(Job o) {
            if (priority != o.priority) {
                return Integer.compare(priority, o.priority);
            }
            return Long.compare(order, o.order);
        }
    }
}
