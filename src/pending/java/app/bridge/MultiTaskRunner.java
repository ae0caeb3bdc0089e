/*
 * Packs many small callbacks into one class: each instance captures two objects plus a kind code,
 * and whichever listener method the caller invokes casts those objects to the types it needs. The
 * methods accept, resolve, execute and f serve several roles and switch on kind, so any kind they
 * do not match runs their default branch; the remaining methods ignore kind. The two heaviest
 * paths are apply and updateMetrics. apply fills one event batch across priorities and then
 * attaches metadata rows to it. updateMetrics turns flagged player events into session bookkeeping
 * and platform playback-metrics events. The other methods forward to billing, PDF viewer,
 * messaging and crash-reporting code, write an ANR marker file, or fill tracing baggage. The
 * fields are only cast when a method uses them, so a mismatched kind or object type shows up as a
 * ClassCastException at call time.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.os.SystemClock;
import android.os.Trace;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.SparseArray;

import com.zaltero.uiextensions.UIExtensionsManager;
import com.google.firebase.FirebaseCommonRegistrar;
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult;
import com.allalin.articlelibrary.data.purchase.TWXPurchaseRepository$getPrices$1;
import com.allalin.articlelibrary.data.purchase.TWXRestorePurchaseRepo;
import com.allalin.articlelibrary.kits.TWXCrashKit;
import com.allalin.pdflibrary.TWXViewFragment;
import com.allalin.pdflibrary.view.TWXPdfViewer;

import app.billing.BillingResponse;
import app.billing.PriceContext;
import app.billing.PricesListener;
import app.billing.RestoreListener;
import app.version.LibraryVersion;
import viewer.ReloadCallback;

import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.k1_2;
import io.sentry.m1_2;
import io.sentry.p1_2;
import io.sentry.s1_2;
import io.sentry.u2_2;
import io.sentry.x0_2;
import io.sentry.x1_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class MultiTaskRunner implements
        mediautil.ListenerEvent, UIExtensionsManager.ILinkEventListener,
        coreutil.ValueConsumer, tasks.CancelListener, tasks.TaskContinuation, RestoreListener,
        PricesListener, x1_2, tasks.CompleteListener, io.sentry.r0_2,
        m1_2, p1_2, io.sentry.util.c_2, k1_2, registry.ComponentFactory, sync.SyncTask,
        mediautil.IterationListener, mediautil.FailureListener, eventstore.DatabaseFunction {

    /**
     * Selects the branch in the methods that switch on it. accept tests 0, resolve tests 18,
     * execute tests 20 and f tests 10 and 11; every other value falls to the default branch.
     */
    public final int kind;

    /**
     * First captured value. Its type depends entirely on which interface method runs, for example
     * an EventStore in apply or a section name in resolve's default branch.
     */
    public final Object primary;

    /**
     * Second captured value, cast per method just like primary. It is final, so one instance
     * always sees the same pair.
     */
    public final Object secondary;

    /**
     * Stores the three values unchanged and does no type checking. The constructor's argument
     * order (primary, kind, secondary) differs from the field order, so callers must pass kind in
     * the middle.
     */
    public MultiTaskRunner(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Stashes the format from a load event as a pending format on the collector, tagged with the
     * session id for the event's timeline and period. updateMetrics later reports it once
     * isPendingReady allows. Nothing happens when the event time has no period id.
     */
    @Override
    public void applyPendingState(Object o2) {
        analytics.MetricsCollector state = (analytics.MetricsCollector) o2;
        // Forces a NullPointerException early if no collector was passed in, before any state is
        // read.
        state.getClass();
        analytics.EventTime owner = (analytics.EventTime) this.primary;
        PeriodId item = owner.periodId;
        if (item != null) {
            LoadData holder = (LoadData) secondary;
            media.MediaFormat source = holder.trackFormat;
            source.getClass();
            item.getClass();
            media.MediaTimeline key = owner.timeline;
            // The session id comes from the shared session manager, so the pending format is tied
            // to the session that owns this timeline and period.
            String text = state.sessionManager.getSessionId(key, item);
            holders.TaggedValue update = new holders.TaggedValue(source, 9, text);
            // Routing by data type: 0 and 2 both reach the video slot, 1 goes to audio and 3 to
            // text. Any other value returns without storing anything. For example, slot 0 skips
            // the outer if block and lands on the video assignment.
            int slot = holder.dataType;
            if (slot != 0) {
                if (slot == 1) {
                    state.pendingAudioFormat = update;
                    return;
                }
                if (slot != 2) {
                    if (slot != 3) return;
                    state.pendingTextFormat = update;
                    return;
                }
            }
            state.pendingVideoFormat = update;
        }
    }

    /**
     * Loads up to loadBatchSize events for one backend. Events of the request's own priority come
     * first, then the batch is topped up from the other priorities in enum order. Each event is
     * then rebuilt with its metadata rows attached, and the list is returned in load order.
     */
    @Override
    public Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        eventstore.EventStore store = (eventstore.EventStore) this.primary;
        eventstore.StoreConfig policy = store.config;
        int limit = policy.loadBatchSize;
        transport.EventContext request = (transport.EventContext) secondary;
        // The first load uses the caller's priority with the full limit, so that priority always
        // fills the batch before any other priority is read.
        ArrayList list = store.loadEvents(database, request, limit);
        for (eventpriority.Priority level : eventpriority.Priority.values()) {
            if (level != request.priority) {
                int size = list.size();
                // Space left in the batch. With a limit of 200 and 150 events loaded, the next
                // priority may add at most 50; once the batch is full, the loop stops for every
                // later priority.
                int remaining = policy.loadBatchSize - size;
                if (remaining <= 0) {
                    break;
                }
                // The follow-up query copies the backend name and extras from the request and
                // swaps only the priority, so it reads the same backend at a different priority.
                GenericHolder builder = transport.EventContext.builder();
                builder.setFirst(request.backendName);
                if (level == null) {
                    throw new NullPointerException("Null priority");
                }
                builder.fourth = level;
                builder.third = request.extras;
                list.addAll(
                        store.loadEvents(database, builder.build(), remaining)
                );
            }
        }
        HashMap map = new HashMap();
        // Builds a comma-separated id filter. Ids 3, 7 and 9 produce "event_id IN (3,7,9)", with
        // no comma after the last id.
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (int i1 = 0; i1 < list.size(); i1++) {
            builder.append(((eventstore.PersistedEvent) list.get(i1)).id);
            if (i1 < list.size() - 1) {
                builder.append(',');
            }
        }
        StringBuilder builder1 = builder.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, builder1.toString(), null, null, null, null);
        try {
            // Groups metadata rows by event id, one Set per event, created the first time that id
            // appears in the cursor.
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                Set set = (Set) map.get(eventId);
                if (set == null) {
                    set = new HashSet();
                    map.put(eventId, set);
                }
                set.add(new eventstore.MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // The cursor is closed in finally, so it is released even when a row read throws.
            cursor.close();
        }
        // ListIterator.set replaces each enriched event in place, keeping the batch order. Events
        // with no metadata rows stay as they were loaded.
        ListIterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            eventstore.PersistedEvent entry = (eventstore.PersistedEvent) iterator.next();
            if (map.containsKey(entry.id)) {
                records.RecordBuilder metadataBuilder = entry.event.toBuilder();
                long id = entry.id;
                for (eventstore.MetadataEntry pair : (Set<eventstore.MetadataEntry>) map.get(id)) {
                    metadataBuilder.addMetadata(pair.name, pair.value);
                }
                transport.EventRecord built = metadataBuilder.build();
                // The rebuilt event keeps its id and context; only the record gains metadata.
                iterator.set(new eventstore.PersistedEvent(id, entry.context, built));
            }
        }
        return list;
    }

    /**
     * kind 0 forwards a format change to a source event listener using the captured window index,
     * period id and load data. Every other kind writes an ANR marker file.
     */
    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0:
                SourceEventListener listener = (SourceEventListener) obj;
                SourceEventTarget config = (SourceEventTarget) this.primary;
                int id = config.windowIndex;
                LoadData loadData = (LoadData) secondary;
                listener.onFormatChanged(id, config.periodId, loadData);
                break;
            default:
                io.sentry.android.core.w_2 event = (io.sentry.android.core.w_2) obj;
                io.sentry.cache.c_2 cache = (io.sentry.android.core.cache.a_2) this.primary;
                cache.getClass();
                // The marker timestamp is read from the event object passed in; the captured
                // Android options supply the logger for the debug line.
                Long timestamp = (Long) event.d;
                ((SentryAndroidOptions) secondary).getLogger().log(SentryLevel.DEBUG, "Writing last reported ANR marker with timestamp %d", timestamp);
                SentryOptions options = cache.a;
                String cacheDirPath = options.getCacheDirPath();
                // With no cache directory configured, the method logs and skips the write, so no
                // marker exists afterwards.
                if (cacheDirPath == null) {
                    options.getLogger().log(SentryLevel.DEBUG, "Cache dir path is null, the ANR marker will not be written");
                    break;
                } else {
                    // The file name is fixed, so each write replaces the previous marker with the
                    // decimal text of the newest timestamp.
                    File anrMarkerFile = new File(cacheDirPath, "last_anr_report");
                    // try-with-resources closes the stream on every path. Any failure, including a
                    // failure to open the file, is logged at ERROR level and not rethrown.
                    try (OutputStream stream = new FileOutputStream(anrMarkerFile)) {
                        stream.write(String.valueOf(timestamp).getBytes(io.sentry.cache.c_2.h));
                        stream.flush();
                    } catch (Throwable th) {
                        options.getLogger().log(SentryLevel.ERROR, "Error writing the ANR marker to the disk", th);
                    }
                    break;
                }
        }
    }

    /**
     * kind 18 builds a LibraryVersion whose name is primary and whose value comes from the
     * extractor type. Every other kind resolves a registered component inside a named trace
     * section.
     */
    @Override
    public Object resolve(components.ComponentLookup container) {
        switch (kind) {
            case 18:
                Context context = (Context) container.get(Context.class);
                ExtractorFactory androidVersionExtractor = (ExtractorFactory) secondary;
                // Starts empty, so any case that finds nothing, such as a null ApplicationInfo or
                // no installer, still yields a LibraryVersion with an empty value.
                String publishedVersionCode = "";
                switch (androidVersionExtractor.type) {
                    case 16:
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            publishedVersionCode = String.valueOf(applicationInfo.targetSdkVersion);
                            break;
                        }
                        break;
                    case 17:
                        ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                        if (applicationInfo2 != null) {
                            publishedVersionCode = String.valueOf(applicationInfo2.minSdkVersion);
                            break;
                        }
                        break;
                    case 18:
                        // Device features are checked in a fixed order: television, watch,
                        // automotive, embedded. The first match wins, and a device with none of
                        // them keeps the empty value.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            publishedVersionCode = "tv";
                            break;
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            publishedVersionCode = "watch";
                            break;
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            publishedVersionCode = "auto";
                            break;
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            publishedVersionCode = "embedded";
                            break;
                        }
                        break;
                    default:
                        // The default type reads the installer package of this app and, when one
                        // exists, passes it through FirebaseCommonRegistrar.a.
                        String installingPackage = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installingPackage != null) {
                            publishedVersionCode = FirebaseCommonRegistrar.a(installingPackage);
                            break;
                        }
                        break;
                }
                return new LibraryVersion((String) this.primary, publishedVersionCode);
            default:
                String sectionName = (String) this.primary;
                registry.ComponentEntry entry = (registry.ComponentEntry) secondary;
                try {
                    // endSection sits in finally, so the trace section is closed even if the
                    // factory throws. That keeps begin and end calls paired.
                    Trace.beginSection(sectionName);
                    return entry.factory.resolve(container);
                } finally {
                    Trace.endSection();
                }
        }
    }

    /**
     * Queues an IndexedCallback built from kind 6, the captured gesture listener, the scope and
     * the captured transaction, using the scope's w method.
     */
    @Override
    public void c(io.sentry.V_2 scope) {
        io.sentry.android.core.internal.gestures.g_2 listener = (io.sentry.android.core.internal.gestures.g_2) this.primary;
        listener.getClass();
        io.sentry.g0_2 newTransaction = (io.sentry.g0_2) secondary;
        scope.w(
                new callbacks.IndexedCallback(
                        6,
                        listener, scope, newTransaction
                )
        );
    }

    /**
     * kind 20 deletes stored events by id. Every other kind records dropped-event counts in the
     * metrics store. Both branches return null.
     */
    @Override
    public Object execute() {
        switch (kind) {
            case 20:
                eventstore.EventStore store = (eventstore.EventStore) ((upload.Uploader) this.primary).eventStore;
                store.getClass();
                Iterable eventRefs = (Iterable) secondary;
                // The delete is skipped when there are no ids, so no statement is compiled for an
                // empty set.
                if (eventRefs.iterator().hasNext()) {
                    // The id list is built by EventStore.toIdList and appended to the DELETE text,
                    // then executed as a compiled statement against the store's database.
                    String query = "DELETE FROM events WHERE _id in " + eventstore.EventStore.toIdList(eventRefs);
                    store.getDatabase().compileStatement(query).execute();
                    break;
                }
                break;
            default:
                upload.Uploader client = (upload.Uploader) this.primary;
                client.getClass();
                // One dropped-count record per map entry. The integer count is widened to long,
                // and every entry uses the INVALID_PAYLOD reason with the entry's key.
                for (Map.Entry<String, Integer> entry : ((HashMap<String, Integer>) secondary).entrySet()) {
                    long recordCount = entry.getValue().intValue();
                    metrics.DropReason reason = metrics.DropReason.INVALID_PAYLOD;
                    String sessionId = (String) entry.getKey();
                    ((eventstore.EventStore) client.metricsStore).recordDropped(recordCount, reason, sessionId);
                }
                break;
        }
        return null;
    }

    /**
     * Fills the baggage from the scope and options only while its e flag is true, then clears that
     * flag. A second call with the same baggage therefore changes nothing.
     */
    @Override
    public void e(GenericHolder holder) {
        io.sentry.c_2 sentryBaggage = (io.sentry.c_2) holder.fourth;
        if (sentryBaggage.e) {
            io.sentry.V_2 scope = (io.sentry.V_2) this.primary;
            GenericHolder propagationContext = scope.F();
            io.sentry.protocol.t_2 sessionReplayId = scope.E();
            // The trace id comes from the second field of the scope's propagation context.
            sentryBaggage.b("sentry-trace_id", ((io.sentry.protocol.t_2) propagationContext.second).toString());
            SentryOptions options = (SentryOptions) secondary;
            sentryBaggage.b("sentry-public_key", options.retrieveParsedDsn().b);
            sentryBaggage.b("sentry-release", options.getRelease());
            sentryBaggage.b("sentry-environment", options.getEnvironment());
            // The replay id is added only when it differs from io.sentry.protocol.t_2.b.
            if (!io.sentry.protocol.t_2.b.equals(sessionReplayId)) {
                sentryBaggage.b("sentry-replay_id", sessionReplayId.toString());
            }
            // The transaction and sampled entries are set to null here. While e is still true, c
            // is also cleared, before the flag is turned off.
            sentryBaggage.b("sentry-transaction", null);
            if (sentryBaggage.e) {
                sentryBaggage.c = null;
            }
            sentryBaggage.b("sentry-sampled", null);
            sentryBaggage.e = false;
        }
    }

    /**
     * Each branch compares by reference with the transaction it tracks (the tracer, a captured
     * transaction, or the gesture listener's e field) and calls r on the captured scope only when
     * they are the same object.
     */
    @Override
    public void f(io.sentry.g0_2 transaction) {
        switch (kind) {
            case 10:
                u2_2 tracer = (u2_2) this.primary;
                tracer.getClass();
                if (transaction == tracer) {
                    ((io.sentry.V_2) secondary).r();
                    break;
                }
                break;
            case 11:
                if (transaction == ((io.sentry.g0_2) this.primary)) {
                    ((io.sentry.V_2) secondary).r();
                    break;
                }
                break;
            default:
                if (transaction == ((io.sentry.android.core.internal.gestures.g_2) this.primary).e) {
                    ((io.sentry.V_2) secondary).r();
                    break;
                }
                break;
        }
    }

    /**
     * Passes both captured strings to the crash kit's configureSentry. The cast requires Android
     * options, so plain SentryOptions would throw ClassCastException.
     */
    @Override
    public void g(SentryOptions options) {
        SentryAndroidOptions sentryAndroidOptions;
        sentryAndroidOptions = (SentryAndroidOptions) options;
        TWXCrashKit.configureSentry((String) primary, (String) secondary, sentryAndroidOptions);
    }

    /**
     * Hands the captured fragment and string plus the error to the fragment's language-detection
     * failure handler.
     */
    @Override
    public void showError(Exception result) {
        TWXViewFragment.onLanguageDetectionFailed((TWXViewFragment) primary, (String) secondary, result);
    }

    /**
     * Cancels the captured operation first and only then runs the second captured runnable, so the
     * runnable sees the operation already cancelled.
     */
    @Override
    public void onCancel() {
        ((ops.CancellableOperation) this.primary).cancel();
        ((androidx.fragment.app.j_2) this.secondary).run();
    }

    /**
     * Passes the captured Intent to the messaging object's a method whenever the task completes,
     * whatever the task's result.
     */
    @Override
    public void onComplete(tasks.Task task) {
        ((com.google.firebase.messaging.g_2) this.primary).a((Intent) this.secondary);
    }

    /**
     * Delegates to the viewer's static link handler and returns its boolean unchanged.
     */
    @Override // com.zaltero.uiextensions.UIExtensionsManager.ILinkEventListener
    public boolean onLinkTapped(UIExtensionsManager.LinkInfo linkInfo) {
        TWXPdfViewer pdfViewer = (TWXPdfViewer) this.primary;
        ReloadCallback reloadCallback = (ReloadCallback) this.secondary;
        return TWXPdfViewer.handleLinkTap(pdfViewer, reloadCallback, linkInfo);
    }

    /**
     * primary holds the list that was captured when the restore started; it is passed along with
     * the received history.
     */
    @Override
    public void onRestored(BillingResponse response, List list) {
        TWXRestorePurchaseRepo repo = (TWXRestorePurchaseRepo) secondary;
        TWXRestorePurchaseRepo.onSubscriptionHistoryReceived((List) primary, repo, response, list);
    }

    /**
     * Returns the captured string with dashes removed. The literal "0000-0000" is widened to the
     * 36-character dashed form first, so stripping gives 32 characters rather than 8. Any other
     * input such as "ab-cd" simply becomes "abcd".
     */
    @Override // io.sentry.util.c_2
    public Object i() {
        String str = (String) this.secondary;
        ((io.sentry.protocol.t_2) this.primary).getClass();
        // The charset is read but not used in this method.
        Charset charset = io.sentry.util.j_2.a;
        if (str.equals("0000-0000")) {
            str = "00000000-0000-0000-0000-000000000000";
        }
        return str.replace("-", "");
    }

    /**
     * Forwards the billing result to the price handler along with the captured callback and price
     * context.
     */
    @Override
    public void onPricesLoaded(BillingResponse response, ArrayList arrayList) {
        TWXPurchaseRepository$getPrices$1.handleResult((TWXCallbackWithResult) primary, (PriceContext) secondary, response, arrayList);
    }

    /**
     * Tries three readers on the JSON stream in turn: i0, then h0 if i0 throws, then j0 if h0
     * throws. An exception from j0 propagates to the caller.
     */
    @Override
    public Object k() {
        x0_2 jsonObjectReader = (x0_2) this.secondary;
        Object value = jsonObjectReader;
        ((parsing.ValueParser) this.primary).getClass();
        try {
            Object obj = ((io.sentry.vendor.gson.stream.a_2) jsonObjectReader.b).i0();
            value = obj;
        } catch (Exception ignored) {
            try {
                Object obj2 = ((io.sentry.vendor.gson.stream.a_2) jsonObjectReader.b).h0();
                value = obj2;
            } catch (Exception ignored2) {
                Object obj3 = ((io.sentry.vendor.gson.stream.a_2) jsonObjectReader.b).j0();
                value = obj3;
            }
        }
        return value;
    }

    /**
     * Removes the key from the owner's map while holding the owner's monitor, which keeps this
     * removal ordered with any other code that synchronizes on the same owner. It returns the task
     * unchanged so a continuation chain keeps the original result.
     */
    @Override
    public Object removeEntry(tasks.Task task) {
        com.google.firebase.messaging.j_2 owner = (com.google.firebase.messaging.j_2) this.primary;
        String key = (String) this.secondary;
        synchronized (owner) {
            ((collection.SimpleMap) owner.b).remove(key);
        }
        return task;
    }

    /**
     * Runs once per batch of flagged player events. It first updates sessions for each flag, then
     * reports timeline, DRM, error, track-format, network and playback-state changes through the
     * collector's executor. Finally it closes every session if the release flag is set. Nothing
     * happens when no flag is set.
     */
    @Override
    public void updateMetrics(Object obj, media.EventFlags events) {
        analytics.AnalyticsHub hub = (analytics.AnalyticsHub) this.primary;
        playback.PlayerImpl playerImpl = (playback.PlayerImpl) this.secondary;
        analytics.MetricsCollector collector = (analytics.MetricsCollector) obj;

        // Holds the latest EventTime per event id; every flagged id must have an entry, or the
        // getClass check below throws.
        SparseArray allEventTimes = hub.eventTimes;

        // collect the event time of each flagged event
        SparseArray eventTimes = new SparseArray(events.flags.size());
        for (int i1 = 0; i1 < events.flags.size(); i1++) {
            int eventId = events.flagAt(i1);
            analytics.EventTime eventTime = (analytics.EventTime) allEventTimes.get(eventId);
            eventTime.getClass();
            eventTimes.append(eventId, eventTime);
        }

        // Fails fast on a null collector before any session state is touched.
        collector.getClass();

        if (events.flags.size() != 0) {
            for (int i2 = 0; i2 < events.flags.size(); i2++) {
                int eventId = events.flagAt(i2);
                analytics.EventTime eventTime = (analytics.EventTime) eventTimes.get(eventId);
                eventTime.getClass();

                // Id 0 swaps the manager's current timeline and drops sessions that are not valid
                // across the old and new timelines or are finished at this time. It then refreshes
                // from the event.
                if (eventId == 0) {
                    analytics.SessionManager manager = collector.sessionManager;
                    synchronized (manager) {
                        manager.listener.getClass();
                        media.MediaTimeline previousTimeline = manager.currentTimeline;
                        manager.currentTimeline = eventTime.timeline;
                        Iterator it = manager.sessions.values().iterator();
                        while (it.hasNext()) {
                            analytics.Session session = (analytics.Session) it.next();
                            // Removal goes through the iterator so the sessions map is not
                            // modified behind the loop. Only sessions that were created report
                            // finishSession, and the current one is closed first.
                            if (!session.isValidIn(previousTimeline, manager.currentTimeline) || session.isFinishedAt(eventTime)) {
                                it.remove();
                                if (session.isCreated) {
                                    if (session.id.equals(manager.currentSessionId)) {
                                        manager.closeCurrent(session);
                                    }
                                    manager.listener.finishSession(eventTime, session.id);
                                }
                            }
                        }
                        manager.refresh(eventTime);
                    }

                } else if (eventId == 11) {
                    analytics.SessionManager manager2 = collector.sessionManager;
                    int discontinuityReason = collector.discontinuityReason;
                    synchronized (manager2) {
                        manager2.listener.getClass();
                        boolean automatic = discontinuityReason == 0;
                        Iterator it2 = manager2.sessions.values().iterator();
                        while (it2.hasNext()) {
                            analytics.Session session2 = (analytics.Session) it2.next();
                            if (session2.isFinishedAt(eventTime)) {
                                it2.remove();
                                if (session2.isCreated) {
                                    boolean isCurrent = session2.id.equals(manager2.currentSessionId);
                                    if (automatic && isCurrent) {
                                        boolean autoTransition = session2.autoTransition;
                                    }
                                    if (isCurrent) {
                                        manager2.closeCurrent(session2);
                                    }
                                    manager2.listener.finishSession(eventTime, session2.id);
                                }
                            }
                        }
                        manager2.refresh(eventTime);
                    }

                } else {
                    // Any other id just lets the session manager update from its event time.
                    collector.sessionManager.update(eventTime);
                }
            }

            // elapsed time since boot, including deep sleep
            long uptimeMillis = SystemClock.elapsedRealtime();

            // Timeline updates are applied only when a metrics builder exists, using the event
            // time recorded for id 0.
            if (events.flags.get(0)) {
                analytics.EventTime timelineEventTime = (analytics.EventTime) eventTimes.get(0);
                timelineEventTime.getClass();
                if (collector.metricsBuilder != null) {
                    collector.updateTimeline(timelineEventTime.timeline, timelineEventTime.periodId);
                }
            }

            // report the DRM scheme of the first selected track that carries DRM data
            if (events.flags.get(2) && collector.metricsBuilder != null) {
                collect.ListCursor cursor = playerImpl.getTracks().groups.listIterator(0);
                media.DrmData drmData;
                loop_3:
                while (true) {
                    if (!cursor.hasNext()) {
                        drmData = null;
                        break;
                    }
                    media.TrackGroupState group = (media.TrackGroupState) cursor.next();
                    for (int i8 = 0; i8 < group.length; i8++) {
                        if (group.selected[i8]) {
                            drmData = group.trackGroup.formats[i8].drmInitData;
                            if (drmData != null) {
                                break loop_3;
                            }
                        }
                    }
                }

                if (drmData != null) {
                    PlaybackMetrics.Builder metricsBuilder = (PlaybackMetrics.Builder) collector.metricsBuilder;
                    // drmType starts at 1 and the schemes are scanned in order; the first UUID
                    // that matches one of the three DrmSchemes constants sets 3, 2 or 6. For
                    // schemes [unknown, PLAYREADY_UUID], index 0 misses and index 1 gives 2.
                    int scheme = 0;
                    int drmType = 1;
                    while (scheme < drmData.schemeCount) {
                        UUID uuid = drmData.schemes[scheme].uuid;
                        if (uuid.equals(media.DrmSchemes.WIDEVINE_UUID)) {
                            drmType = 3;
                            break;
                        } else if (uuid.equals(media.DrmSchemes.PLAYREADY_UUID)) {
                            drmType = 2;
                            break;
                        } else if (uuid.equals(media.DrmSchemes.CLEARKEY_UUID)) {
                            drmType = 6;
                            break;
                        } else {
                            scheme++;
                        }
                    }
                    analytics.MetricsHelper.setDrmType(metricsBuilder, drmType);
                }
            }

            // Flag 1011 only increments a counter on the collector.
            if (events.flags.get(1011)) {
                collector.eventCount++;
            }

            // Default state. It survives only when not seeking and a fatal error is flagged, so a
            // fatal error reports 13.
            int state = 13;

            PlaybackErrorEvent playbackErrorEventBuild;
            media.PlaybackError error = collector.pendingError;

            // A pending error is converted into a (code, sub-code) pair, sent once, and then
            // cleared.
            if (error != null) {
                // Decides between 10 and 11 for content-type and parse failures: a last load data
                // type of 4 gives 10, anything else gives 11.
                boolean loadTypeMatches = collector.lastLoadDataType == 4;
                int errorCode = error.errorCode;
                codes.IntPair errorInfo;

                // Error code 1001 short-circuits to (20, 0) without looking at the cause.
                if (errorCode == 1001) {
                    errorInfo = new codes.IntPair(20, 0);
                } else {
                    boolean isPlayerFailure = error instanceof playback.PlayerFailure;
                    playback.PlayerFailure failure = isPlayerFailure ? (playback.PlayerFailure) error : null;
                    boolean isRendererFailure = failure != null && failure.type == 1;
                    int rendererSupport = isRendererFailure ? failure.rendererSupport : 0;
                    // Every other error must have a cause; a null cause throws here.
                    Throwable th = error.getCause();
                    th.getClass();

                    // I/O causes are tested in a fixed order, so a subclass that matches an
                    // earlier test never reaches a later one. For example, an HttpStatusError
                    // becomes (5, responseCode).
                    if (th instanceof IOException) {
                        if (th instanceof datasource.HttpStatusError) {
                            errorInfo = new codes.IntPair(5, ((datasource.HttpStatusError) th).responseCode);
                        } else if ((th instanceof datasource.ContentTypeError) || (th instanceof media.ParseFailure)) {
                            errorInfo = new codes.IntPair(loadTypeMatches ? 10 : 11, 0);
                        } else if ((th instanceof datasource.HttpSourceError) || (th instanceof datasource.CleartextError)) {
                            // When the monitor reports network type 1, source errors become (3, 0)
                            // whatever their cause. Otherwise an unknown host gives 6, a timeout
                            // gives 7, an HttpSourceError of type 1 gives 4 and anything else
                            // gives 8.
                            if (mediautil.NetworkMonitor.getInstance(collector.context).getNetworkType() == 1) {
                                errorInfo = new codes.IntPair(3, 0);
                            } else {
                                Throwable cause = th.getCause();
                                if (cause instanceof UnknownHostException) {
                                    errorInfo = new codes.IntPair(6, 0);
                                } else if (cause instanceof SocketTimeoutException) {
                                    errorInfo = new codes.IntPair(7, 0);
                                } else if ((th instanceof datasource.HttpSourceError) && ((datasource.HttpSourceError) th).type == 1) {
                                    errorInfo = new codes.IntPair(4, 0);
                                } else {
                                    errorInfo = new codes.IntPair(8, 0);
                                }
                            }
                        } else if (errorCode == 1002) {
                            errorInfo = new codes.IntPair(21, 0);
                        } else if (th instanceof drm.SessionError) {
                            Throwable th2 = th.getCause();
                            th2.getClass();
                            if (th2 instanceof MediaDrm.MediaDrmStateException) {
                                MediaDrm.MediaDrmStateException mediaDrmStateException = (MediaDrm.MediaDrmStateException) th2;
                                // The diagnostic string is parsed to an int and mapped to a
                                // category. Category 6002 gives 24, 6003 gives 28, 6004 gives 25,
                                // 6005 gives 26, and anything else keeps 27. The parsed code
                                // becomes the sub-code.
                                int diagnosticCode = mediautil.PlatformUtil.parseDiagnosticCode(mediaDrmStateException.getDiagnosticInfo());
                                int category = mediautil.PlatformUtil.toErrorCategory(diagnosticCode);
                                int drmCode = 27;
                                if (category == 6002) {
                                    drmCode = 24;
                                } else if (category == 6003) {
                                    drmCode = 28;
                                } else if (category == 6004) {
                                    drmCode = 25;
                                } else if (category == 6005) {
                                    drmCode = 26;
                                }
                                errorInfo = new codes.IntPair(drmCode, diagnosticCode);
                            } else if (mediautil.PlatformUtil.SDK_INT >= 23 && (th2 instanceof MediaDrmResetException)) {
                                errorInfo = new codes.IntPair(27, 0);
                            } else if (th2 instanceof NotProvisionedException) {
                                errorInfo = new codes.IntPair(24, 0);
                            } else if (th2 instanceof DeniedByServerException) {
                                errorInfo = new codes.IntPair(29, 0);
                            } else if (th2 instanceof drm.KeysExpiredError) {
                                errorInfo = new codes.IntPair(23, 0);
                            } else if (th2 instanceof drm.SchemeError) {
                                errorInfo = new codes.IntPair(28, 0);
                            } else {
                                errorInfo = new codes.IntPair(30, 0);
                            }
                        } else if ((th instanceof datasource.FileSourceError) && (th.getCause() instanceof FileNotFoundException)) {
                            Throwable th3 = th.getCause();
                            th3.getClass();
                            Throwable th4 = th3.getCause();
                            if (th4 instanceof ErrnoException && ((ErrnoException) th4).errno == OsConstants.EACCES) {
                                errorInfo = new codes.IntPair(32, 0);
                            } else {
                                errorInfo = new codes.IntPair(31, 0);
                            }
                        } else {
                            errorInfo = new codes.IntPair(9, 0);
                        }
                    } else if (isRendererFailure && (rendererSupport == 0 || rendererSupport == 1)) {
                        errorInfo = new codes.IntPair(35, 0);
                    } else if (isRendererFailure && rendererSupport == 3) {
                        errorInfo = new codes.IntPair(15, 0);
                    } else if (isRendererFailure && rendererSupport == 2) {
                        errorInfo = new codes.IntPair(23, 0);
                    } else if (th instanceof codec.DecoderInitError) {
                        int diagnosticCode2 = mediautil.PlatformUtil.parseDiagnosticCode(((codec.DecoderInitError) th).diagnosticInfo);
                        errorInfo = new codes.IntPair(13, diagnosticCode2);
                    } else if (th instanceof codec.DecoderError) {
                        errorInfo = new codes.IntPair(14, ((codec.DecoderError) th).errorCode);
                    } else if (th instanceof OutOfMemoryError) {
                        // Running out of memory shares code 14 with decoder errors but carries
                        // sub-code 0.
                        errorInfo = new codes.IntPair(14, 0);
                    } else if (th instanceof audio.AudioInitError) {
                        errorInfo = new codes.IntPair(17, ((audio.AudioInitError) th).errorCode);
                    } else if (th instanceof audio.AudioWriteError) {
                        errorInfo = new codes.IntPair(18, ((audio.AudioWriteError) th).errorCode);
                    } else if (th instanceof MediaCodec.CryptoException) {
                        MediaCodec.CryptoException cryptoException = (MediaCodec.CryptoException) th;
                        int cryptoErrorCode = cryptoException.getErrorCode();
                        int category2 = mediautil.PlatformUtil.toErrorCategory(cryptoErrorCode);
                        int cryptoCode = 27;
                        if (category2 == 6002) {
                            cryptoCode = 24;
                        } else if (category2 == 6003) {
                            cryptoCode = 28;
                        } else if (category2 == 6004) {
                            cryptoCode = 25;
                        } else if (category2 == 6005) {
                            cryptoCode = 26;
                        }
                        errorInfo = new codes.IntPair(cryptoCode, cryptoErrorCode);
                    } else {
                        errorInfo = new codes.IntPair(22, 0);
                    }
                }
                // Timestamps are milliseconds since the collector started, measured on the
                // elapsed-realtime clock. The built event is sent on the collector's executor
                // rather than on this thread.
                playbackErrorEventBuild = analytics.EventBuilders.errorEventBuilder().setTimeSinceCreatedMillis(uptimeMillis - collector.startTimeMs).setErrorCode(errorInfo.first).setSubErrorCode(errorInfo.second).setException(error).build();
                s1_2 errorTask = new s1_2(collector, 27, playbackErrorEventBuild);
                collector.executor.execute(errorTask);
                collector.hasUpdates = true;
                // Clearing the pending error ensures the same error is reported only once.
                collector.pendingError = null;
            }

            // When the tracks contain at least one video, audio or text group, each missing type
            // with a remembered format is cleared and reported as a null format. Video uses 1,
            // audio 0 and text 2. If none of the three types is present, nothing is cleared.
            if (events.flags.get(2)) {
                media.TracksInfo tracks = playerImpl.getTracks();
                boolean hasVideo = tracks.containsType(2);
                boolean hasAudio = tracks.containsType(1);
                boolean hasText = tracks.containsType(3);
                if (hasVideo || hasAudio || hasText) {
                    if (!hasVideo && !Objects.equals(collector.currentVideoFormat, null)) {
                        collector.currentVideoFormat = null;
                        collector.reportFormatChange(1, uptimeMillis, null);
                    }
                    if (!hasAudio && !Objects.equals(collector.currentAudioFormat, null)) {
                        collector.currentAudioFormat = null;
                        collector.reportFormatChange(0, uptimeMillis, null);
                    }
                    if (!hasText && !Objects.equals(collector.currentTextFormat, null)) {
                        collector.currentTextFormat = null;
                        collector.reportFormatChange(2, uptimeMillis, null);
                    }
                }
            }

            // A pending video format is applied only once isPendingReady accepts it.
            if (collector.isPendingReady(collector.pendingVideoFormat)) {
                media.MediaFormat videoFormat = (media.MediaFormat) collector.pendingVideoFormat.value;
                // check height for the video format
                if (videoFormat.height != -1) {
                    if (!Objects.equals(collector.currentVideoFormat, videoFormat)) {
                        collector.currentVideoFormat = videoFormat;
                        collector.reportFormatChange(1, uptimeMillis, videoFormat);
                    }
                    // The video slot is cleared only inside the height check, so a format with
                    // height -1 stays pending for a later call.
                    collector.pendingVideoFormat = null;
                }
            }
            if (collector.isPendingReady(collector.pendingAudioFormat)) {
                media.MediaFormat audioFormat = (media.MediaFormat) collector.pendingAudioFormat.value;
                // An unchanged format is not reported again, but the pending slot is still
                // cleared.
                if (!Objects.equals(collector.currentAudioFormat, audioFormat)) {
                    collector.currentAudioFormat = audioFormat;
                    collector.reportFormatChange(0, uptimeMillis, audioFormat);
                }
                collector.pendingAudioFormat = null;
            }
            if (collector.isPendingReady(collector.pendingTextFormat)) {
                media.MediaFormat textFormat = (media.MediaFormat) collector.pendingTextFormat.value;
                if (!Objects.equals(collector.currentTextFormat, textFormat)) {
                    collector.currentTextFormat = textFormat;
                    collector.reportFormatChange(2, uptimeMillis, textFormat);
                }
                collector.pendingTextFormat = null;
            }

            // check connection type
            int connectionType = mediautil.NetworkMonitor.getInstance(collector.context).getNetworkType();
            int networkType;

            // Translates the monitor's type into the metrics network type. For example, 1 becomes
            // 9 and 7 becomes 3; unlisted values such as 6 or 8 become 1.
            switch (connectionType) {
                case 0:
                    networkType = 0;
                    break;
                case 1:
                    networkType = 9;
                    break;
                case 2:
                    networkType = 2;
                    break;
                case 3:
                    networkType = 4;
                    break;
                case 4:
                    networkType = 5;
                    break;
                case 5:
                    networkType = 6;
                    break;
                case 7:
                    networkType = 3;
                    break;
                case 9:
                    networkType = 8;
                    break;
                case 10:
                    networkType = 7;
                    break;
                default:
                    networkType = 1;
                    break;
            }

            // collector.networkType holds the last value sent, so an event is emitted only when
            // the type changes.
            if (networkType != collector.networkType) {

                collector.networkType = networkType;

                // set network type
                NetworkEvent networkEventBuild = analytics.EventBuilders.networkEventBuilder().setNetworkType(networkType).setTimeSinceCreatedMillis(uptimeMillis - collector.startTimeMs).build();
                s1_2 networkTask = new s1_2(collector, 26, networkEventBuild);
                collector.executor.execute(networkTask);
            }

            // The seeking flag survives only while the player state is 2.
            if (playerImpl.getPlaybackState() != 2) {
                collector.isSeeking = false;
            }

            // Called before reading playbackInfo directly.
            playerImpl.checkThread();

            // The fatal flag is cleared as soon as the player has no error. It is set only when
            // flag 10 arrives while an error exists; in every other case it keeps its previous
            // value.
            if (playerImpl.playbackInfo.error == null) {
                collector.hasFatalError = false;
            } else if (events.flags.get(10)) {
                collector.hasFatalError = true;
            }

            // Derives the reported state. Seeking gives 5, and a fatal error keeps 13. Player
            // state 4 gives 11. State 2 gives 2 after 0, 2 or 12, otherwise 7, 6 or 10 depending
            // on play-when-ready and suppression. State 3 gives 4, 9 or 3. For example, state 3
            // with play-when-ready and no suppression gives 3.
            int playbackState = playerImpl.getPlaybackState();
            if (collector.isSeeking) {
                state = 5;
            } else if (!collector.hasFatalError) {
                if (playbackState == 4) {
                    state = 11;
                } else if (playbackState == 2) {
                    int previousState = collector.playbackState;
                    if (previousState == 0 || previousState == 2 || previousState == 12) {
                        state = 2;
                    } else if (!playerImpl.getPlayWhenReady()) {
                        state = 7;
                    } else {
                        playerImpl.checkThread();
                        if (playerImpl.playbackInfo.suppressionReason == 0) {
                            state = 6;
                        } else {
                            state = 10;
                        }
                    }
                } else if (playbackState == 3) {
                    if (!playerImpl.getPlayWhenReady()) {
                        state = 4;
                    } else {
                        playerImpl.checkThread();
                        if (playerImpl.playbackInfo.suppressionReason != 0) {
                            state = 9;
                        } else {
                            state = 3;
                        }
                    }
                } else if (playbackState != 1 || collector.playbackState == 0) {
                    state = collector.playbackState;
                } else {
                    state = 12;
                }
            }

            // report a changed player state
            if (collector.playbackState != state) {
                collector.playbackState = state;
                collector.hasUpdates = true;
                PlaybackStateEvent playbackStateEventBuild = analytics.EventBuilders.stateEventBuilder().setState(collector.playbackState).setTimeSinceCreatedMillis(uptimeMillis - collector.startTimeMs).build();
                s1_2 stateTask = new s1_2(collector, 29, playbackStateEventBuild);
                collector.executor.execute(stateTask);
            }
            // Flag 1028 closes the current session, then removes every session. Each created one
            // reports finishSession, but only when the manager has a listener.
            if (events.flags.get(1028)) {
                analytics.SessionManager manager3 = collector.sessionManager;
                analytics.EventTime releaseEventTime = (analytics.EventTime) eventTimes.get(1028);
                releaseEventTime.getClass();
                synchronized (manager3) {
                    String currentId = manager3.currentSessionId;
                    if (currentId != null) {
                        analytics.Session currentSession = (analytics.Session) manager3.sessions.get(currentId);
                        currentSession.getClass();
                        manager3.closeCurrent(currentSession);
                    }

                    Iterator it5 = manager3.sessions.values().iterator();
                    while (it5.hasNext()) {
                        analytics.Session session5 = (analytics.Session) it5.next();
                        it5.remove();
                        if (session5.isCreated) {
                            analytics.MetricsCollector listener = manager3.listener;
                            if (listener != null) {
                                listener.finishSession(releaseEventTime, session5.id);
                            }
                        }
                    }
                }
            }
        }
    }
}
