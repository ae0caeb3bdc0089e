/*
 * Downloads a project's search database over HTTP and reports the outcome to an
 * IProjectResourcesDownloadListener. run wraps download, keeps isRunning true while the download
 * runs, and turns any thrown exception into onError(404, ex). download checks that the network is
 * reachable and requests the file through SearchCalls. A revalidated cache hit then leads to
 * onNothingChanged. A 200 streams the body into a temporary file that then replaces the database
 * file. Any other successful code leads to onError with that code. Progress reaches the listener
 * while the body streams and ends with 100.
 */
package com.allalin.articlelibrary.data.download.jobs;

import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.BufferedSink;

import android.content.Context;

import com.allalin.articlelibrary.ResourceIds;
import com.allalin.articlelibrary.data.download.models.IProjectResourcesDownloadListener;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase;
import com.allalin.articlelibrary.data.retrofit.calls.SearchCalls;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.kits.TWXFileKit;
import com.allalin.articlelibrary.kits.TWXHttpKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import java.io.File;
import java.util.Map;

import okio.Okio;

public final class TWXSearchDBDownloadJob {
    private boolean isRunning;
    private final Context context;
    private final IProjectResourcesDownloadListener listener;

    public TWXSearchDBDownloadJob(Context context, IProjectResourcesDownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final boolean isRunning() {
        return isRunning;
    }

    private final void download(String projectId) throws Exception {
        Context context = this.context;
        // Throws with a localized message when no network is reachable; run reports it like any
        // other failure.
        if (!TWXHttpKit.INSTANCE.isReachable(context)) {
            throw new RuntimeException(context.getResources().getString(ResourceIds.string.error_no_network_connection));
        }

        Map<String, String> baseValues = TWXRetrofitBase.Companion.getBaseValues(context);
        retrofit2.Response response = SearchCalls.INSTANCE.downloadSearchDb(context, projectId, baseValues);

        Response httpResponse = response.raw();
        Object body = response.body();
        if (!httpResponse.isSuccessful()) {
            String message = httpResponse.message();
            TWXLogger.INSTANCE.error(message + " " + body);
            throw new Exception(message);
        }

        if (httpResponse.isSuccessful()) {
            Response networkResponse = httpResponse.networkResponse();
            // OkHttp answers a revalidated cache hit with a successful cached response whose
            // network response carries 304, so this branch means the stored database is still
            // current.
            if (networkResponse != null && networkResponse.code() == 304) {
                listener.onNothingChanged();
            } else {
                int code = httpResponse.code();
                if (code == 200) {
                    File searchDBPath = TWXDatabaseHelper.INSTANCE.getSearchDBPath(context, projectId);
                    File parentFolder = searchDBPath.getParentFile();
                    // Creates the folder before the temporary file below, because createNewFile
                    // and the file sink need an existing parent.
                    if (!parentFolder.exists()) {
                        TWXFileKit.INSTANCE.createDirectory(parentFolder.getAbsolutePath());
                    }

                    // The body is written to a temporary file first, so an existing file stays
                    // intact until the download has completed.
                    File tempPath = new File(searchDBPath.getPath() + ".tmp");
                    if (!tempPath.exists()) {
                        tempPath.createNewFile();
                    }

                    ResponseBody responseBody = (ResponseBody) body;
                    BufferedSource source = responseBody.source();
                    BufferedSink bufferedSink = Okio.buffer(Okio.sink(tempPath));
                    long contentLength = responseBody.contentLength();
                    long totalBytesRead = 0L;
                    // Starts below zero so that the first value of 0 is reported once; after that
                    // a value is reported only when it changes.
                    int oldProgress = -10;
                    while (true) {
                        long bufferSize = 8192;
                        // Reads up to 8192 bytes straight into the sink's buffer; a result of -1
                        // marks the end of the body.
                        long bytesRead = source.read(bufferedSink.getBuffer(), bufferSize);
                        if (bytesRead == -1L) {
                            break;
                        }
                        totalBytesRead += bytesRead;
                        // The download covers the first half of the progress, reported in steps of 20
                        double progress = 50 * totalBytesRead / contentLength;
                        if (progress % 20 == 0.0 && oldProgress != progress) {
                            oldProgress = (int) progress;
                            listener.onProgress(oldProgress);
                        }
                        // Writes the buffered bytes to the file on each pass, so the buffer does
                        // not grow with the body.
                        bufferedSink.emit();
                    }

                    bufferedSink.flush();
                    bufferedSink.close();
                    source.close();
                    responseBody.close();
                    // The database path holds the new file only after this rename; a failed rename
                    // throws, and run then reports it as 404.
                    if (!tempPath.renameTo(searchDBPath)) {
                        throw new Exception("Could not move search database into place");
                    }
                    listener.onProgress(100);
                    return;
                }
                // Reached for successful codes other than 200 that are not a 304 revalidation,
                // such as 204.
                listener.onError(code, new RuntimeException("ERROR:(" + code + ")"));
            }
        }
    }

    /**
     * isRunning is true only while this call runs, and failures reach the listener through onError
     * instead of being thrown to the caller.
     */
    public final void run(String projectId) {
        try {
            isRunning = true;
            download(projectId);
        } catch (Exception ex) {
            // Every failure is reported as 404. It passes the exception itself.
            listener.onError(404, ex);
        } finally {
            isRunning = false;
        }
    }
}
