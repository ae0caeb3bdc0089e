/*
 * Adapts one object to many callback interfaces. Each method casts target to the type that
 * callback needs and forwards to it. Where a method has a switch, type picks the receiver and any
 * unlisted value takes the default. The accept, b, toPosition, create and then methods ignore
 * type. A type and target that do not match throw ClassCastException.
 */
package app.bridge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.allalin.articlelibrary.data.download.jobs.TWXDownloadArticleJob;
import com.allalin.articlelibrary.data.download.jobs.TWXDownloadProjectResourceJob;
import com.allalin.articlelibrary.data.purchase.TWXGetSubscriptionsInfo;
import com.allalin.articlelibrary.data.purchase.TWXRestorePurchaseRepo;
import com.allalin.articlelibrary.ui.activities.TWXProjectActivity;
import com.allalin.articlelibrary.ui.activities.collection.downloads.TWXDownloadsActivity;
import com.allalin.articlelibrary.ui.activities.collection.library.TWXLibraryActivity;
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity;
import com.allalin.articlelibrary.ui.activities.dialog.fragment.TWXPaywallFragment;
import com.allalin.articlelibrary.ui.activities.dialog.fragment.TWXSettingsFragment;
import com.allalin.articlelibrary.ui.activities.pdf.TWXExternalPDFDownloadProgressActivity;
import com.allalin.articlelibrary.ui.activities.pdf.TWXPDFDownloadProgressActivity;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPageArticle;
import com.allalin.pdflibrary.TWXViewFragment;
import com.allalin.allalin.ZipArchiveDelegate;

import io.sentry.H2_2;
import io.sentry.p1_2;
import io.sentry.t2_2;
import io.sentry.u2_2;
import io.sentry.w2_2;
import io.sentry.x2_2;
import io.sentry.z2_2;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

// Shared callback that forwards each interface call to its target, chosen by type.
public final class TaskCallback implements selection.TrackInfoFactory, ZipArchiveDelegate, extractor.PositionMapper, tasks.CompletionListener, tasks.TaskContinuation, billing.ResponseListener, result.ResultCallback, tasks.SuccessListener, refresh.VoidAction, util.ValueConsumer, z2_2, p1_2 {

    /**
     * Cast per method; for example, a list builder in accept and stream info in toPosition.
     */
    public final Object target;
    public final int type;

    public TaskCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void perform() {
        // Type 15 reloads the downloads screen, 16 the library screen, and any other type
        // refreshes the article page list.
        switch (this.type) {
            case 15:
                TWXDownloadsActivity.fullReloadActivity((TWXDownloadsActivity) this.target);
                return;
            case 16:
                TWXLibraryActivity.fullReloadOnCreate((TWXLibraryActivity) this.target);
                return;
            default:
                TWXDetailPageArticle.refreshPageList((TWXDetailPageArticle) this.target);
        }
    }

    @Override
    public final void accept(Object value) {
        // Adds the value to the target list builder; type is ignored.
        text.TimedCues consentResponse = (text.TimedCues) value;
        collect.ListBuilder builder = (collect.ListBuilder) this.target;
        builder.add(consentResponse);
    }

    /**
     * Passes the event to tracer.q when that is non-null. It then calls tracer.i only if r.g is
     * set and, when r.f is true, every child in tracer.c is done.
     */
    @Override
    public final void b(x2_2 event) {
        u2_2 tracer = (u2_2) this.target;
        io.sentry.k_2 transport = tracer.q;
        if (transport != null) {
            transport.d(event);
        }
        t2_2 options = tracer.f;
        H2_2 config = tracer.r;
        // With r.g null, tracer.o(f.b, null) runs only when f.a is true, and i is never reached.
        if (config.g == null) {
            if (options.a) {
                tracer.o(options.b, null);
                return;
            }
            return;
        }
        // A child with f false and b null is unfinished; meeting one returns before i.
        if (config.f) {
            // Wait while any child is still unfinished
            ListIterator iterator = tracer.c.listIterator();
            while (iterator.hasNext()) {
                x2_2 child = (x2_2) iterator.next();
                if (!child.f && child.b == null) {
                    return;
                }
            }
        }
        tracer.i();
    }

