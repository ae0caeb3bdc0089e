package com.allalin.articlelibrary.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.allalin.articlelibrary.data.callbacks.TWXCallback;

/**
 * Click listener for TWXAlerter dialogs, where choice 0 is the error button and any other value is
 * the message button.
 */
public final class CallbackClickListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final TWXCallback callback;

    public CallbackClickListener(TWXCallback callback, int choice) {
        this.choice = choice;
        this.callback = callback;
    }

    // The choice selects which TWXAlerter handler runs for the click.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.choice) {
            case 0:
                // The OK button of TWXAlerter.showError: the callback runs on the main thread
                // after the click returns.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (this.callback != null) {
                        this.callback.callback();
                    }
                });
                break;
            default:
                // The button of TWXAlerter.showMessage, which does the same.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (this.callback != null) {
                        this.callback.callback();
                    }
                });
                break;
        }
    }
}
