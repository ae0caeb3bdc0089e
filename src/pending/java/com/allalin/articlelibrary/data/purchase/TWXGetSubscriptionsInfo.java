package com.allalin.articlelibrary.data.purchase;

import F3.j_2;

import android.content.Context;
import android.text.TextUtils;

import app.billing.e_2;
import app.billing.l_2;

import com.android.billingclient.api.Purchase;
import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion;
import com.allalin.articlelibrary.kits.TWXDateKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import d4.d_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Queries active Google Play subscriptions once and completes the callback with a JSON array
 * string, or with null on any failure.
 */
public final class TWXGetSubscriptionsInfo implements l_2, b2.c_2 {
    private b2.a_2 mBillingClient;
    private final TWXCallbackCompletion callback;
    private final Context context;

    public TWXGetSubscriptionsInfo(TWXCallbackCompletion callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Setup is asynchronous, and the result arrives in onBillingSetupFinished. A construction
     * error completes with null at once.
     */
    public final void start() {
        TWXLogger.INSTANCE.info("Start restoring subscriptions");
        try {
            a0.f_2 builder = new a0.f_2(context);
            builder.a = new d_2(21);
            builder.c = this;
            b2.b_2 billingClient = builder.a();
            mBillingClient = billingClient;
            billingClient.f(this);
        } catch (Exception err) {
            TWXLogger.INSTANCE.error(err);
            callback.complete(null);
        }
    }

    @Override
    public void onBillingSetupFinished(e_2 billingResult) {
        int responseCode = billingResult.a;
        // A code of 0 is the success code. Any other code ends the flow and releases the client.
        if (responseCode == 0) {
            TWXLogger.INSTANCE.info("Google In-app Billing is set up OK");
            getActiveSubscriptions();
        } else {
            TWXLogger.INSTANCE.paywallLog("Google In-app Billing setup failed", responseCode);
            callback.complete(null);
            if (mBillingClient != null) {
                mBillingClient.b();
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        callback.complete(null);
    }

    private final void getActiveSubscriptions() {
        I3.f_2 paramsBuilder = new I3.f_2();
        paramsBuilder.a = "subs";
        j_2 params = paramsBuilder.c();
        mBillingClient.e(params, (billingResult, subscriptions) ->
                onActiveSubscriptionsReceived(this, billingResult, subscriptions));
    }

    private static final void onActiveSubscriptionsReceived(TWXGetSubscriptionsInfo info, e_2 billingResult,
            List subscriptions) {
        if (billingResult.a == 0) {
            TWXLogger.INSTANCE.info("Received active subscriptions history from Google Play ");
            TWXLogger.INSTANCE.info("Number of active subscriptions: " + subscriptions.size());
            try {
                JSONArray purchases = new JSONArray();
                for (Purchase purchase : (List<Purchase>) subscriptions) {
                    for (String sku : (ArrayList<String>) purchase.a()) {
                        // Falls back to the current time when the purchase time is not positive.
                        long timeStamp = purchase.c() > 0L ? purchase.c() : TWXDateKit.INSTANCE.getUnixTimestamp();
                        JSONObject receipt = new JSONObject();
                        receipt.put("product_identifier", sku);
                        receipt.put("purchased_on", timeStamp);
                        receipt.put("receipt", purchase.a);
                        receipt.put("auto_renewal", purchase.d());

                        // SKUs containing "internal.test" are flagged as sandbox.
                        if (sku.contains("internal.test")) {
                            receipt.put("is_sandbox_transaction", true);
                        } else {
                            receipt.put("is_sandbox_transaction", false);
                        }

                        // Only state 1 receipts go into the output. The order id is added after
                        // the put, but it still shows up, because the array holds this same
                        // object.
                        if (purchase.b() == 1) {
                            purchases.put(receipt);
                        }

                        String orderId = purchase.c.optString("orderId");
                        // An empty order id is stored as null, which JSONObject.put treats as
                        // removing the key.
                        if (TextUtils.isEmpty(orderId)) {
                            orderId = null;
                        }
                        receipt.put("order_id", orderId);

                        int state = purchase.b();
                        String status = state != 0 ? state != 1 ? state != 2 ? "INVALID" : "PENDING" : "PURCHASED" : "UNKNOWN";
                        TWXLogger.INSTANCE.info("- Active subscription: " + sku + " - subscription state: " + status
                                + " - signup time (not autorenewal): " + new Date(purchase.c())
                                + " - isAutoRenewing: " + purchase.d());
                    }
                }
                // Indents by 4 spaces. The client is not released on this success path.
                info.callback.complete(purchases.toString(4));
            } catch (Exception ignore) {
                info.callback.complete(null);
            }
        } else {
            TWXLogger.INSTANCE.error("Failed to query subscriptions history from Google Play: " + billingResult.b);
            if (info.mBillingClient != null) {
                info.mBillingClient.b();
            }
            info.callback.complete(null);
        }
    }

    @Override
    public void onPurchasesUpdated(e_2 billingResult, List<? extends Purchase> purchases) {
        TWXLogger.INSTANCE.info("PURCHASES UPDATED");
    }
}
