/*
 * Runs one of many unrelated deferred actions, chosen by kind in the switch inside run(). These
 * cover billing failure callbacks, task continuations and listener delivery, a swipe-dismiss
 * settle loop, network breadcrumb registration, coroutine resumes, update fan-out, a queued-task
 * drain loop, and messenger IPC connect and timeout handling. Each case casts target and payload
 * to its own expected types, so a kind paired with the wrong objects fails with
 * ClassCastException. target is not final because case 15 replaces it with each task it polls.
 */
package app.billing;

import viewsupport.ViewSupport;

import integrations.IntegrationRegistry;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import checks.Checks;

import com.google.android.gms.internal.play_billing.o0_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.allalin.articlelibrary.data.purchase.BillingResultListener;

import context.EmptyContext;

import coroutines.Dispatcher;
import coroutines.ExceptionHandling;
import coroutines.ResumableContinuation;
import coroutines.ResumeSource;

import dispatch.QueuedDispatcher;

import drag.DragHelper;

import errors.IpcException;

import executors.TaskExecutor;

import handlers.HandlerSource;

import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.NetworkBreadcrumbsIntegration;
import io.sentry.android.core.Q_2;
import io.sentry.q_2;

import ipc.MessengerWrapper;

import listeners.UpdateListener;

import messaging.ConnectionTask;
import messaging.IpcConnection;
import messaging.IpcRequest;

import tasks.CanceledListener;
import tasks.ChainedContinuation;
import tasks.CompletableTask;
import tasks.CompletionListener;
import tasks.FailureListener;
import tasks.ListenerEntry;
import tasks.SuccessContinuation;
import tasks.SuccessListener;
import tasks.TaskExecutionException;
import tasks.TaskExecutors;
import tasks.TaskHandle;

