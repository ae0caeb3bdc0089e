/*
 * Routes an activity result to one of two static TWXBaseCollectionActivity handlers. The same
 * class can therefore be registered for different launchers by giving each a different index.
 */
package com.allalin.articlelibrary.ui.activities.base;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

// Forwards a result to one of the collection activity's handlers, picked by index.
public final class BaseCollectionResultCallback implements ActivityResultCallback {
    public final TWXBaseCollectionActivity activity;
    public final int index;

    public BaseCollectionResultCallback(TWXBaseCollectionActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {int i = this.index;
if (i == 0) {
        TWXBaseCollectionActivity.handleLauncherResult(this.activity, (ActivityResult) obj);
    } else {
        TWXBaseCollectionActivity.handleAccountPicked(this.activity, (ActivityResult) obj);
    }
}
}
