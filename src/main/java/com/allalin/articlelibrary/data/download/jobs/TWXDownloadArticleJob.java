package com.allalin.articlelibrary.data.download.jobs;


import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.content.Context;

import com.allalin.articlelibrary.data.download.TWXDownloadSubscribe;
import com.allalin.articlelibrary.data.download.models.TWXArticleUpdate;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase;
import com.allalin.articlelibrary.data.retrofit.calls.ApplicationCalls;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.data.room.dao.TWXContentItemDao;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.kits.TWXFileKit;
import com.allalin.articlelibrary.kits.TWXHttpKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.allalin.ZipArchive;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import kotlin.text.StringsKt;

/**
 * Downloads one content item: it requests a download URI, optionally fetches and unzips the file,
 * then stores the item and pushes progress updates.
 */
public final class TWXDownloadArticleJob {
    private String contentUri;
    private final TWXProject project;
    private final TWXCollection collection;
    private final TWXContentItem item;
    private final boolean isDownloadOffline;
    private long initialContentLengthDownload;
    private final Context context;
    private Call downloadCall;
    private final int progressDownloadChunk;
    private int progressDownloadContentItemChunk;
    private final int progressProcessChunk;
    private boolean isFinished;
    private boolean isPaused;
    private Date lastPauseTime;
    private final TWXArticleUpdate update;

    public static final String ERROR_CONTENT_ITEM_FAILED = "CONTENT_ITEM_FAILED";
    public static final String ERROR_FAILED_NO_DOWNLOAD_URI = "FAILED_NO_DOWNLOAD_URI";

    /**
     * Shared by all jobs and keyed by the update tag. An entry is removed once its article reaches
     * 100 percent progress.
     */
    private static Map<String, Integer> retryArticles = new HashMap<>();

    public static final Companion Companion = new Companion(null);

    /**
     * Constructs a new job to download an article
     *
     * @param context the context that is used for initialising required helpers
     * @param tag tag of the article update
     * @param project [TWXProject] data object that has the project information
     * @param collection [TWXCollection] data object accosciated to this item
     * @param item [TWXContentItem] item that is being downloaded with the job
     * @param isDownloadOffline [Bool] true when the item is downloaded for offline use
     *
     * @returns [TWXDownloadArticleJob] object
     */
    public TWXDownloadArticleJob(Context context, String tag, TWXProject project, TWXCollection collection, TWXContentItem item, boolean isDownloadOffline) {
        super();
        this.context = context;
        this.project = project;
        this.collection = collection;
        this.item = item;
        this.isDownloadOffline = isDownloadOffline;
        this.progressDownloadChunk = 5;
        this.progressProcessChunk = 50;
        this.initialContentLengthDownload = -1L;
        // Of 100 progress points, the first 5 cover fetching the download URI, then the file
        // download, then 50 for unzipping when needed. For example, an article downloads over 45
        // points, while a pdf gets 95.
        this.progressDownloadContentItemChunk = this.needsProcessing() ? ((100 - this.progressDownloadChunk) - this.progressProcessChunk) : (100 - this.progressDownloadChunk);
        TWXArticleUpdate twxArticleUpdate = new TWXArticleUpdate(tag, item, 0);
        this.update = twxArticleUpdate;
        this.update(0);
    }

