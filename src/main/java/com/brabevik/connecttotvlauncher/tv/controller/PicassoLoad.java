/*
 * Holds one app-wide Picasso instance whose memory cache can be cleared from outside. newInstance
 * builds it with a context-sized LruCache and replaces any earlier holder; getPicasso reads the
 * static holder, so it needs newInstance to have run first.
 */
package com.brabevik.connecttotvlauncher.tv.controller;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

public class PicassoLoad {
    private static PicassoLoad picassoLoad;
    public Picasso picasso;
    private LruCache lruCache;

    public static Picasso getPicasso() {
        return picassoLoad.picasso;
    }

    public static PicassoLoad newInstance(Context context) {
        picassoLoad = new PicassoLoad(context);
        return picassoLoad;
    }

    protected PicassoLoad(Context context) {
        lruCache = new LruCache(context);
        lruCache.clear();
        picasso = new Picasso.Builder(context).memoryCache(lruCache)
                .listener(new Picasso.Listener() {
                    // Load failures are only printed, not rethrown.
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                        exception.printStackTrace();
                    }
                }).build();
    }

    public void clearMemoeyCache() {
        lruCache.clear();
    }
}
