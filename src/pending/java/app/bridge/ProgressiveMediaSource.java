/*
 * Media source for one progressive URI. prepareSource stores the transfer observer and publishes a
 * first timeline. That timeline stays wrapped as a placeholder until updateTimeline first runs.
 * createPeriod builds network and context data source factories, an extractor adapter and two
 * event dispatchers into a period that reports back to this source. updateTimeline republishes
 * only when duration, seekability or the dynamic flag change. releasePeriod clears the period's
 * queues, cancels its load, queues a release task and detaches its handler.
 */
package app.bridge;

import android.content.Context;
import android.os.Looper;

public final class ProgressiveMediaSource extends BaseSource {

    public media.MediaEntry mediaItem;
    public final playback.SourceConfig config;
    public final TaskCallback callbacks;
    public final drm.SessionManager loadPolicy;
    public final policy.ErrorPolicy pool;
    public final int continueLoadingThreshold;
    public final media.TrackFormat format;
    /**
     * Window duration passed to the timeline; starts unset and is kept when updateTimeline
     * receives the unset value.
     */
    public long timeUs;
    /**
     * Holds the isDynamic flag from updateTimeline.
     */
    public boolean forceSeek;
    /**
     * Holds the seek index's isSeekable result.
     */
    public boolean hasDiscontinuity;
    public datasource.TransferObserver listener;
    /**
     * True until the first updateTimeline, so every earlier timeline is published as a
     * placeholder.
     */
    public boolean timelineUnset;

    public ProgressiveMediaSource(
            media.MediaEntry mediaItem,
            playback.SourceConfig config,
            TaskCallback callbacks,
            drm.SessionManager loadPolicy,
            policy.ErrorPolicy pool,
            int continueLoadingThreshold,
            media.TrackFormat format
    ) {
        this.mediaItem = mediaItem;
        this.config = config;
        this.callbacks = callbacks;
        this.loadPolicy = loadPolicy;
        this.pool = pool;
        this.continueLoadingThreshold = continueLoadingThreshold;
        this.format = format;
        this.timelineUnset = true;
        this.timeUs = -9223372036854775807L; // time unset
    }

    @Override
    public final PlaybackPeriod createPeriod(PeriodId periodId, upstream.BufferAllocator allocator, long startPositionUs) {
        // Configure data source factory with listener, context, and network settings
        playback.SourceConfig config = this.config;
        network.ConnectionSettings params = (network.ConnectionSettings) config.networkSettings;
        // Connect and read timeouts and the properties holder come from the connection settings.
        datasource.NetworkSourceFactory networkDataSource = new datasource.NetworkSourceFactory(params.connectTimeoutMs, params.readTimeoutMs, (holders.ValueHolder) params.properties);
        datasource.ContextSourceFactory dataSourceFactory = new datasource.ContextSourceFactory((Context) config.context, networkDataSource);
        datasource.TransferObserver listener = this.listener;
        // Null before prepareSource runs, in which case no observer is added.
        if (listener != null) {
            dataSourceFactory.addObserver(listener);
        }

        // Extract playback duration and content URI
        media.LocalConfig localConfiguration = getMediaItem().localConfig;
        localConfiguration.getClass();
        long fps = localConfiguration.durationMs;
        Object audioVersion = ProgressivePeriod.HEADERS;
        // A player id must already be set, as prepareSource also requires.
        util.Asserts.checkStateNotNull(playerId);
        // Progressive media extractor factory
        ExtractorAdapter extractors = new ExtractorAdapter((extractor.ExtractorProvider) callbacks.target);
        // Event dispatchers bound to this period
        ListenerDispatcher drmDispatch = new ListenerDispatcher(drmEvents.listeners, 0, periodId);
        ListenerDispatcher sourceDispatch = new ListenerDispatcher(sourceEvents.listeners, 0, periodId);

        // The entry's millisecond duration becomes the period's duration in microseconds.
        long durationUs = util.NumberUtils.msToUs(fps);

        ProgressivePeriod progressivePeriod = new ProgressivePeriod(
            localConfiguration.uri,
            dataSourceFactory,
            extractors,
            loadPolicy,
            drmDispatch,
            pool,
            sourceDispatch,
            this,
            allocator,
            continueLoadingThreshold,
            format,
            durationUs,
            null
        );
        return progressivePeriod;
    }

