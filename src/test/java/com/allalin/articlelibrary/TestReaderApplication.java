package com.allalin.articlelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.allalin.articlelibrary.ui.TWXReaderApplication;

import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * Robolectric's stand-in for the parts of Android's runtime that the app meets: the manifest's
 * content providers started before the application's onCreate, in their init order (Robolectric
 * creates them only when first resolved; the libraries' init providers start Firebase), a default
 * uncaught-exception handler (Android's runtime always installs one), Retrofit's Android platform
 * with callbacks on the main thread (Retrofit picks it by the VM name), the manifest's app icon
 * from the package manager (Robolectric answers getApplicationIcon only for icons set on its
 * shadow), and no onTerminate body (Robolectric calls it after every test; a device never does).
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
        shadowOf(getPackageManager()).setApplicationIcon(getPackageName(), getDrawable(getApplicationInfo().icon));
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
