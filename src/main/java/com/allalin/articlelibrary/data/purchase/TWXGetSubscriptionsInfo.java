/*
 * Reads the user's active Google Play subscriptions and hands them to a TWXCallbackCompletion as a
 * JSON array string, or null when a step fails. start builds a billing client with this object as
 * both the purchase listener and the connection listener. Once setup reports OK,
 * getActiveSubscriptions queries "subs" purchases asynchronously, and
 * onActiveSubscriptionsReceived turns each purchased product into a receipt object. The client is
 * kept in mBillingClient so that the failure paths can end the connection.
 */
package com.allalin.articlelibrary.data.purchase;

import com.android.billingclient.api.QueryPurchasesParams;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import com.android.billingclient.api.Purchase;
import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion;
import com.allalin.articlelibrary.kits.TWXDateKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import com.android.billingclient.api.PendingPurchasesParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TWXGetSubscriptionsInfo implements PurchasesUpdatedListener, com.android.billingclient.api.BillingClientStateListener {
    private com.android.billingclient.api.BillingClient mBillingClient;
    private final TWXCallbackCompletion callback;
    private final Context context;

    public TWXGetSubscriptionsInfo(TWXCallbackCompletion callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Begins the whole flow; errors while building the client or starting the connection are
     * logged and completed with null instead of being thrown.
     */
    public final void start() {
        TWXLogger.INSTANCE.info("Start restoring subscriptions");
        try {
            com.android.billingclient.api.BillingClient.Builder builder = com.android.billingclient.api.BillingClient.newBuilder(context);
            // Pending purchases are enabled for one-time products when the client is built.
            builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
            builder.setListener(this);
            com.android.billingclient.api.BillingClient billingClient = builder.build();
            mBillingClient = billingClient;
            billingClient.startConnection(this);
        } catch (Exception err) {
            TWXLogger.INSTANCE.error(err);
            callback.complete(null);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        // Code 0 is the billing library's OK response; any other code ends the flow with null and
        // closes the connection.
        if (responseCode == 0) {
            TWXLogger.INSTANCE.info("Google In-app Billing is set up OK");
            getActiveSubscriptions();
        } else {
            TWXLogger.INSTANCE.paywallLog("Google In-app Billing setup failed", responseCode);
            callback.complete(null);
            if (mBillingClient != null) {
                mBillingClient.endConnection();
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A dropped connection also completes with null, whatever stage the query had reached.
        callback.complete(null);
    }

    private final void getActiveSubscriptions() {
        QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
        paramsBuilder.setProductType("subs");
        QueryPurchasesParams params = paramsBuilder.build();
        mBillingClient.queryPurchasesAsync(params, (billingResult, subscriptions) ->
                onActiveSubscriptionsReceived(this, billingResult, subscriptions));
    }

    private static final void onActiveSubscriptionsReceived(TWXGetSubscriptionsInfo info, BillingResult billingResult,
            List subscriptions) {
        if (billingResult.getResponseCode() == 0) {
            TWXLogger.INSTANCE.info("Received active subscriptions history from Google Play ");
            TWXLogger.INSTANCE.info("Number of active subscriptions: " + subscriptions.size());
            try {
                JSONArray purchases = new JSONArray();
                // Emits one receipt per product, so a purchase that covers two products yields two
                // receipts with the same receipt JSON and order id.
                for (Purchase purchase : (List<Purchase>) subscriptions) {
                    for (String sku : (ArrayList<String>) purchase.getProducts()) {
                        // Falls back to the current Unix timestamp from TWXDateKit when the
                        // purchase time is zero or negative.
                        long timeStamp = purchase.getPurchaseTime() > 0L ? purchase.getPurchaseTime() : TWXDateKit.INSTANCE.getUnixTimestamp();
                        JSONObject receipt = new JSONObject();
                        receipt.put("product_identifier", sku);
                        receipt.put("purchased_on", timeStamp);
                        receipt.put("receipt", purchase.getOriginalJson());
                        receipt.put("auto_renewal", purchase.isAutoRenewing());

                        // Product ids that contain "internal.test" are flagged as sandbox
                        // transactions.
                        if (sku.contains("internal.test")) {
                            receipt.put("is_sandbox_transaction", true);
                        } else {
                            receipt.put("is_sandbox_transaction", false);
                        }

                        // Only state 1 (PURCHASED) goes into the array; receipts in other states
                        // are only logged and not returned.
                        if (purchase.getPurchaseState() == 1) {
                            purchases.put(receipt);
                        }

                        String orderId = purchase.getOrderId();
                        if (TextUtils.isEmpty(orderId)) {
                            orderId = null;
                        }
                        // The receipt is already in the array, which holds this same object, so
                        // the key still shows in the output. An empty id becomes null, and
                        // org.json's put with a null value removes the key, so such receipts have
                        // no order_id.
                        receipt.put("order_id", orderId);

                        int state = purchase.getPurchaseState();
                        // Maps states 0, 1 and 2 to UNKNOWN, PURCHASED and PENDING for the log
                        // line; any other value is logged as INVALID.
                        String status = state != 0 ? state != 1 ? state != 2 ? "INVALID" : "PENDING" : "PURCHASED" : "UNKNOWN";
                        TWXLogger.INSTANCE.info("- Active subscription: " + sku + " - subscription state: " + status
                                + " - signup time (not autorenewal): " + new Date(purchase.getPurchaseTime())
                                + " - isAutoRenewing: " + purchase.isAutoRenewing());
                    }
                }
                // Pretty-prints with an indent of 4; an empty subscription list gives an empty
                // array string, not null.
                info.callback.complete(purchases.toString(4));
            } catch (Exception ignore) {
                info.callback.complete(null);
            }
        } else {
            TWXLogger.INSTANCE.error("Failed to query subscriptions history from Google Play: " + billingResult.getDebugMessage());
            if (info.mBillingClient != null) {
                info.mBillingClient.endConnection();
            }
            info.callback.complete(null);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        TWXLogger.INSTANCE.info("PURCHASES UPDATED");
    }
}
