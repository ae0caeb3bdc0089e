/*
 * Builds the process-wide Picasso singleton at startup. Downloads go through an OkHttp client from
 * TWXHttpKit, an LruCache holds decoded images in memory, and TWXPicassoHandler is registered as
 * an extra request handler and given the same downloader.
 */
package com.allalin.articlelibrary.kits;

import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import android.content.Context;

import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.pdflibrary.handler.TWXPicassoHandler;

import kotlin.jvm.internal.Intrinsics;

public final class TWXPicassoKit {
    public static final TWXPicassoKit INSTANCE = new TWXPicassoKit();
    /**
     * The memory cache handed to the loader, kept so TWXCacheKit can empty it.
     */
    public static Cache memoryCache;

    private TWXPicassoKit() {
    }

    /**
     * Picasso.setSingletonInstance throws IllegalStateException when a singleton already exists.
     * That exception is caught and logged, so a second call keeps the first instance and leaves
     * memoryCache unchanged.
     */
    public static void performStartupTasks(Context context) {
        try {
            Intrinsics.checkNotNull(context);
            OkHttpClient.Builder okHttpClient = TWXHttpKit.INSTANCE.getOkHttpClient(context, false, true);
            OkHttp3Downloader downloader = new OkHttp3Downloader(new OkHttpClient(okHttpClient));
            Picasso.Builder builder = new Picasso.Builder(context);
            builder.downloader(downloader);
            // With only a Context, LruCache sizes itself from the memory available to the app.
            LruCache cache = new LruCache(context);
            builder.memoryCache(cache);
            TWXPicassoHandler instance = TWXPicassoHandler.Companion.getInstance(context);
            Intrinsics.checkNotNull(instance);
            builder.addRequestHandler(instance);
            TWXPicassoHandler instance2 = TWXPicassoHandler.Companion.getInstance(context);
            Intrinsics.checkNotNull(instance2);
            instance2.setDownloader(downloader);
            TWXDebugKit debugKit = TWXDebugKit.INSTANCE;
            debugKit.isDebugMode();
            Picasso.setSingletonInstance(builder.build());
            // memoryCache is assigned only after the singleton is installed, so it stays null
            // unless setup succeeds.
            memoryCache = cache;
        } catch (IllegalStateException e) {
            TWXLogger.INSTANCE.error(e);
        } catch (Exception e) {
            TWXLogger.INSTANCE.error(e);
        }
    }
}
