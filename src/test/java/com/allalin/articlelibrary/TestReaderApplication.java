package com.allalin.articlelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.allalin.articlelibrary.data.download.TWXDownloadManager;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.kits.core.TWXTasks;
import com.allalin.articlelibrary.ui.TWXReaderApplication;
import com.allalin.articlelibrary.util.analytics.TWXAnalyticsService;
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Robolectric's stand-in for the parts of Android's runtime that the app meets: the manifest's
 * content providers started before the application's onCreate, in their init order (Robolectric
 * creates them only when first resolved; the libraries' init providers start Firebase), activity
 * contexts tied to a display, a fresh process for each test (Robolectric keeps the app's classes,
 * and so their statics, for the whole run: no database is held, the start-up tasks run again, and
 * the download job manager and the analytics services, their timers stopped, are made anew for
 * this application), the manifest's app icon from the package manager (Robolectric answers
 * getApplicationIcon only for icons set on its shadow), a default uncaught-exception handler
 * (Android's runtime always installs one), Retrofit's Android platform with callbacks on the main
 * thread (Retrofit picks it by the VM name), and no onTerminate body (Robolectric calls it after
 * every test; a device never does).
 */
public class TestReaderApplication extends TWXReaderApplication {
    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            // Sorted by descending initOrder, so a provider with a higher init order is created
            // before those it may depend on.
            Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
            for (ProviderInfo info : providers) {
                // Passing the manifest's ProviderInfo gives the provider its authority and
                // meta-data, as on a device.
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // An already installed handler is kept. This one only logs the crashing thread and its
        // stack, so the test run goes on.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
                System.err.println("FATAL EXCEPTION: " + thread.getName());
                ex.printStackTrace();
            });
        }
        // Android gives an activity a context tied to its display; Robolectric attaches activities
        // to contexts made from this one, which is not, so Context.getDisplay() would throw.
        ReflectionHelpers.setField(getBaseContext(), "mContextType", 1); // ContextImpl.CONTEXT_TYPE_DISPLAY_CONTEXT
        // Closed before the reference is dropped, so the previous test's connection does not stay
        // open on the file.
        TWXDatabaseHelper.INSTANCE.closeDatabase();
        ReflectionHelpers.setStaticField(TWXDatabaseHelper.class, "db", null);
        ReflectionHelpers.setStaticField(TWXTasks.class, "hasAlreadyRunned", false);
        ReflectionHelpers.setStaticField(TWXDownloadManager.class, "jobManager", null);
        // Collection is switched off on the old instance before it is dropped, so its timers stop
        // and do not report into the next test.
        for (Class<?> service : new Class<?>[]{TWXAnalyticsService.class, TWXNewAnalyticsService.class}) {
            Object old = ReflectionHelpers.getStaticField(service, "instance");
            if (old != null) {
                ReflectionHelpers.callInstanceMethod(old, "setAnalyticsCollectionEnabled",
                        ReflectionHelpers.ClassParameter.from(boolean.class, false));
            }
            ReflectionHelpers.setStaticField(service, "instance", null);
        }
        shadowOf(getPackageManager()).setApplicationIcon(getPackageName(), getDrawable(getApplicationInfo().icon));
        // retrofit2.Platform picks its platform while its class initializes, so the VM name is
        // faked only around forcing that load. Only the first load counts, because the class stays
        // loaded for the whole run. The real name is put back in finally, even if the load fails.
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
        // The parent's start runs last, after every reset above, so it meets a clean state and the
        // right platform.
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
