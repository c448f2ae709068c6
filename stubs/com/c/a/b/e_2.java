/*
 * Stand-in for the image loader's configuration: hands on to Universal Image Loader's
 * ImageLoaderConfiguration.
 */
package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {

    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static e_2 a(Context context) {
        return new e_2(ImageLoaderConfiguration.createDefault(context));
    }

    public static class a_2 {

        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public a_2 a(c_2 defaultOptions) {
            builder.defaultDisplayImageOptions(defaultOptions.options);
            return this;
        }

        public a_2 a(FileNameGenerator diskCacheFileNames) {
            builder.diskCacheFileNameGenerator(diskCacheFileNames);
            return this;
        }

        /** Disk-cache size in bytes. */
        public a_2 a(int diskCacheBytes) {
            builder.diskCacheSize(diskCacheBytes);
            return this;
        }

        public e_2 a() {
            return new e_2(builder.build());
        }
    }
}
