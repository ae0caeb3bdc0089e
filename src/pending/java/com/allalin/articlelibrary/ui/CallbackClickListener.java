package com.allalin.articlelibrary.ui;

import android.content.DialogInterface;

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
                TWXAlerter.onErrorButtonClick(this.callback, dialog, which);
                break;
            default:
                TWXAlerter.onMessageButtonClick(this.callback, dialog, which);
                break;
        }
    }
}
