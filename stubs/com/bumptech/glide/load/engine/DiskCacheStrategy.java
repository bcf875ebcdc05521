// Stands in for Glide 4 (com.bumptech.glide.load.engine.DiskCacheStrategy), under the short names the
// decompiled call sites use: a = ALL, b = NONE, c = DATA, d = RESOURCE, e = AUTOMATIC.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy a = new DiskCacheStrategy("ALL", true);
    public static final DiskCacheStrategy b = new DiskCacheStrategy("NONE", false);
    public static final DiskCacheStrategy c = new DiskCacheStrategy("DATA", true);
    public static final DiskCacheStrategy d = new DiskCacheStrategy("RESOURCE", true);
    public static final DiskCacheStrategy e = new DiskCacheStrategy("AUTOMATIC", true);
    public static final DiskCacheStrategy ALL = a;
    public static final DiskCacheStrategy NONE = b;
    public static final DiskCacheStrategy DATA = c;
    public static final DiskCacheStrategy RESOURCE = d;
    public static final DiskCacheStrategy AUTOMATIC = e;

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
