package com.allalin.articlelibrary.util.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

/** Permission checks that the kits make before they read device data. */
public final class TWXPermissions {
    private TWXPermissions() {
    }

    /** True when the app holds the advertising-id permission, so the advertising id may be read. */
    public static boolean isAdIdPermissionSet(Context context) {
        return context.checkSelfPermission("com.google.android.gms.permission.AD_ID") == PackageManager.PERMISSION_GRANTED;
    }
}
