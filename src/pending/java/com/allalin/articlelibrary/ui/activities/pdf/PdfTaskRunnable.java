/*
 * One Runnable class that dispatches three different tasks on its kind field, reading owner,
 * progress and payload differently for each. Kind 0 starts an external PDF download, kind 1 walks
 * a set of listener holders, and any other kind forwards a result to a profile installer
 * diagnostics callback. Each caller must pair the kind with the matching owner and payload types,
 * or the casts in run fail.
 */
package com.allalin.articlelibrary.ui.activities.pdf;

import androidx.profileinstaller.DeviceProfileWriter;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArraySet;

import androidx.media3.common.util.ListenerSet;
import p0.j_2;

import androidx.profileinstaller.ProfileInstaller;

public final class PdfTaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final int progress;
    public final Object payload;

    public PdfTaskRunnable(int progress, int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.progress = progress;
        this.payload = payload;
    }

    /**
     * Shortcut for kind 0: the activity becomes the owner and the text goes in payload.
     */
    public PdfTaskRunnable(TWXExternalPDFDownloadProgressActivity twxExternalPDFDownloadProgressActivity, String text, int progress) {
        this.kind = 0;
        this.owner = twxExternalPDFDownloadProgressActivity;
        this.payload = text;
        this.progress = progress;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> TWXExternalPDFDownloadProgressActivity.startExternalPdfDownload((TWXExternalPDFDownloadProgressActivity) owner, (String) payload, progress);
            case 1 -> {
                CopyOnWriteArraySet<j_2> copyOnWriteArraySet = (CopyOnWriteArraySet<j_2>) owner;
                for (j_2 holder : copyOnWriteArraySet) {
                    // Holders with d set are skipped; each other holder has progress passed to b.b
                    // unless it is -1, gets c set to true, and then receives the payload event.
                    if (!holder.d) {
                        int value = progress;
                        if (value != -1) {
                            holder.b.b(value);
                        }
                        holder.c = true;
                        ((ListenerSet.Event) payload).invoke(holder.listener);
                    }
                }
            }
            // Here owner must be a DeviceProfileWriter whose c field holds the callback; progress
            // is passed as the result code and payload as its data.
            default ->
                    ((ProfileInstaller.DiagnosticsCallback)(((DeviceProfileWriter) this.owner).c)).onResultReceived(this.progress, (Serializable) this.payload);
        }
    }
}
