/*
 * Restores a user's earlier Google Play purchases by reading them from the billing client and
 * sending them to the server through PurchaseCalls.purchaseHistory. The steps run in order, each
 * started from the previous step's callback: connect, query one-time ("inapp") purchases, upload
 * them, query subscriptions, then upload those. The callback gets null on success and
 * NO_PURCHASES_RESTORED when both lists are empty. It gets the setup response code as a string
 * when setup fails, and "6" for the other failures shown here.
 */
package com.allalin.articlelibrary.data.purchase;

import com.android.billingclient.api.QueryPurchasesParams;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import com.android.billingclient.api.Purchase;
import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.calls.PurchaseCalls;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import com.android.billingclient.api.PendingPurchasesParams;

import java.util.List;

public final class TWXRestorePurchaseRepo implements PurchasesUpdatedListener, com.android.billingclient.api.BillingClientStateListener {
    /**
     * Passed to the callback instead of null when neither query finds anything, so callers can
     * tell an empty restore apart from one that uploaded data.
     */
    public static final String NO_PURCHASES_RESTORED = "No previous purchases were restored";
    public static final Companion Companion = new Companion();

    private com.android.billingclient.api.BillingClient mBillingClient;
    final TWXCallbackCompletion callback;
    private final TWXProject project;
    private final Context context;

    public TWXRestorePurchaseRepo(TWXCallbackCompletion callback, TWXProject project, Context context) {
        this.callback = callback;
        this.project = project;
        this.context = context;
    }

    public final void start() {
        TWXLogger.INSTANCE.info("Start restoring purchases and subscriptions");
        try {
            com.android.billingclient.api.BillingClient.Builder builder = com.android.billingclient.api.BillingClient.newBuilder(context);
            builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
            builder.setListener(this);
            com.android.billingclient.api.BillingClient billingClient = builder.build();
            mBillingClient = billingClient;
            // The setup result arrives in onBillingSetupFinished; if building or connecting
            // throws, the flow completes with "6" at once.
            billingClient.startConnection(this);
        } catch (Exception err) {
            TWXLogger.INSTANCE.error(err);
            callback.complete("6");
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == 0) {
            TWXLogger.INSTANCE.info("Google In-app Billing is set up OK");
            getActivePurchasesAndSubscriptions();
        } else {
            TWXLogger.INSTANCE.paywallLog("Google In-app Billing setup failed (restore)", responseCode);
            // Unlike the other failure paths, this one reports the actual setup response code,
            // converted to a string.
            callback.complete(String.valueOf(billingResult.getResponseCode()));
            if (mBillingClient != null) {
                mBillingClient.endConnection();
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Completes with null when the billing service disconnects, at whatever step the flow is
        // in.
        callback.complete(null);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        TWXLogger.INSTANCE.info("PURCHASES UPDATED");
    }

    private final void getActivePurchasesAndSubscriptions() {
        QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
        paramsBuilder.setProductType("inapp");
        QueryPurchasesParams params = paramsBuilder.build();
        mBillingClient.queryPurchasesAsync(params, (billingResult, purchases) ->
                onPurchasesReceived(this, billingResult, purchases));
    }

    private static final void onPurchasesReceived(TWXRestorePurchaseRepo repo, BillingResult billingResult,
            List purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == 0) {
            TWXLogger.INSTANCE.info("Received the purchases history from Google Play");
            TWXLogger.INSTANCE.info("Number of purchases: " + purchases.size());

            // The subscription query starts only from this upload's success callback, so
            // subscriptions are not queried or sent when the in-app upload fails.
            PurchaseCalls.INSTANCE.purchaseHistory(repo.context, repo.project, purchases, "inapp",
                    new TWXRetroCallback<Void>() {
                        @Override
                        public void onResponse(int response, Void body) {
                            // The in-app list is passed on so that the empty check after the
                            // subscription query can see both lists.
                            repo.getActiveSubscriptions(purchases);
                            super.onResponse(response, body);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // A failed in-app upload ends the flow here with "6" and logs the
                            // error message.
                            repo.callback.complete("6");
                            TWXLogger.INSTANCE.error(error.getMessage(), new Object[0]);
                        }
                    });
        } else {
            TWXLogger.INSTANCE.info("Failed to receive the app purchases history from Google Play, error " + responseCode);
            if (repo.mBillingClient != null) {
                repo.mBillingClient.endConnection();
            }
            repo.callback.complete("6");
        }
    }

    /**
     * Called from the in-app upload's success callback; queries "subs" purchases and passes both
     * lists on to onSubscriptionsReceived.
     */
    final void getActiveSubscriptions(List<Purchase> purchases) {
        QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
        paramsBuilder.setProductType("subs");
        QueryPurchasesParams params = paramsBuilder.build();
        mBillingClient.queryPurchasesAsync(params, (billingResult, subscriptions) ->
                onSubscriptionsReceived(purchases, this, billingResult, subscriptions));
    }

    private static final void onSubscriptionsReceived(List purchases, TWXRestorePurchaseRepo repo,
            BillingResult billingResult, List subscriptions) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == 0) {
            TWXLogger.INSTANCE.info("Received the subscription history from Google Play");
            TWXLogger.INSTANCE.info("Number of subscriptions: " + subscriptions.size());
            // Nothing is uploaded only when both lists are empty; with 0 in-app purchases and 2
            // subscriptions, the subscriptions are still uploaded.
            if (purchases.isEmpty() && subscriptions.size() == 0) {
                repo.callback.complete(NO_PURCHASES_RESTORED);
                return;
            }
            PurchaseCalls.INSTANCE.purchaseHistory(repo.context, repo.project, subscriptions, "subs",
                    new TWXRetroCallback<Void>() {
                        @Override
                        public void onResponse(int response, Void body) {
                            // Success is reported as null only after the subscription upload
                            // responds.
                            repo.callback.complete(null);
                            super.onResponse(response, body);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            repo.callback.complete("6");
                            super.onFailure(error);
                        }
                    });
        } else {
            TWXLogger.INSTANCE.paywallLog("Failed to receive the subscriptions history from Google Play", responseCode);
            repo.callback.complete("6");
        }
        // Reached after the subscription upload has been started and also after a failed query;
        // the upload's outcome still reaches the callback through its TWXRetroCallback.
        if (repo.mBillingClient != null) {
            repo.mBillingClient.endConnection();
        }
    }

    public static final class Companion {
        private Companion() {}
    }
}
