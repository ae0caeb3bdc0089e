/*
 * Carries the state of one store lookup into a ProductDetailsResponseListener, so the billing
 * client's reply is routed to static handlers on TWXPurchaseRepository$checkItemsInStore$1. The
 * constructor captures the checker, repository, billing client, purchase callback, item list and
 * two flags. onProductDetailsResponse passes all of these, plus the billing result and returned
 * list, to one of three handlers chosen by mode. The caller picks first, second or third handling
 * by the mode it passes.
 */
package com.allalin.articlelibrary.data.purchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;

public final class CheckItemsInStoreCallback implements ProductDetailsResponseListener {
    /**
     * 0 selects the first handler, 1 the second, and any other value the third.
     */
    public final int mode;
    public final TWXPurchaseRepository$checkItemsInStore$1       checker;
    public final TWXPurchaseRepository                            repository;
    public final BillingClient                                      details;
    public final TWXIPurchaseRepository.PurchaseCallback          callback;
    /**
     * Raw ArrayList handed to the handler as is; this class neither reads nor copies it.
     */
    public final ArrayList items;
    public final boolean                                          inStoreOnly;
    public final boolean                                          includeSubscriptions;

    /**
     * mode is the last argument even though it is the first field; every argument is stored as
     * given, nulls included.
     */
    public CheckItemsInStoreCallback(TWXPurchaseRepository$checkItemsInStore$1 checker,
                                     TWXPurchaseRepository repository,
                                     BillingClient   details,
                                     TWXIPurchaseRepository.PurchaseCallback callback,
                                     ArrayList items,
                                     boolean inStoreOnly,

                                     boolean includeSubscriptions,

                                     int mode) {
        this.mode                = mode;
        this.checker             = checker;
        this.repository          = repository;
        this.details             = details;
        this.callback            = callback;
        this.items               = items;
        this.inStoreOnly         = inStoreOnly;
        this.includeSubscriptions = includeSubscriptions;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult,
                        java.util.List purchaseHistoryRecords) {
        // Each branch forwards the same captured values in the same order, so only the handler
        // differs.
        switch (mode) {
            case 0:
                TWXPurchaseRepository$checkItemsInStore$1.handleFirstStoreResponse(checker, repository, details, callback, items, inStoreOnly, includeSubscriptions, billingResult, purchaseHistoryRecords);
                break;
            case 1:
                TWXPurchaseRepository$checkItemsInStore$1.handleSecondStoreResponse(checker, repository, details, callback, items, inStoreOnly, includeSubscriptions, billingResult, purchaseHistoryRecords);
                break;

            // Catches 2 and every other value, so an unexpected mode still reaches the third
            // handler instead of being dropped.
            default:
                TWXPurchaseRepository$checkItemsInStore$1.handleThirdStoreResponse(checker, repository, details, callback, items, inStoreOnly, includeSubscriptions, billingResult, purchaseHistoryRecords);
                break;
        }
    }
}
