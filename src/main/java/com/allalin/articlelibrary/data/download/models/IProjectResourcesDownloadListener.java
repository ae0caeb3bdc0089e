package com.allalin.articlelibrary.data.download.models;

/** Progress of a project resource download: 0 to 100, an error with its HTTP-like code, or nothing to do. */
public interface IProjectResourcesDownloadListener {
    void onProgress(int progress);

    void onError(int errorCode, Throwable error);

    /**
     * Called instead of onProgress when there is nothing to download.
     */
    void onNothingChanged();
}