    /// <summary>
    /// Attempts to download an article
    /// </summary>
    /// <param name="urlToCall"></param>
    private final void download(Context context, final String urlToCall, boolean fromStart, final boolean retry) {
        if (this.isPaused) {
            // paused
            return;
        }
        if (urlToCall == null) {
            throw new RuntimeException(ERROR_FAILED_NO_DOWNLOAD_URI);
        }
        TWXFileKit.INSTANCE.createDirectory(item.localFolder(context));
        File file = new File(item.localTempPath(context));
        if (fromStart && file.exists()) {
            file.delete();
        }
        OkHttpClient.Builder httpClient = TWXHttpKit.INSTANCE.getOkHttpClient(context, true, true);
        OkHttpClient httpClientFactory = new OkHttpClient(httpClient);
        Request.Builder request = TWXRetrofitBase.Companion.getRequest(urlToCall, null);
        if (file.exists()) {
            // resume a partially downloaded file
            request.header("Range", "bytes=" + file.length() + "-");
        }
        Request r = request.build();
        Call call = httpClientFactory.newCall(r);
        this.downloadCall = call;
        Response response = null;
        ResponseBody httpResponseBody = null;
        try {
            response = call.execute();
            httpResponseBody = response.body();
            if (response.isSuccessful()) {
                double previousCalculatedProgress = 0;
                // Save received file
                if (this.initialContentLengthDownload < 0) {
                    this.initialContentLengthDownload = httpResponseBody.contentLength();
                }
                Closeable httpResponseBodyBytes = httpResponseBody.source();
                // size of the partial file before this request
                long existingLength = file.length();
                double newProgress = 0;
                long totalRead = 0;
                int bytesRead = 0;
                InputStream stream = new BufferedInputStream(httpResponseBody.source().inputStream());
                try {
                    // Append to the file when a partial download exists
                    FileOutputStream fileStream = new FileOutputStream(file, file.exists());
                    try {
                        byte[] buffer = new byte[1024];

                        // Read stream and save to file stream
                        while (!this.isPaused && (bytesRead = stream.read(buffer)) != -1) {
                            fileStream.write(buffer, 0, bytesRead);
                            totalRead += bytesRead;

                            // Progress counts the bytes already on disk from a previous partial
                            // download, so a resumed file continues where it stopped. If the
                            // server reports no length (negative), the ratio has no meaning.
                            double actualProgress = ((double) (totalRead + existingLength) / (double) this.initialContentLengthDownload);
                            // The modulo maps a complete file (ratio 1.0) back to 0. The final
                            // value is pushed separately once the loop ends.
                            newProgress = (actualProgress * 100) % 100;

                            // Updates are throttled to roughly one per 5 percent. The threshold
                            // grows by 5 each time, whatever jump in progress triggered it.
                            if (previousCalculatedProgress == 0 || newProgress > previousCalculatedProgress) {
                                int newProgressInt = (int) ((newProgress / 100) * progressDownloadContentItemChunk);
                                this.update(progressDownloadChunk + newProgressInt);
                                previousCalculatedProgress += 5;
                            }
                        }
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(fileStream, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(fileStream, null);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(stream, e);
                    throw e;
                }
                CloseableKt.closeFinally(stream, null);
                httpResponseBodyBytes.close();
                httpResponseBody.close();

                // Reaching here with bytesRead other than -1 means the loop ended early because of
                // a pause. The partial file is kept so a later run can resume it with a Range
                // request.
                if (this.isPaused || bytesRead != -1) {
                    return;
                }

                this.update(progressDownloadContentItemChunk);

                // Call Process Method
                try {
                    this.process(context, urlToCall);
                } catch (Exception e) {
                    // A full disk is not retried, because another attempt would fail the same way.
                    // The exception is passed on so the failure is pushed.
                    if (e.getCause() != null && e.getCause().getMessage() != null && StringsKt.contains(e.getCause().getMessage(), "no space left", false)) {
                        // no space left on the device, don't retry
                        throw e;
                    } else if (e.getMessage() != null && StringsKt.contains(e.getMessage(), "no space left", false)) {
                        // no space left on the device, don't retry
                        throw e;
                    } else if (!retry) {
                        throw e;
                    } else {
                        // Only one retry. It restarts from byte zero, since the temp file may be
                        // corrupt, and passes retry=false so a second failure propagates.
                        this.download(context, urlToCall, true, false);
                    }
                }
            } else {
                int responseCode = response.code();
                String responseMessage = response.message();
                // 404 and 500 push the failure, other codes throw
                if (responseCode != 404 && responseCode != 500) {
                    RequestBody requestBody = r.body();
                    if (requestBody != null) {
                        throw new RuntimeException(String.valueOf(requestBody));
                    } else {
                        TWXLogger.INSTANCE.error(this.item.getId() + " FAILED TO DOWNLOAD WITH CODE: " + responseCode + " - " + responseMessage);
                        throw new RuntimeException(ERROR_CONTENT_ITEM_FAILED);
                    }
                } else {
                    this.pushDownloadArticleFailed(this.update);
                    TWXLogger.INSTANCE.error(this.item.getId() + " FAILED TO DOWNLOAD WITH CODE: " + responseCode + " - " + responseMessage);
                    return;
                }
            }
        } catch (Exception e) {
            if (this.isPaused || call.isCanceled()) {
                // cancelled by pause() or close(): stop without an error
                return;
            }
            TWXLogger.INSTANCE.error("Error in download. Url: " + urlToCall + " with exception: " + e);
            this.pushDownloadArticleFailed(this.update);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /// <summary>
    /// Get's an URI that can be used to download the content item with
    /// </summary>
    /// <param name="context"></param>
    private final void getUriForDownload(Context context) {
        if (!TWXHttpKit.INSTANCE.isReachable(context)) {
            this.update.setStage(112);
            this.update(0);
            return;
        }

        // When the item is already downloaded, completion is pushed and no new URI is requested.
        if (this.item.isDownloaded(context)) {
            if (this.item.isPackaged()) {
                this.processDownloadComplete(context, this.item.localURL(context));
            } else {
                this.processDownloadComplete(context, this.item.getContentUrlString());
            }
            return;
        } else if (!this.item.getHasContent()) {
            TWXLogger.INSTANCE.error("Item " + this.item.getId() + " with name " + this.item.getName() + " and content type " + this.item.getContentType() + " doesnt have content");
            throw new RuntimeException(ERROR_CONTENT_ITEM_FAILED);
        }

        Map<String, String> headers = TWXRetrofitBase.Companion.getBaseValues(context);
        try {
            // sometime rename file fails here -> catch and retry if is the case
            retrofit2.Response result = ApplicationCalls.INSTANCE.uriForDownload(context, this.item.getProjectId(), this.item.getId(), headers);
            Response response = result.raw();

            // These codes are checked before the body is parsed, because the failure push throws
            // and so skips the JSON parsing.
            if (response.code() == 404 || response.code() == 500) {
                this.pushDownloadArticleFailed(this.update);
                TWXLogger.INSTANCE.error(this.item.getId() + " FAILED TO DOWNLOAD WITH CODE: " + response.code() + " - " + response.message());
                return;
            }

            String responseBody = (response.isSuccessful() ? (ResponseBody) result.body() : result.errorBody()).string();
            JSONObject obj = new JSONObject(responseBody);
            this.update(progressDownloadChunk);

            // If item is success get the url and enqueue it
            if (response.isSuccessful()) {
                this.contentUri = obj.getString("url");

                // Download packaged items and offline movies, the others only need the url
                if (this.item.isPackaged() || isDownloadOffline && Intrinsics.areEqual(this.item.getContentType(), "movie")) {
                    this.download(context, this.contentUri, false, true);
                } else {
                    this.processDownloadComplete(context, this.contentUri);
                }

                ((ResponseBody) result.body()).close();
                return;
            } else {
                // Throw custom error from backend if returned
                if (obj.has("error")) {
                    String backendError = obj.getString("error");
                    throw new RuntimeException(backendError);
                }
                // Otherwise throw with the response body
                throw new RuntimeException(String.valueOf(result.body()));
            }
        } catch (Exception error) {
            // An interrupted call usually comes from pause() or close() cancelling it. It ends
            // quietly instead of reporting an error.
            if (error instanceof InterruptedIOException) {
                // interrupted: stop without an error
                return;
            }
            // when renaming the downloaded file failed, try again
            if (error.getMessage() != null && StringsKt.contains(error.getMessage(), "failed to rename", false) && retryArticles.get(this.update.getTag()) == null) {
                // A rename failure is retried once per tag; a repeated failure is passed on to
                // the client.
                retryArticles.put(this.update.getTag(), 1);
                this.getUriForDownload(context);
            } else {
                // bubble the error upper to be given to the client
                throw new RuntimeException(error.getMessage());
            }
        }

    }

    /// <summary>
    /// Checks if article needs processing (unzipping) after downloading it
    /// </summary>
    /// <returns></returns>
    private final boolean needsProcessing() {
        return Intrinsics.areEqual(this.item.getContentType(), "article") || (Intrinsics.areEqual(this.item.getContentType(), "indesign-article") || Intrinsics.areEqual(this.item.getContentType(), "embedded-webviewer"));
    }

    /// <summary>
    /// Push updates about errors
    /// </summary>
    /// <param name="error"></param>
    private final void onError(Exception error) throws Exception {
        update.setThrowable(error);
        update.setStage(112);
        this.update(0);
        this.isFinished = true;
        if (error != null) {
            throw error;
        }
    }

    /// <summary>
    /// Extract the zip or move the file, then push the download complete update
    /// </summary>
    /// <param name="context"></param>
    private final void process(final Context context, String downloadUrl) {
        String file = this.item.localTempPath(context);
        String folder = this.item.localPath(context);
        String fullFolder = this.item.zipPath(context);

        // Media files are moved to their final path unchanged. Content types that need processing
        // are zip archives. Any other type is neither moved nor completed.
        if (Intrinsics.areEqual(this.item.getContentType(), "pdf") || Intrinsics.areEqual(this.item.getContentType(), "image") || Intrinsics.areEqual(this.item.getContentType(), "movie")) {
            TWXFileKit.INSTANCE.moveItemFromPath(file, fullFolder);
            // push download complete
            processDownloadComplete(context, downloadUrl);
        } else if (needsProcessing()) {

            // extract to tmp folder
            try {
                ZipArchive zip = new ZipArchive(file);
                // Extracting into a separate "_preload" folder keeps the existing copy intact
                // until extraction succeeds. Only then is the old folder deleted and the new one
                // moved into place.
                zip.extractAll(folder + "_preload", true, "", progress -> processProgress(this, progress));
                TWXFileKit.INSTANCE.deleteRecursive(folder);
                TWXFileKit.INSTANCE.moveItemFromPath(folder + "_preload", folder);
                TWXFileKit.INSTANCE.deleteRecursive(new File(file));
                processDownloadComplete(context, downloadUrl);
            } catch (Exception error) {
                // The temp archive is removed on failure too, so the next attempt downloads it
                // again from scratch rather than resuming a bad file.
                TWXFileKit.INSTANCE.deleteRecursive(new File(file));
                throw error;
            }
        }
    }

    public static void processProgress(TWXDownloadArticleJob job, long progress) {
        process$lambda$3(job, progress);
    }

    /// <summary>
    /// Maps the unzip progress (0 - 100) onto the processing part of the overall progress
    /// </summary>
    private static final void process$lambda$3(TWXDownloadArticleJob job, long progress) {
        // Processing starts where the download part ends, at 95 minus 50, which is 45, plus 5,
        // giving 50. An unzip progress of 40 therefore maps to 40/100*50+50 = 70.
        double processStart = job.progressDownloadContentItemChunk + job.progressDownloadChunk;
        job.update((int) ((double) progress / 100 * job.progressProcessChunk + processStart));
    }

    /// <summary>
    /// This event is raised when the download process is completed and it's ready to be opened
    /// </summary>
    /// <param name="context"></param>
    /// <param name="urlToCall"></param>
    private final void processDownloadComplete(Context context, String urlToCall) {
        // Stage 4 is set before progress reaches 100, so subscribers see the completed stage
        // together with the final progress.
        update.setStage(4);
        if (this.item != null) {
            this.item.setContentUrlString(urlToCall);
            this.item.updateDiskUsage(context);
            TWXContentItemDao dao = TWXDatabaseHelper.INSTANCE.getDatabase(context).itemDao();
            // Persists the content URL and disk usage, so a later run can treat the item as
            // downloaded.
            dao.insert(this.item);
        }
        this.isFinished = true;
        this.update(100);

    }

    /// <summary>
    /// Trigger an error updating the status
    /// </summary>
    /// <param name="update"></param>
    private final void pushDownloadArticleFailed(TWXArticleUpdate update) {
        TWXDownloadSubscribe.INSTANCE.pushDownloadArticleFailed(update);
        // This always throws after notifying, so callers never continue past it. Their following
        // statements, such as logging, do not run.
        throw new RuntimeException(ERROR_CONTENT_ITEM_FAILED);
    }

    /// <summary>
    /// Pushes an update about the state of the article
    /// </summary>
    /// <param name="update"></param>
    private final void pushDownloadArticleUpdate(TWXArticleUpdate update) {
        TWXDownloadSubscribe.INSTANCE.pushDownloadArticleUpdate(update);
    }

    /// <summary>
    /// Update the status and trigger the update event
    /// </summary>
    /// <param name="progress"></param>
    private final void update(int progress) {
        this.update.setProgress(progress);
        // Reaching 100 clears any retry count recorded for this tag.
        if (progress == 100 && retryArticles.get(this.update.getTag()) != null) {
            retryArticles.remove(this.update.getTag());
        }

        // Both stage branches push, so every progress change is published whatever the stage.
        if (this.update.getStage() == 112) {
            pushDownloadArticleUpdate(this.update);
        }

        if (this.update.getStage() != 112) {
            pushDownloadArticleUpdate(this.update);
        }
    }

    /**
     * Pauses the article download process
     */
    public final void pause() {
        if (this.downloadCall != null) {
            ((Call) this.downloadCall).cancel();
            this.downloadCall = null;
        }
        this.lastPauseTime = new Date();
        // Setting the flag stops the read loop after the current chunk. Cancelling the call makes
        // a blocked read fail with an I/O error.
        this.isPaused = true;
    }

    /**
     * Denotes if the article job is currently paused
     *
     * @return [Bool]
     */
    public final boolean isPaused() {
        return this.isPaused;
    }

    /**
     * Gets the colection of the article
     *
     * @return [TWXCollection]
     */
    public final TWXCollection getCollection() {
        return this.collection;
    }

    /**
     * Gets the [TWXContentItem]
     *
     * @return [TWXContentItem]
     */
    public final TWXContentItem getItem() {
        return this.item;
    }

    /**
     * Gets the last pause time of the job
     *
     * @return Date object
     */
    public final Date getLastPauseTime() {
        return this.lastPauseTime;
    }

    /**
     * Gets the [TWXProject] generating the job
     *
     * @return [TWXProject] object
     */
    public final TWXProject getProject() {
        return this.project;
    }

    /**
     * Denotes if the article job is finished
     *
     * @return [Bool]
     */
    public final boolean isFinished() {
        return this.isFinished;
    }

    /**
     * Cancels the download
     */
    public final void close() {
        if (this.downloadCall != null) {
            ((Call) this.downloadCall).cancel();
            this.downloadCall = null;
        }
        this.isPaused = true;
        // This replaces the retry map shared by all jobs, not only this job's entry.
        retryArticles = new HashMap<>();
    }

    /**
     * Start the article download process
     */
    public final void run() throws Exception {
            try {
                Context context = this.context;
                this.update.setStage(2);
                // Clears any earlier pause or end, so run() also resumes a paused job or retries one.
                this.isPaused = false;
                this.isFinished = false;
                // Check if item already had an url so we dont have to redo the call to get the content
                String contentUri = this.contentUri;
                if (contentUri == null) {
                    this.getUriForDownload(context);
                } else {
                    // When a URI is already known, the download restarts from the beginning and
                    // deletes any partial file, unlike the resume path inside download.
                    this.download(context, contentUri, true, true);
                }
            } catch (Exception error) {
                // socket exceptions are ignored, e.g. after the call was cancelled
                if (!(error instanceof SocketException)) {
                    this.onError(error);
                }
            }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