    @Override
    public final void c(io.sentry.V_2 scope) {
        switch (this.type) {
            case 28:
                // Type 28 sets the AtomicLong once: while it is still 0, it takes the start time
                // of the span from scope.A(). A non-zero value is never overwritten.
                AtomicLong appStartTime = ((io.sentry.android.core.M_2) this.target).a;
                if (appStartTime.get() == 0) {
                    w2_2 span = scope.A();
                    if (span != null) {
                        Date started = span.a;
                        // The clone is non-null exactly when started is non-null, so this only
                        // checks that the span has a start date.
                        if ((started == null ? null : (Date) started.clone()) != null) {
                            appStartTime.set(((Date) started.clone()).getTime());
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                // Any other type sets the AtomicBoolean target to true once the current span has a
                // start date.
                w2_2 current = scope.A();
                if (current != null) {
                    Date startedAt = current.a;
                    if ((startedAt == null ? null : (Date) startedAt.clone()) != null) {
                        ((AtomicBoolean) this.target).set(true);
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public final long toPosition(long positionUs) {
        extractor.StreamInfo info = (extractor.StreamInfo) this.target;
        // Example: sampleRate 44100 and positionUs 500000 give 22050; with totalSamples 10000, a
        // result above 9999 is clamped to 9999, and a negative one to 0.
        return util.NumberUtils.constrain((info.sampleRate * positionUs) / 1000000L, 0L, info.totalSamples - 1);
    }

    @Override
    public final collect.BuiltList create(int trackGroupIndex, media.TrackGroupInfo trackGroup, int[] formatSupport) {
        collect.ListBuilder builder = collect.FixedList.builder();
        // Adds one TrackInfo per track in the group, so formatSupport needs at least
        // trackGroup.length entries.
        for (int i = 0; i < trackGroup.length; i++) {
            int trackSupport = formatSupport[i];
            builder.add(new selection.TrackInfo(trackGroupIndex, trackGroup, i, (selection.SelectionParameters) this.target, trackSupport));
        }
        return builder.build();
    }

    @Override
    public final void onResult(Object value) {
        // Types 13 and 17 to 21 route the result to their screen's handler; any other type goes to
        // the view fragment. The value must be result data.
        switch (this.type) {
            case 13:
                TWXProjectActivity.handleLauncherResult((TWXProjectActivity) this.target, (result.ResultData) value);
                return;
            case 17:
                TWXDetailCollectionActivity.onLauncherResult((TWXDetailCollectionActivity) this.target, (result.ResultData) value);
                return;
            case 18:
                TWXPaywallFragment.onAccountPickerResult((TWXPaywallFragment) this.target, (result.ResultData) value);
                return;
            case 19:
                TWXSettingsFragment.onAccountPickerResult((TWXSettingsFragment) this.target, (result.ResultData) value);
                return;
            case 20:
                TWXExternalPDFDownloadProgressActivity.handleLauncherResult((TWXExternalPDFDownloadProgressActivity) this.target, (result.ResultData) value);
                return;
            case 21:
                TWXPDFDownloadProgressActivity.onLauncherResult((TWXPDFDownloadProgressActivity) this.target, (result.ResultData) value);
                return;
            default:
                TWXViewFragment.onCollectionResult((TWXViewFragment) this.target, (result.ResultData) value);
        }
    }

    @Override
    public final void onResponse(billing.ResultInfo billingResult, List list) {
        // Type 11 handles active subscriptions; any other type handles purchase history.
        switch (this.type) {
            case 11:
                TWXGetSubscriptionsInfo.onActiveSubscriptionsResult((TWXGetSubscriptionsInfo) this.target, billingResult, list);
                return;
            default:
                TWXRestorePurchaseRepo.onPurchaseHistoryReceived((TWXRestorePurchaseRepo) this.target, billingResult, list);
        }
    }

    @Override
    public final void onSuccess(Object value) {
        // The target is the DAO dispatcher in both branches; type 14 notifies the update listener,
        // and any other type forwards the result.
        switch (this.type) {
            case 14:
                TWXProjectActivity.notifyUpdateListener((com.allalin.articlelibrary.data.room.dao.DaoDispatcher) this.target, value);
                return;
            default:
                TWXViewFragment.forwardResult((com.allalin.articlelibrary.data.room.dao.DaoDispatcher) this.target, value);
        }
    }

    @Override
    public final Object then(tasks.PendingTask task) throws IOException {
        tasks.TaskState state = (tasks.TaskState) task;
        Object value;
        // Under the task's lock, an incomplete task fails the check and a cancelled one throws
        // CancellationException. An IOException failure is rethrown as is, any other failure is
        // wrapped, and otherwise the result is taken.
        synchronized (state.lock) {
            checks.Guards.checkState("Task is not yet complete", state.complete);
            if (state.canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (IOException.class.isInstance(state.failure)) {
                throw IOException.class.cast(state.failure);
            }
            Exception failure = state.failure;
            if (failure != null) {
                throw new tasks.ExecutionFailure(failure);
            }
            value = state.result;
        }
        Bundle bundle = (Bundle) value;
        // A null result is reported as SERVICE_NOT_AVAILABLE.
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String string = bundle.getString("registration_id");
        // Prefers "registration_id", then "unregistered". If neither is present, an "error" of
        // "RST" becomes INSTANCE_ID_RESET and any other error becomes the message. With no error
        // at all, a warning is logged and SERVICE_NOT_AVAILABLE is thrown.
        if (string == null && (string = bundle.getString("unregistered")) == null) {
            String string2 = bundle.getString("error");
            if ("RST".equals(string2)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (string2 != null) {
                throw new IOException(string2);
            }
            Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return string;
    }

    @Override
    public final void onComplete(tasks.PendingTask task) {
        switch (this.type) {
            case 8:
                // Type 8 passes the Intent to C_2.b, and type 9 sets a null result on the target's
                // b. Any other type cancels the ScheduledFuture without interrupting it if
                // running.
                com.google.firebase.messaging.C_2.b((Intent) this.target);
                break;
            case 9:
                ((com.google.firebase.messaging.E_2) this.target).b.setResult(null);
                break;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                break;
        }
    }

    @Override
    public final void percentDone(long percent) {
        switch (this.type) {
            // Type 3 reports to the article download job; any other type reports to the project
            // resource download job.
            case 3:
                TWXDownloadArticleJob.reportProcessProgress((TWXDownloadArticleJob) this.target, percent);
                return;
            default:
                TWXDownloadProjectResourceJob.reportProgress((TWXDownloadProjectResourceJob) this.target, percent);
        }
    }
}
