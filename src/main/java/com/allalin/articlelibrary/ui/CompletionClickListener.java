package com.allalin.articlelibrary.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion;

/**
 * Click listener for TWXAlerter dialogs, where choice 0 is cancel and any other value is OK.
 */
public final class CompletionClickListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final TWXCallbackCompletion completion;

    /**
     * Any non-zero choice routes to the OK handler.
     */
    public CompletionClickListener(TWXCallbackCompletion completion, int choice) {
        this.choice = choice;
        this.completion = completion;
    }

    // The choice selects which TWXAlerter handler runs for the click.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.choice) {
            case 0:
                // The cancel button of TWXAlerter.showOkCancel: on the main thread after the
                // click, the dialog is dismissed and the completion gets "CANCEL".
                new Handler(Looper.getMainLooper()).post(() -> {
                    dialog.dismiss();
                    if (this.completion != null) {
                        this.completion.complete("CANCEL");
                    }
                });
                break;
            default:
                // The OK button of TWXAlerter.showOkCancel, which passes "OK".
                new Handler(Looper.getMainLooper()).post(() -> {
                    dialog.dismiss();
                    if (this.completion != null) {
                        this.completion.complete("OK");
                    }
                });
                break;
        }
    }
}
