// Stand-in for Glide (not served here): whether the bytes fetched for a remote image are kept in
// the disk cache (every strategy but NONE keeps them).
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy("ALL", true);
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy("NONE", false);
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy("DATA", true);
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy("RESOURCE", true);
    public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy("AUTOMATIC", true);

    private final String name;
    private final boolean cacheSource;

    private DiskCacheStrategy(String name, boolean cacheSource) {
        this.name = name;
        this.cacheSource = cacheSource;
    }

    public boolean isDataCacheable() {
        return cacheSource;
    }

    @Override
    public String toString() {
        return name;
    }
}
