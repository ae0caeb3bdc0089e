/*
 * Builds progressive media sources from media entries. Every source it creates shares one callback
 * wrapping the extractor provider, one error policy and a fixed buffer size. DRM is always the
 * unsupported session manager.
 */
package app.bridge;

public final class MediaSourceFactory implements SourceFactory {

    public final playback.SourceConfig config;
    public final TaskCallback callbacks;
    public final provider.SessionManagerProvider allocator;
    public final policy.ErrorPolicy dispatcher;
    public final int bufferSize;

    public MediaSourceFactory(playback.SourceConfig config, extractor.ExtractorProvider extractorFactory) {
        // Type 0 only stores the provider; createPeriod later reads it back as callbacks.target.
        TaskCallback callback = new TaskCallback(0, extractorFactory);
        provider.SessionManagerProvider allocator = new provider.SessionManagerProvider();
        policy.ErrorPolicy dispatcher = new policy.ErrorPolicy(2);
        this.config = config;
        this.callbacks = callback;
        this.allocator = allocator;
        this.dispatcher = dispatcher;
        this.bufferSize = 1048576; // 1 MB
    }

    @Override
    public final BaseSource createSource(media.MediaEntry mediaItem) {
        // Throws NullPointerException when the entry has no local configuration, before any source
        // is built.
        mediaItem.localConfig.getClass();
        playback.SourceConfig config = this.config;
        TaskCallback callback = this.callbacks;
        this.allocator.getClass();
        mediaItem.localConfig.getClass();
        mediaItem.localConfig.getClass();
        drm.UnsupportedSessionManager sessionManager = drm.SessionManager.UNSUPPORTED;
        policy.ErrorPolicy dispatcher = this.dispatcher;
        int bufferSize = this.bufferSize;
        // The format argument is null, so the source carries no format of its own.
        return new ProgressiveMediaSource(mediaItem, config, callback, sessionManager, dispatcher, bufferSize, null);
    }
}
