package com.allalin.articlelibrary;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.allalin.articlelibrary.data.download.TWXDownloadManager;
import com.allalin.articlelibrary.ui.TWXReaderApplication;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Robolectric's stand-in for the parts of Android's runtime that the app meets: the manifest's
 * content providers started before the application's onCreate, in their init order (Robolectric
 * creates them only when first resolved; the libraries' init providers start Firebase), a new
 * download job manager (Robolectric makes each test's application in one process), a default
 * uncaught-exception handler (Android's runtime always installs one), Retrofit's Android platform
 * with callbacks on the main thread (Retrofit picks it by the VM name), and no onTerminate body
 * (Robolectric calls it after every test; a device never does).
 */
public class TestReaderApplication extends TWXReaderApplication {
    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
            for (ProviderInfo info : providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
                System.err.println("FATAL EXCEPTION: " + thread.getName());
                ex.printStackTrace();
            });
        }
        // Each test gets a new application in the same process, while a device starts a new process
        // (and so a new download job manager, bound to its context and download thread) each time.
        try {
            Field jobManager = TWXDownloadManager.class.getDeclaredField("jobManager");
            jobManager.setAccessible(true);
            jobManager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
