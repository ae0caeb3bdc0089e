/*
 * Summary of an offline download for one id: the article count, the bytes to download, the total
 * and maximum sizes, and maps of file and image sizes. All of these are fixed at construction, and
 * only the error can change. setThrowable returns the same instance, so an error can be attached
 * in the same expression that returns the info.
 */
package com.allalin.articlelibrary.data.download.models;

import java.util.Map;

public final class TWXOfflineInfo {
    /**
     * A named error string that callers can compare against; nothing in this class reads it.
     */
    public static final String ERROR_NOT_ENOUGH_SPACE = "ERROR_NOT_ENOUGH_SPACE";
    public static final Companion Companion = new Companion();

    private final String id;
    private final int articleCount;
    private final long toDownload;
    private final long totalSize;
    private final long maxSize;
    /**
     * Both maps are kept as passed and not copied, so later changes made by the creator show
     * through the getters.
     */
    private final Map<String, Long> fileSizes;
    private final Map<String, Integer> imageSizes;
    private Throwable throwable;

    public TWXOfflineInfo(String id, int articleCount, long toDownload, long totalSize, long maxSize,
                          Map<String, Long> fileSizes, Map<String, Integer> imageSizes) {
        this.id = id;
        this.articleCount = articleCount;
        this.toDownload = toDownload;
        this.totalSize = totalSize;
        this.maxSize = maxSize;
        this.fileSizes = fileSizes;
        this.imageSizes = imageSizes;
    }

    public final String getId() {
        return id;
    }

    public final int getArticleCount() {
        return articleCount;
    }

    public final long getToDownload() {
        return toDownload;
    }

    public final long getTotalSize() {
        return totalSize;
    }

    public final long getMaxSize() {
        return maxSize;
    }

    public final Map<String, Long> getFileSizes() {
        return fileSizes;
    }

    public final Map<String, Integer> getImageSizes() {
        return imageSizes;
    }

    public final Throwable getThrowable() {
        return throwable;
    }

    /**
     * Changes this instance instead of creating a copy.
     */
    public final TWXOfflineInfo setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public static final class Companion {
        private Companion() {}
    }
}
