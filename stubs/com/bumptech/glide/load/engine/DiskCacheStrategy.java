// Stands in for Glide 4 (com.bumptech.glide.load.engine.DiskCacheStrategy).
package com.bumptech.glide.load.engine;

/**
 * Unlike Glide's abstract class with cacheability methods, each constant holds only a name and
 * flag.
 */
public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy("ALL", true);
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy("NONE", false);
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy("DATA", true);
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy("RESOURCE", true);
    public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy("AUTOMATIC", true);

    private final String name;
    final boolean caches;

    private DiskCacheStrategy(String name, boolean caches) {
        this.name = name;
        this.caches = caches;
    }

    @Override
    public String toString() {
        return name;
    }
}