import updates.UpdateManager;
import updates.UpdateState;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunnable implements Runnable {

    /**
     * Kinds 0 through 16 have their own case, and any other value falls to the request-timeout
     * branch.
     */
    public final int kind;
    public Object target;
    public final Object payload;

    public TaskRunnable(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.target = owner;
        this.payload = payload;
    }

    public TaskRunnable(Object payload, Object owner, int kind, boolean swapped) {
        this.kind = kind;
        this.payload = payload;
        this.target = owner;
    }

    public TaskRunnable(SwipeDismissBehavior behavior, View view, boolean dismissing) {
        this.kind = 10;
        this.payload = behavior;
        this.target = view;
    }

    /**
     * target starts as an AtomicReference holding null, so run() stays a no-op until a state is
     * stored in it.
     */
    public TaskRunnable(UpdateManager updateManager) {
        this.kind = 13;
        this.payload = updateManager;
        this.target = new AtomicReference<>(null);
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            // Reports the failure through logResult with codes 24 and 7, then hands the same
            // status to the listener with an empty result list.
            case 0:
                BillingConnection client = (BillingConnection) this.target;
                client.logResult(24, 7, BillingStatuses.callbackFailure);
                ArrayList list = new ArrayList();
                ((ResultListListener) this.payload).onResult(BillingStatuses.callbackFailure, list);
                return;
            case 1:
                BillingConnection updatesClient = (BillingConnection) this.target;
                BillingStatus status = (BillingStatus) this.payload;
                // Purchases are passed as null, so the listener receives only the status.
                if (((PurchaseUpdateListener) updatesClient.broadcastManager.listener) != null) {
                    ((PurchaseUpdateListener) updatesClient.broadcastManager.listener).onPurchasesUpdated(status, null);
                    return;
                } else {
                    o0_2.f("BillingClient", "No valid listener is set in BroadcastManager");
                    return;
                }
            case 2:
                BillingConnection resultClient = (BillingConnection) this.target;
                resultClient.logResult(24, 3, BillingStatuses.callbackFailure);
                ((BillingResultListener) this.payload).onBillingResult(BillingStatuses.callbackFailure);
                return;
            case 3:
                // If the antecedent task was canceled, the continuation is never invoked and the
                // result task is canceled too.
                if (((CompletableTask) ((TaskHandle) this.target)).canceled) {
                    ((ChainedContinuation) this.payload).resultTask.setCanceled();
                    return;
                }
                Object continuationResult;
                try {
                    continuationResult = ((ChainedContinuation) this.payload).continuation.then((TaskHandle) this.target);
                } catch (TaskExecutionException e) {
                    // A TaskExecutionException is unwrapped so the result task carries the real
                    // cause. It is kept whole only when its cause is not an Exception.
                    if (e.getCause() instanceof Exception) {
                        ((ChainedContinuation) this.payload).resultTask.setException((Exception) e.getCause());
                    } else {
                        ((ChainedContinuation) this.payload).resultTask.setException(e);
                    }
                    return;
                } catch (Exception e) {
                    ((ChainedContinuation) this.payload).resultTask.setException(e);
                    return;
                }
                ((ChainedContinuation) this.payload).resultTask.setResult(continuationResult);
                return;
            case 4:
                ChainedContinuation chained = (ChainedContinuation) this.payload;
                TaskHandle nextTask;
                try {
                    // Here the continuation returns another task, and the result task completes
                    // only when that task does.
                    nextTask = (TaskHandle) chained.continuation.then((TaskHandle) this.target);
                } catch (TaskExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        chained.resultTask.setException((Exception) e.getCause());
                        return;
                    } else {
                        chained.resultTask.setException(e);
                        return;
                    }
                } catch (Exception e) {
                    chained.resultTask.setException(e);
                    return;
                }
                // A null returned task is treated as a failure rather than left pending forever.
                if (nextTask == null) {
                    chained.onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }
                // chained is registered as the success, failure and cancel listener on the
                // immediate executor. The final flushListeners delivers at once if the returned
                // task has already finished.
                TaskExecutor executor = TaskExecutors.immediate;
                nextTask.addSuccessListener(executor, chained);
                nextTask.addFailureListener(executor, chained);
                CompletableTask nextImpl = (CompletableTask) nextTask;
                ListenerEntry cancelEntry = new ListenerEntry(executor, (CanceledListener) chained);
                nextImpl.listenerQueue.add(cancelEntry);
                nextImpl.flushListeners();
                return;
            case 5:
                ListenerEntry completionEntry = (ListenerEntry) this.payload;
                // The listener runs while holding the entry's subject lock, so delivery cannot
                // interleave with other code that synchronizes on the same object.
                synchronized (((ListenerEntry) this.payload).subject) {
                    ((CompletionListener) completionEntry.listener).onComplete((TaskHandle) this.target);
                }
                return;
            case 6:
                synchronized (((ListenerEntry) this.payload).subject) {
                    FailureListener failureListener = (FailureListener) ((ListenerEntry) this.payload).listener;
                    // A null listener is skipped silently.
                    if (failureListener != null) {
                        Exception exception = ((TaskHandle) this.target).getException();
                        // A task reaching this failure branch must hold an exception, so a missing
                        // one is caught here before the listener is called.
                        Checks.checkNotNull(exception);
                        failureListener.onFailure(exception);
                    }
                }
                return;
            case 7:
                synchronized (((ListenerEntry) this.payload).subject) {
                    SuccessListener successListener = (SuccessListener) ((ListenerEntry) this.payload).listener;
                    if (successListener != null) {
                        successListener.onSuccess(((TaskHandle) this.target).getResult());
                    }
                }
                return;
            case 8:
                ListenerEntry successEntry = (ListenerEntry) this.payload;
                CompletableTask then;
                try {
                    // The continuation is run on the antecedent's result. Its returned task then
                    // drives successEntry through the same listener wiring as case 4.
                    then = ((SuccessContinuation) successEntry.subject).then(((TaskHandle) this.target).getResult());
                } catch (TaskExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        successEntry.onFailure((Exception) e.getCause());
                        return;
                    } else {
                        successEntry.onFailure(e);
                        return;
                    }
                } catch (CancellationException e) {
                    successEntry.onCanceled();
                    return;
                } catch (Exception e) {
                    successEntry.onFailure(e);
                    return;
                }
                // If the returned task is null, the chain fails with a NullPointerException after
                // this block.
                if (then != null) {
                    TaskExecutor continuationExecutor = TaskExecutors.immediate;
                    then.addSuccessListener(continuationExecutor, successEntry);
                    then.addFailureListener(continuationExecutor, successEntry);
                    ListenerEntry canceledEntry = new ListenerEntry(continuationExecutor, (CanceledListener) successEntry);
                    then.listenerQueue.add(canceledEntry);
                    then.flushListeners();
                    return;
                }
                successEntry.onFailure(new NullPointerException("Continuation returned null"));
                return;
            // Runs the Callable and stores its outcome in the task, so the task always completes.
            case 9:
                CompletableTask task = (CompletableTask) this.target;
                try {
                    task.setResult(((Callable) this.payload).call());
                    return;
                } catch (Exception e) {
                    task.setException(e);
                    return;
                } catch (Throwable t) {
                    task.setException(new RuntimeException(t));
                    return;
                }
            case 10:
                DragHelper dragHelper = ((SwipeDismissBehavior) this.payload).a;
                // While the drag helper still reports motion, this same runnable is reposted for
                // the next animation frame. The loop ends once settling finishes or no helper is
                // set.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    WeakHashMap viewRegistry = ViewSupport.registry;
                    ((View) this.target).postOnAnimation(this);
                    return;
                }
                return;
            case 11:
                // Registration is skipped entirely while the integration's e flag is set.
                if (!((NetworkBreadcrumbsIntegration) this.payload).e) {
                    // The token from d.c() is closed on both the normal and the throwing path, the
                    // same way try-with-resources would close it.
                    q_2 token = ((NetworkBreadcrumbsIntegration) this.payload).d.c();
                    try {
                        ((NetworkBreadcrumbsIntegration) this.payload).g = new Q_2(((NetworkBreadcrumbsIntegration) this.payload).b, ((SentryOptions) this.target).getDateProvider());
                        boolean registered = io.sentry.android.core.internal.util.b_2.f(((NetworkBreadcrumbsIntegration) this.payload).a, ((NetworkBreadcrumbsIntegration) this.payload).c, ((NetworkBreadcrumbsIntegration) this.payload).b, ((NetworkBreadcrumbsIntegration) this.payload).g);
                        // The name is added to IntegrationRegistry only when registration
                        // succeeded. Both outcomes are logged at DEBUG.
                        if (registered) {
                            ((NetworkBreadcrumbsIntegration) this.payload).c.i(SentryLevel.DEBUG, "NetworkBreadcrumbsIntegration installed.");
                            IntegrationRegistry.add("NetworkBreadcrumbs");
                        } else {
                            ((NetworkBreadcrumbsIntegration) this.payload).c.i(SentryLevel.DEBUG, "NetworkBreadcrumbsIntegration not installed.");
                        }
                    } catch (Throwable t) {
                        // If closing the token also fails, that failure is attached as suppressed,
                        // and the original throwable is rethrown.
                        try {
                            token.close();
                        } catch (Throwable suppressed) {
                            t.addSuppressed(suppressed);
                        }
                        throw t;
                    }
                    token.close();
                }
                return;
            // Cases 12 and 14 both resume a continuation. In case 12 the continuation is in
            // payload, while in case 14 it is in target.
            case 12:
                ((ResumableContinuation) this.payload).resume((ResumeSource) this.target);
                return;
            case 13:
                // Only the latest stored state is delivered, and it goes to every registered
                // listener. An empty reference delivers nothing.
                UpdateState state = (UpdateState) ((AtomicReference) this.target).get();
                if (state != null) {
                    for (UpdateListener listener : ((UpdateManager) this.payload).listeners) {
                        listener.onUpdate(state);
                    }
                    return;
                }
                return;
            case 14:
                ((ResumableContinuation) this.target).resume((HandlerSource) this.payload);
                return;
            case 15:
                // Drain queued tasks; after 16 in a row, hand back to the dispatcher when it asks for it.
                int ran = 0;
                while (true) {
                    try {
                        ((Runnable) this.target).run();
                    } catch (Throwable t) {
                        // A failing task is passed to the exception handler instead of escaping,
                        // so one failure does not stop the drain.
                        ExceptionHandling.handle(EmptyContext.INSTANCE, t);
                    }
                    int count = ran + 1;
                    // Polling happens after each task runs, and an empty queue ends the loop.
                    Runnable next = ((QueuedDispatcher) this.payload).pollTask();
                    if (next == null) {
                        return;
                    }
                    this.target = next;
                    ran = count;
                    // Example: with 20 tasks queued, count reaches 16 once the 16th has run and
                    // target already holds the 17th. If the dispatcher wants a dispatch, this
                    // runnable is resubmitted and the 17th runs on the next turn. Otherwise the
                    // check repeats after every further task.
                    if (count >= 16) {
                        Dispatcher dispatcher = ((QueuedDispatcher) this.payload).dispatcher;
                        if (dispatcher.isDispatchNeeded()) {
                            dispatcher.dispatch((QueuedDispatcher) this.payload, this);
                            return;
                        }
                    }
                }
            case 16:
                IpcConnection connection = (IpcConnection) this.target;
                // The connection is updated under its own lock, so state and messenger change
                // together.
                synchronized (connection) {
                    if (((IBinder) this.payload) != null) {
                        try {
                            // Building the MessengerWrapper can throw RemoteException, and that
                            // marks the connection failed.
                            connection.messenger = new MessengerWrapper((IBinder) this.payload);
                            connection.state = 2;
                            ((ScheduledExecutorService) connection.owner.executor).execute(new ConnectionTask(connection, 0));
                            return;
                        } catch (RemoteException e) {
                            connection.fail(e.getMessage());
                            return;
                        }
                    } else {
                        // A null binder fails the connection right away.
                        connection.fail("Null service connection");
                    }
                }
                return;
            // Times out a single request, which only has an effect if the request is still
            // pending.
            default:
                IpcConnection timedConnection = (IpcConnection) this.target;
                int requestId = ((IpcRequest) this.payload).requestId;
                synchronized (timedConnection) {
                    IpcRequest request = (IpcRequest) timedConnection.pendingRequests.get(requestId);
                    // A request that was already answered or removed is no longer in
                    // pendingRequests, so a late timeout does nothing.
                    if (request != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                        timedConnection.pendingRequests.remove(requestId);
                        request.fail(new IpcException("Timed out waiting for response", null));
                        // The request is removed before it fails, so a response that arrives later
                        // cannot find it. The connection is then checked for idleness.
                        timedConnection.checkIdle();
                    }
                }
                return;
        }
    }
}
