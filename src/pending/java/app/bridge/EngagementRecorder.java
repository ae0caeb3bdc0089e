/*
 * Carries two long values and two untyped slots whose meaning depends on the caller. As a stream
 * seeker, config is read as stream info and extra as a table holding a positions array. startSeek
 * stores a position that the next read hands out once. As an engagement recorder, extra is read as
 * a tracker and config as a delayed task, and the longs mark the last report time and the
 * engagement window start. A field cast to the wrong type throws ClassCastException.
 */
package app.bridge;

import measurement.BundleUtils;
import measurement.EventLogger;
import measurement.ScreenService;
import measurement.EngagementTask;
import measurement.EngagementTracker;

import android.os.Bundle;

public final class EngagementRecorder implements seeking.StreamSeeker {

    public long startTimeMs;
    public long engagementStartMs;
    public Object config;
    public Object extra;

    /**
     * Sets the one-shot pending value to start + length; for example, start 100 and length 50
     * gives 150.
     */
    public EngagementRecorder(int length, long start) {
        util.Asserts.checkState((upstream.MemoryChunk) config == null);
        this.startTimeMs = start;
        this.engagementStartMs = start + length;
    }

    public EngagementRecorder(String str, byte[] bArr, long start, long end) {
        this.config = str;
        this.extra = bArr;
        this.startTimeMs = start;
        this.engagementStartMs = end;
    }

    public EngagementRecorder() {
    }

    @Override
    public extractor.SeekIndex createSeekIndex() {
        // startTimeMs must not be -1 here, or checkState fails.
        util.Asserts.checkState(this.startTimeMs != -1);
        return new extractor.TableSeekIndex((extractor.StreamInfo) config, this.startTimeMs, 0);
    }

    @Override
    public long read(extractor.ReadInput input) {
        long pending = this.engagementStartMs;
        // Handed out once: 150 is returned as -152, the field becomes -1, and later calls return
        // -1 until startSeek stores a new value.
        if (pending >= 0) {
            this.engagementStartMs = -1L;
            return (-pending) - 2;
        }
        return -1L;
    }

    @Override
    public void startSeek(long timeUs) {
        io.sentry.internal.debugmeta.c_2 table = (io.sentry.internal.debugmeta.c_2) this.extra;
        long[] positions = (long[]) table.b;
        int index = util.NumberUtils.floorIndex(positions, timeUs, true);
        // The chosen table position becomes the pending value that the next read returns.
        this.engagementStartMs = positions[index];
    }

    /**
     * Returns false when the call is not manual and under 1000 ms passed since startTimeMs. For
     * example, start 10000 and now 10500 gives 500, which is logged and rejected. Otherwise it
     * logs the elapsed time and adds screen info to the bundle. It sends the "_e" event only when
     * active is false, then restarts the window and reschedules the task.
     */
    public boolean recordEngagement(long currentTimeMs, boolean manual, boolean active) {
        EngagementTracker tracker = (EngagementTracker) this.extra;
        tracker.assertOnWorker();
        tracker.ensureActive();
        measurement.MeasurementHost host = (measurement.MeasurementHost) tracker.host;
        if (host.isEnabled()) {
            measurement.PersistedState state = host.storage;
            measurement.MeasurementHost.requireInitialized(state);
            host.clock.getClass();
            long currentTimeMillis = System.currentTimeMillis();
            // Stores wall-clock time from System.currentTimeMillis, not the currentTimeMs
            // argument.
            state.lastEngagementTime.set(currentTimeMillis);
        }
        long elapsed = currentTimeMs - this.startTimeMs;
        measurement.EventLog log = host.logger;
        if (!manual && elapsed < 1000) {
            measurement.MeasurementHost.requireReady(log);
            log.verbose.log(Long.valueOf(elapsed), "Screen exposed for less than 1000 ms. Event not sent. time");
            return false;
        }
        if (!active) {
            // When inactive, elapsed is measured from engagementStartMs instead, which then moves
            // to now so the next span starts here.
            elapsed = currentTimeMs - this.engagementStartMs;
            this.engagementStartMs = currentTimeMs;
        }
        measurement.MeasurementHost.requireReady(log);
        log.verbose.log(Long.valueOf(elapsed), "Recording user engagement, ms");
        Bundle bundle = new Bundle();
        bundle.putLong("_et", elapsed);
        boolean restricted = host.settings.isRestricted();
        ScreenService screens = host.screenService;
        measurement.MeasurementHost.requireComponent(screens);
        BundleUtils.addScreenInfo(screens.currentScreen(!restricted), bundle, true);
        if (!active) {
            EventLogger eventLogger = host.eventLogger;
            measurement.MeasurementHost.requireComponent(eventLogger);
            eventLogger.logEvent("auto", "_e", bundle);
        }
        // Resetting here means the next call measures from this report.
        this.startTimeMs = currentTimeMs;
        measurement.DelayedTask task = (EngagementTask) this.config;
        // Cancelling before scheduling leaves only the freshly scheduled run pending.
        task.cancel();
        task.schedule((Long) measurement.Flags.ENGAGEMENT_INTERVAL.get(null));
        return true;
    }
}
