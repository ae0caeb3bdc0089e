/*
 * Wraps a sample reader so that its reads respect a clipping period. While the period has a
 * pending discontinuity, reads and skips return -3 and the stream reports not ready, so the source
 * is not consumed. A format result (-5) loses its encoder delay or padding when the clip trims
 * that edge. A sample at or past the clip end becomes an end-of-stream buffer. From then on, the
 * endOfStream flag answers every later read without calling the source.
 */
package app.bridge;

public final class ClippingSampleStream implements SampleReader {

    public final ClippingPeriod clipping;
    public final SampleReader source;
    /**
     * Set once the clip end is reached and never cleared here, so every later read returns the
     * flagged end buffer.
     */
    public boolean endOfStream;

    public ClippingSampleStream(ClippingPeriod clipping, SampleReader source) {
        this.clipping = clipping;
        this.source = source;
    }

    @Override
    public final int read(holders.ValueHolder formatHolder, decoder.InputBuffer buffer, int readFlags) {
        ClippingPeriod clipping = this.clipping;
        if (clipping.hasPendingDiscontinuity()) {
            // Checked before touching the source, so no sample or format is consumed while the
            // discontinuity is pending.
            return -3;
        }
        if (this.endOfStream) {
            buffer.flags = 4;
            return -4;
        }
        // Taken before the source read. Below, a -3 result together with Long.MIN_VALUE here
        // counts as reaching the clip end, unless the buffer waits for keys.
        long lastSampleTime = clipping.bufferedPositionUs();
        int result = this.source.read(formatHolder, buffer, readFlags);
        if (result == -5) {
            media.TrackFormat format = (media.TrackFormat) formatHolder.value;
            // Throws NullPointerException if the holder carried no format.
            format.getClass();
            int delayPadding = format.encoderPadding;
            int encoderDelay = format.encoderDelay;
            if (encoderDelay != 0 || delayPadding != 0) {
                // Drop delay and padding where the clip trims the stream
                int newEncoderDelay = clipping.startUs != 0 ? 0 : encoderDelay;
                // Long.MIN_VALUE means there is no end clip, so padding is kept. A startUs of 0
                // likewise keeps the delay.
                int newDelayPadding = clipping.endUs != Long.MIN_VALUE ? 0 : delayPadding;
                media.TrackFormatBuilder builder = format.buildUpon();
                builder.encoderDelay = newEncoderDelay;
                builder.encoderPadding = newDelayPadding;
                formatHolder.value = new media.TrackFormat(builder);
            }
            return -5;
        }
        long endUs = clipping.endUs;
        // Example: with endUs 5000000 and a sample whose timeUs is 5000000, the sample is dropped
        // and replaced by an end-of-stream buffer.
        if (endUs != Long.MIN_VALUE && ((result == -4 && buffer.timeUs >= endUs) || (result == -3 && lastSampleTime == Long.MIN_VALUE && !buffer.waitingForKeys))) {
            // Clearing first means only the end flag, not the sample data, reaches the caller.
            buffer.clear();
            buffer.flags = 4;
            this.endOfStream = true;
            return -4;
        }
        return result;
    }

    @Override
    public final boolean isReady() {
        return !this.clipping.hasPendingDiscontinuity() && this.source.isReady();
    }

    @Override
    public final void throwIfFailed() {
        this.source.throwIfFailed();
    }

    @Override
    public final int skip(long positionUs) {
        if (this.clipping.hasPendingDiscontinuity()) {
            return -3;
        }
        return this.source.skip(positionUs);
    }
}