    @Override
    public final synchronized media.MediaEntry getMediaItem() {
        return this.mediaItem;
    }

    @Override
    public final void checkSourceError() {}

    @Override
    public final void prepareSource(datasource.TransferObserver listener) {
        this.listener = listener;
        // Looper.myLooper is null on a thread without a Looper, so this throws there.
        Looper.myLooper().getClass();
        util.Asserts.checkStateNotNull(this.playerId);
        drm.SessionManager sessionManager = this.loadPolicy;
        sessionManager.getClass();
        sessionManager.getClass();
        // The first call publishes a placeholder timeline, since timelineUnset is still true.
        this.notifySourceInfoChanged();
    }

    @Override
    public final void releasePeriod(PlaybackPeriod mediaPeriod) {
        ProgressivePeriod progressivePeriod = (ProgressivePeriod) mediaPeriod;
        // Queues are discarded only for a prepared period.
        if (progressivePeriod.prepared) {
            for (SampleBuffer trackState : progressivePeriod.sampleQueues) {
                trackState.discardToEnd();
                session.DrmHandle drmSession = trackState.drmSession;
                if (drmSession != null) {
                    drmSession.release(trackState.drmEvents);
                    // Cleared after release so the session is not released a second time.
                    trackState.drmSession = null;
                    trackState.downstreamFormat = null;
                }
            }
        }
        upstream.TaskLoader loader = progressivePeriod.loader;
        upstream.LoadTask loadTask = loader.currentTask;
        if (loadTask != null) {
            // The load in progress, if any, is cancelled before the release task is queued.
            loadTask.cancel(true);
        }
        support.TaskRunnable releaseTask = new support.TaskRunnable(4, progressivePeriod);
        executor.ReleasableExecutor taskRunner = loader.executor;
        // The release task is handed to the executor before its service is shut down.
        taskRunner.execute(releaseTask);
        ExtractorFactory shutdown = taskRunner.releaser;
        taskRunner.service.shutdown();
        // Drops pending handler work and the callback, and marks the period released.
        progressivePeriod.handler.removeCallbacksAndMessages(null);
        progressivePeriod.callback = null;
        progressivePeriod.released = true;
    }

    @Override
    public final void releaseSource() {
        drm.SessionManager loaderManager = this.loadPolicy;
        loaderManager.getClass();
    }

    @Override
    public final synchronized void updateMediaItem(media.MediaEntry mediaItem) {
        this.mediaItem = mediaItem;
    }

    public final void notifySourceInfoChanged() {
        media.PlaybackTimeline info = new SingleWindowTimeline(this.timeUs, this.hasDiscontinuity, this.forceSeek, this.getMediaItem());
        // Wrapped as a placeholder until updateTimeline has run once.
        refreshSourceInfo(this.timelineUnset ? new PlaceholderTimeline(info) : info);
    }

    public final void updateTimeline(long windowDurationMs, extractor.SeekIndex timeRange, boolean isDynamic) {
        // An unset duration keeps the current one.
        if (windowDurationMs == -9223372036854775807L) { // time unset
            windowDurationMs = this.timeUs;
        }
        boolean isInPlaceholderState = timeRange.isSeekable();
        // Example: after an update with 10000, seekable and not dynamic, repeating those values
        // returns here without publishing a timeline.
        if (!this.timelineUnset && this.timeUs == windowDurationMs && this.hasDiscontinuity == isInPlaceholderState && this.forceSeek == isDynamic) {
            return;
        }
        this.timeUs = windowDurationMs;
        this.hasDiscontinuity = isInPlaceholderState;
        this.forceSeek = isDynamic;
        this.timelineUnset = false;
        this.notifySourceInfoChanged();
    }
}
