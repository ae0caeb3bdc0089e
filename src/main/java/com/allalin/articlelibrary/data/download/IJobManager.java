/*
 * Declares the operations for queuing project search-database and resource jobs, for checking,
 * starting or stopping offline downloads of collections, and for controlling single article
 * downloads. Some results come back as return values, while others, such as the offline check and
 * the reset of collection values, arrive only through a TWXCallbackWithResult.
 */
package com.allalin.articlelibrary.data.download;

import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult;
import com.allalin.articlelibrary.data.download.models.IProjectResourcesDownloadListener;
import com.allalin.articlelibrary.data.download.models.TWXOfflineInfo;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXProject;

import java.util.List;
import java.util.Map;

/**
 * Manages the download jobs of projects, collections and articles
 */
public interface IJobManager {
    void addSearchDatabaseJob(String projectId, IProjectResourcesDownloadListener listener);
    void addResourceJob(String projectId, IProjectResourcesDownloadListener listener);
    boolean isSearchJobRunning();
    boolean isResourceJobRunning();
    /**
     * Returns nothing; the Boolean answer for the project and collections arrives through the
     * callback.
     */
    void isOfflineDownloaded(TWXProject project, TWXCollection[] collections, TWXCallbackWithResult<Boolean> callback);
    boolean isDownloadingProject(String projectId);
    String startDownloadingCollections(TWXProject project, TWXCollection[] collectionsToDownload);
    void stopDownloadingCollections(TWXProject project, TWXCollection[] collectionsToStopDownload);
    void resetCollectionOfflineValues(TWXProject project, List<TWXContentItem> downloadedArticles, TWXCallbackWithResult<List<TWXContentItem>> callback);
    void downloadArticle(String tag, TWXProject project, TWXCollection collection, TWXContentItem item, boolean isDownloadOffline);
    boolean isDownloadingArticle(String articleId);
    /**
     * Overloads stop one article by id or by item, and stopArticles widens the scope to a whole
     * collection or project.
     */
    void stopArticle(String articleId);
    void stopArticle(TWXContentItem item);
    void stopArticles(TWXCollection collection);
    void stopArticles(TWXProject project);
    /**
     * The check result arrives through the callback, separately from the returned String.
     */
    String canOfflineDownload(TWXProject project, TWXCollection[] collections, TWXCallbackWithResult<TWXOfflineInfo> callback);
    void pauseArticle(String articleId);
    Map<String, Object> getDownloadStatus(String requestId);
}
