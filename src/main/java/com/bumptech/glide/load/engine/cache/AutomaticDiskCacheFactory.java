/*
 * Supplies Glide a disk LRU cache factory of the given size, or a fixed default size. Its cache
 * directory comes from a new MediaManager each time the factory asks for it.
 */
package com.bumptech.glide.load.engine.cache;

import android.content.Context;

import lorriren.model.media.MediaManager;

import java.io.File;

public final class AutomaticDiskCacheFactory extends DiskLruCacheFactory {
    private static final int DEFAULT_DISK_CACHE_SIZE = 524288000;

    public AutomaticDiskCacheFactory(Context context) {
        this(context, 524288000);
    }

    public AutomaticDiskCacheFactory(Context context, int diskCacheSize) {
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                return new MediaManager().getGlideCacheDir();
            }
        }, diskCacheSize);
    }
}
