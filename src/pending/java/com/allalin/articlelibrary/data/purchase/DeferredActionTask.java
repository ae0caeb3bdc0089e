/*
 * Packs one deferred job into a Runnable whose four Object slots are read differently per mode, so
 * the work can be posted and run later. Mode 0 saves a bought item, 1 sends an analytics event, 2
 * clears cached items from disk, 3 hooks a window's next draw, and any other mode releases an
 * AudioTrack. The caller must place objects of the right types in the right slots for the chosen
 * mode. run casts them without checks, so a mismatch throws ClassCastException when the task runs,
 * not when it is built.
 */
package com.allalin.articlelibrary.data.purchase;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.calls.AnalyticsCalls;
import com.allalin.articlelibrary.data.room.TWXDatabase;
import com.allalin.articlelibrary.kits.TWXCacheKit$cleanupProjectDirectory$1;

import io.sentry.android.core.BuildInfoProvider;
import io.sentry.android.core.internal.util.FirstDrawDoneListener;

import java.util.List;

import org.json.JSONObject;

import androidx.media3.exoplayer.audio.AudioSink;

import v0.x_2;

public final class DeferredActionTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object name;
    public final Object data;
    public final Object callback;

    public DeferredActionTask(Object target,
                              Object name,
                              Object data,
                              Object callback,
                              int mode) {
        this.mode     = mode;
        this.target   = target;
        this.name     = name;
        this.data     = data;
        this.callback = callback;
    }

    /**
     * Shortcut for the analytics job: fixes mode 1, stores the context in target and the event
     * name in name, matching what case 1 reads.
     */
    public DeferredActionTask(String name,
                              Context context,
                              JSONObject data,
                              TWXRetroCallback callback) {
        this.mode     = 1;
        this.name     = name;
        this.target   = context;
        this.data     = data;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Slot order here: target is the purchase option, name the string, data the
                // repository, callback the database.
                TWXDatabase db = (TWXDatabase) callback;
                TWXPurchaseRepository$itemWasBought$3.saveBoughtItem( (TWXNewPurchaseOption) target, (String) name, (TWXPurchaseRepository) data, db);
                break;
            case 1:
                String eventName = (String) name;
                Context context = (Context) target;
                JSONObject jsonData = (JSONObject) data;
                TWXRetroCallback c = (TWXRetroCallback) callback;
                AnalyticsCalls.sendAnalyticsEvent(eventName, context, jsonData, c);
                break;
            case 2:
                List list = (List) target;
                // In this mode the context sits in name and the id array in data.
                Context context2 = (Context) name;
                long[] ids = (long[]) data;
                TWXDatabase db2 = (TWXDatabase) callback;
                TWXCacheKit$cleanupProjectDirectory$1.clearItemsDiskCache(list, context2, ids, db2);
                break;
            case 3:
                Window window = (Window) target;
                // peekDecorView does not create the decor view; if none exists yet nothing
                // happens, not even the callback swap.
                View decorView = window.peekDecorView();
                if (decorView != null) {
                    window.setCallback((Window.Callback) name);
                    Runnable listener = (Runnable) data;
                    FirstDrawDoneListener.registerForNextDraw(decorView, listener, (BuildInfoProvider) callback);
                    ((BuildInfoProvider)callback).getClass();
                }
                break;
            
            default:
                AudioTrack self = (AudioTrack) target;
                AudioSink.Listener onPlaybackPositionUpdateListener = (AudioSink.Listener) name;
                Handler handler = (Handler) data;
                AudioSink.AudioTrackConfig eventMonitor = (AudioSink.AudioTrackConfig) callback;
                // The finally block runs even if flush or release throws, so the listener notice
                // and the shared count below are never skipped.
                try {
                    self.flush();
                    self.release();
                } finally {
                    // The notice is posted only while the handler's thread is alive; with a null
                    // listener the handler is never touched.
                    if (onPlaybackPositionUpdateListener != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(() -> onPlaybackPositionUpdateListener.onAudioTrackReleased(eventMonitor));
                    }
                    // The count in x_2.l0 is decremented while holding x_2.j0, and the release
                    // that brings it to 0 shuts down x_2.k0 and nulls it. Example: from 2, two
                    // releases give 1 then 0, and only the second shuts it down.
                    synchronized (x_2.j0) {
                        int periodCount = --x_2.l0;
                        if (periodCount == 0) {
                            x_2.k0.shutdown();
                            x_2.k0 = null;
                        }
                    }
                }
                break;
        }
    }
}
