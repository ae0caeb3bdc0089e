/*
 * Application subclass that releases the image handler, the database and pending tasks when the
 * app terminates, and skips activity-lifecycle callbacks whose class name has a given prefix. It
 * also tracks whether the app went to the background. startActivityTransitionTimer schedules a
 * two-second task that sets the flag and runs a callback, and stopActivityTransitionTimer cancels
 * that task and clears the flag.
 */
package com.allalin.articlelibrary.ui;

import android.app.Application;

import com.allalin.articlelibrary.data.callbacks.TWXCallback;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.kits.core.TWXTasks;
import com.allalin.pdflibrary.handler.TWXPicassoHandler;

import androidx.appcompat.app.AppCompatDelegate;

import kotlin.jvm.internal.Intrinsics;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.text.StringsKt;

public class TWXReaderApplication extends androidx.multidex.MultiDexApplication {
    /**
     * Each start creates a new Timer and overwrites these fields, so stop cancels only the most
     * recent timer and task.
     */
    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;
    /**
     * Starts true and stays true until stopActivityTransitionTimer first runs.
     */
    private boolean isWasInBackground = true;

    public final boolean isWasInBackground() {
        return this.isWasInBackground;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Reads static state of support classes at startup.
        int sharedState = AppCompatDelegate.getDefaultNightMode();
        boolean sharedFlag = AppCompatDelegate.isCompatVectorFromResourcesEnabled();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The image handler is released first, then the database is closed, then the shutdown
        // tasks run with no callback.
        TWXPicassoHandler picassoHandler = TWXPicassoHandler.Companion.getInstance(this);
        Intrinsics.checkNotNull(picassoHandler);
        picassoHandler.destroyLast();
        TWXDatabaseHelper.INSTANCE.closeDatabase();
        TWXTasks.INSTANCE.performShutdownTasks(this, null);
    }

    @Override
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        String name = callback.getClass().getName();
        // A callback whose class name begins with this prefix returns without being registered.
        if (StringsKt.startsWith(name, "com.google.android.gms.measurement.", false)) {
            return;
        }
        super.registerActivityLifecycleCallbacks(callback);
    }

    // Marks the app as in the background unless the timer is stopped within two seconds.
    public final void startActivityTransitionTimer(TWXCallback timerCallback) {
        this.mActivityTransitionTimer = new Timer();
        this.mActivityTransitionTimerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, so the callback also runs there and not on
                // the main thread.
                TWXReaderApplication.this.isWasInBackground = true;
                TWXCallback callback = timerCallback;
                if (callback != null) {
                    callback.callback();
                }
            }
        };
        Timer timer = this.mActivityTransitionTimer;
        Intrinsics.checkNotNull(timer);
        // A one-shot run after 2000 ms; stopping within that time prevents it.
        timer.schedule(this.mActivityTransitionTimerTask, 2000L);
    }

    public final void stopActivityTransitionTimer() {
        if (this.mActivityTransitionTimerTask != null) {
            TimerTask timerTask = this.mActivityTransitionTimerTask;
            Intrinsics.checkNotNull(timerTask);
            // Cancelling the task stops a pending run. If the task has already run, the flag is
            // reset below instead.
            timerTask.cancel();
        }
        if (this.mActivityTransitionTimer != null) {
            Timer timer = this.mActivityTransitionTimer;
            Intrinsics.checkNotNull(timer);
            timer.cancel();
        }
        // The flag is cleared even when no timer was ever started.
        this.isWasInBackground = false;
    }
}
