/*
 * Sets up Sentry crash reporting at app start and keeps a report id string that callers set and
 * read. performStartupTasks stores the context and returns early while a debugger is attached;
 * otherwise it resolves the DSN, initializes Sentry through an options callback, and only after
 * init tags events with app and device details from TWXReaderSettings and TWXDeviceKit.
 */
package com.allalin.articlelibrary.kits;


import android.content.Context;
import android.net.Uri;

import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.AndroidLogger;
import io.sentry.Sentry;

import java.util.Objects;

public final class TWXCrashKit {
    private static Context appContext = null;
    private static String msAppCenterErrorReportId;

    public static final TWXCrashKit INSTANCE = new TWXCrashKit();

    private TWXCrashKit() {
    }

    // sets the DSN and environment on the Sentry options
    private static final void applySentryOptions(String dsn, String environment, SentryAndroidOptions sentryAndroidOptions) {
        sentryAndroidOptions.setDsn(dsn);
        sentryAndroidOptions.setEnvironment(environment);
    }

    // entry point used by the options callback passed to Sentry
    public static void configureSentry(String dsn, String environment, SentryAndroidOptions sentryAndroidOptions) {
        applySentryOptions(dsn, environment, sentryAndroidOptions);
    }

    /**
     * Throws unconditionally, so calling it crashes the calling thread with the test message.
     */
    public static void generateCrash() {
        throw new RuntimeException("This is a test crash");
    }

    // The string resource sentry_dsn, which a value under the same key in the app's default
    // SharedPreferences overrides (as for content_server_url).
    private static String sentryDsn(Context context) {
        String dsn = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString("sentry_dsn", null);
        // A blank or whitespace-only stored value falls back to the resource, while a stored " abc
        // " is used as "abc".
        return dsn != null && !dsn.trim().isEmpty() ? dsn.trim() : context.getString(R.string.sentry_dsn);
    }

    public static String getMsAppCenterErrorReportId() {
        return msAppCenterErrorReportId;
    }

    public static void performStartupTasks(Context context) {
        // Stored before the debugger check, so appContext is set even when Sentry stays off.
        appContext = context;
        if (TWXDebugKit.INSTANCE.isDeveloperMode()) {
            return;
        }
        TWXReaderSettings tWXReaderSettings = TWXReaderSettings.INSTANCE;
        String twixlVersion = tWXReaderSettings.twixlVersion();
        // The DSN gets an environment query parameter holding the twixl version, and the same
        // version is given to the options as environment; the environment tag further down comes
        // from environment() instead.
        String uri = Uri.parse(sentryDsn(context)).buildUpon().appendQueryParameter("environment", twixlVersion).build().toString();
        TWXLogger.INSTANCE.info("Initializing Sentry");
        Objects.requireNonNull(context);
        // The lambda captures the finished uri and version, and Sentry calls it during init to
        // fill its options.
        SentryAndroid.init(context, new AndroidLogger(), options -> configureSentry(uri, twixlVersion, options));
        Sentry.setTag("twixlVersion", twixlVersion);
        Sentry.setTag("twixlBuild", tWXReaderSettings.twixlBuild());
        Sentry.setTag("applicationId", tWXReaderSettings.applicationId());
        Context currentAppContext = appContext;
        Objects.requireNonNull(currentAppContext);
        Sentry.setTag("applicationBundleId", tWXReaderSettings.appIdentifier(currentAppContext));
        String uuid = TWXDeviceKit.INSTANCE.getUUID(context);
        Objects.requireNonNull(uuid);
        Sentry.setTag("deviceUUID", uuid);
        Sentry.setTag("environment", tWXReaderSettings.environment());
        Sentry.setTag("isScannerApp", String.valueOf(tWXReaderSettings.isReviewerMode()));
        Sentry.setTag("isViewerClassic", String.valueOf(tWXReaderSettings.isViewerClassicApp()));
    }

    /**
     * Kept in a static field for the process; nothing here sends it to Sentry.
     */
    public static void setMsAppCenterErrorReportId(String reportId) {
        msAppCenterErrorReportId = reportId;
    }
}
