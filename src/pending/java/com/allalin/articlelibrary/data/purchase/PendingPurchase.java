package com.allalin.articlelibrary.data.purchase;

import app.billing.e_2;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Holds the arguments of a billing call, so its result can be passed back to
 * TWXPurchaseRepository.handleBillingResult unchanged.
 */
public final class PendingPurchase {
    public final Purchase purchase;
    public final h5.a_2 details;
    public final int type;
    public final List purchases;
    public final TWXPurchaseRepository repository;
    public final b2.a_2 billingClient;

    public PendingPurchase(Purchase purchase, h5.a_2 details, int type, List purchases,
                           TWXPurchaseRepository repository, b2.a_2 billingClient) {
        this.purchase = purchase;
        this.details = details;
        this.type = type;
        this.purchases = purchases;
        this.repository = repository;
        this.billingClient = billingClient;
    }

    public final void onBillingResult(e_2 billingResult) {
        TWXPurchaseRepository.handleBillingResult(purchase, details, type, purchases, repository, billingClient,
                billingResult);
    }
}
