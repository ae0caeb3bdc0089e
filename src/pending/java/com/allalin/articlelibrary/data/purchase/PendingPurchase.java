/*
 * Bundles the arguments for TWXPurchaseRepository.handleBillingResult so they can be kept until a
 * BillingResult arrives. onBillingResult adds that result and forwards everything in a single
 * call. The fields are public and final and are stored as passed.
 */
package com.allalin.articlelibrary.data.purchase;

import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class PendingPurchase {
    public final Purchase purchase;
    public final kotlin.jvm.functions.Function0 details;
    public final int type;
    public final List purchases;
    public final TWXPurchaseRepository repository;
    public final com.android.billingclient.api.BillingClient billingClient;

    public PendingPurchase(Purchase purchase, kotlin.jvm.functions.Function0 details, int type, List purchases,
                           TWXPurchaseRepository repository, com.android.billingclient.api.BillingClient billingClient) {
        this.purchase = purchase;
        this.details = details;
        this.type = type;
        this.purchases = purchases;
        this.repository = repository;
        this.billingClient = billingClient;
    }

    /**
     * Makes no decision itself; all handling of the result happens in
     * TWXPurchaseRepository.handleBillingResult.
     */
    public final void onBillingResult(BillingResult billingResult) {
        TWXPurchaseRepository.handleBillingResult(purchase, details, type, purchases, repository, billingClient,
                billingResult);
    }
}
