package com.allalin.articlelibrary.util.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;

/** Permission checks that the kits make before they read device data. */
public final class TWXPermissions {
    private TWXPermissions() {
    }

    /** True when the app holds the advertising-id permission, so the advertising id may be read. */
    public static boolean isAdIdPermissionSet(Context context) {
        // AD_ID is a normal permission: granted at install when the manifest declares it, so the
        // user is never asked.
        return context.checkSelfPermission("com.google.android.gms.permission.AD_ID") == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the notification permission (Android 13 and later) unless the app holds it already. */
    public static void displayNotificationPermission(ActivityResultLauncher<String> launcher, Activity activity) {
        // Below Android 13 there is no runtime notification permission to ask for. The user's
        // answer goes to the launcher's callback.
        if (Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }
}
