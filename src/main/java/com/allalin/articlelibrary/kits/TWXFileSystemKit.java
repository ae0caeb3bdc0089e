/*
 * Reports storage figures for the volume that holds the app's external files directory, read
 * through StatFs. Used space is the total minus the bytes available to the app. If the directory
 * is unavailable or StatFs fails, each figure falls back to 0.
 */
package com.allalin.articlelibrary.kits;

import android.content.Context;
import android.os.StatFs;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class TWXFileSystemKit {
    public static final TWXFileSystemKit INSTANCE = new TWXFileSystemKit();

    private TWXFileSystemKit() {
    }

    /**
     * getAvailableBytes counts only the space the app can use, so reserved blocks end up in the
     * used figure. For example, a total of 64 GB with 10 GB available reports 54 GB used.
     */
    private long freeDiskSpace(Context context) {
        long freeBytes = 0;
        try {
            File externalFilesDir = context.getExternalFilesDir(null);
            Intrinsics.checkNotNull(externalFilesDir);
            String path = externalFilesDir.getPath();
            freeBytes = new StatFs(path).getAvailableBytes();
        } catch (Exception e) {
        }
        return freeBytes;
    }

    public final long totalDiskSpace(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long totalBytes = 0;
        try {
            File externalFilesDir = context.getExternalFilesDir(null);
            Intrinsics.checkNotNull(externalFilesDir);
            String path = externalFilesDir.getPath();
            totalBytes = new StatFs(path).getTotalBytes();
        } catch (Exception e) {
        }
        return totalBytes;
    }

    public final long usedDiskSpace(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Each figure is read separately. If only the free-space lookup fails, it counts as 0 and
        // used space equals the total.
        return totalDiskSpace(context) - freeDiskSpace(context);
    }
}
