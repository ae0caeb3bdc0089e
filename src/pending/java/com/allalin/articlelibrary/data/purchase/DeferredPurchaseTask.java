/*
 * Packs one of two deferred calls into a Runnable. Mode 0, set by the first constructor, hands a
 * purchase to TWXPurchaseRepository.handlePurchase; mode 1, set by the second, reports a media
 * load start to an AnalyticsCollector. The fields are plain Objects cast back in run, so each
 * constructor fixes the mode that matches what it stored.
 */
package com.allalin.articlelibrary.data.purchase;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import androidx.media3.exoplayer.source.LoadEventInfo;

import android.util.Pair;

import com.android.billingclient.api.Purchase;

import t0.T_2;

import androidx.media3.exoplayer.analytics.AnalyticsCollector;

import com.android.billingclient.api.BillingClient;

public final class DeferredPurchaseTask implements Runnable {
    public final int mode;
    public final Object receiver;
    public final Object argument;
    public final Object purchase;
    public final Object listener;
    public final int code;

    /**
     * purchaseType is the BillingClient and lands in argument; code comes before listener here but
     * after it in the other constructor.
     */
    public DeferredPurchaseTask(TWXPurchaseRepository receiver, BillingClient purchaseType, Purchase purchase, int purchaseCode, kotlin.jvm.functions.Function0 listener) {
        this.mode     = 0;
        this.receiver = receiver;
        this.argument = purchaseType;
        this.purchase = purchase;
        this.code     = purchaseCode;
        this.listener = listener;
    }

    public DeferredPurchaseTask(T_2 receiver, Pair argument, LoadEventInfo purchase, MediaLoadData listener, int purchaseCode) {
        this.mode     = 1;
        this.receiver = receiver;
        this.argument = argument;
        this.purchase = purchase;
        this.listener = listener;
        this.code     = purchaseCode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TWXPurchaseRepository.handlePurchase((TWXPurchaseRepository) receiver, (BillingClient) argument, (Purchase) purchase, code, (kotlin.jvm.functions.Function0) listener);
                break;

            // Serves mode 1, the only other mode a constructor sets.
            default:
                // The collector is read from the receiver's b.i field when the task runs, not when
                // it is built.
                AnalyticsCollector failureRetryLimitedA = (AnalyticsCollector) ((T_2) receiver).b.i;
                Pair purchaseType = (Pair) argument;
                // The Pair's first element is cast to Integer and unboxed, so a null there throws
                // NullPointerException; the second element is the MediaPeriodId.
                failureRetryLimitedA.onLoadStarted((Integer) purchaseType.first, (MediaPeriodId) purchaseType.second, (LoadEventInfo) purchase, (MediaLoadData) listener, code);
                break;
        }
    }
}
