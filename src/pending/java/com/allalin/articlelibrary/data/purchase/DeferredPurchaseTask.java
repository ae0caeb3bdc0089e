package com.allalin.articlelibrary.data.purchase;

import A0.A_2;
import A0.E_2;
import A0.v_2;

import android.util.Pair;

import com.android.billingclient.api.Purchase;

import t0.T_2;

import u0.c_2;

import app.billing.a_2;

/**
 * Runnable that bundles the arguments of one deferred call; mode picks which call run() makes, so
 * the fields are untyped and are cast back there.
 */
public final class DeferredPurchaseTask implements Runnable {
    public final int mode;
    public final Object receiver;
    public final Object argument;
    public final Object purchase;
    public final Object listener;
    public final int code;

    public DeferredPurchaseTask(TWXPurchaseRepository receiver, a_2 purchaseType, Purchase purchase, int purchaseCode, h5.a_2 listener) {
        this.mode     = 0;
        this.receiver = receiver;
        this.argument = purchaseType;
        this.purchase = purchase;
        this.code     = purchaseCode;
        this.listener = listener;
    }

    /**
     * Mode 1 packs two values into argument: the Pair's first must be an Integer and its second an
     * E_2, or run() throws ClassCastException.
     */
    public DeferredPurchaseTask(T_2 receiver, Pair argument, v_2 purchase, A_2 listener, int purchaseCode) {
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
                TWXPurchaseRepository.handlePurchase((TWXPurchaseRepository) receiver, (a_2) argument, (Purchase) purchase, code, (h5.a_2) listener);
                break;

            // Every mode other than 0 takes this branch, so receiver must be a T_2 whose b.i is a
            // c_2.
            default:
                c_2 failureRetryLimitedA = (c_2) ((T_2) receiver).b.i;
                Pair purchaseType = (Pair) argument;
                failureRetryLimitedA.b((Integer) purchaseType.first, (E_2) purchaseType.second, (v_2) purchase, (A_2) listener, code);
                break;
        }
    }
}
