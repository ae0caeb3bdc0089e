/*
 * Serializable record of one article's download status. It pairs a fixed tag and content item with
 * a stage, a progress value and an error, which can be updated as the download goes on. The stage
 * holds one of the STAGE_ constants, numbered 0, 1, 2, 4, 5, 6 and 112.
 */
package com.allalin.articlelibrary.data.download.models;

import com.allalin.articlelibrary.data.room.models.TWXContentItem;

import java.io.Serializable;

public final class TWXArticleUpdate implements Serializable {
    public static final int STAGE_ARTICLE_CREATED = 0;
    public static final int STAGE_ARTICLE_ADDED = 1;
    public static final int STAGE_ARTICLE_PROGRESS = 2;
    public static final int STAGE_ARTICLE_COMPLETED = 4;
    public static final int STAGE_ARTICLE_CANCELED = 5;
    public static final int STAGE_IMAGE_COMPLETED = 6;
    public static final int STAGE_ARTICLE_ERROR = 112;
    public static final Companion Companion = new Companion();

    private final String tag;
    /**
     * Serializing an update also serializes this item, so a non-null item needs a class that is
     * itself serializable.
     */
    private final TWXContentItem item;
    /**
     * Set by the constructor; progress starts at 0 and throwable at null until they are set.
     */
    private int stage;
    private int progress;
    private Throwable throwable;

    public TWXArticleUpdate(String tag, TWXContentItem item, int stage) {
        this.tag = tag;
        this.item = item;
        this.stage = stage;
    }

    public final String getTag() {
        return tag;
    }

    public final TWXContentItem getItem() {
        return item;
    }

    public final int getStage() {
        return stage;
    }

    public final void setStage(int stage) {
        this.stage = stage;
    }

    public final int getProgress() {
        return progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final Throwable getThrowable() {
        return throwable;
    }

    public final void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * Has no members; its only instance is the one held by the static Companion field.
     */
    public static final class Companion {
        private Companion() {}
    }
}
