/*
 * Reports Play Billing purchases to the distribution platform's purchase endpoint for a project.
 * Each overload builds a JSON array of entries keyed by product_identifier, purchased_on and
 * is_sandbox_transaction. Each one registers the products locally through TWXPreferences before
 * sending, then enqueues the call with a TWXCallback that wraps the caller's callback. The list
 * overload covers fresh purchases, the option overload covers a purchase known only by its product
 * identifier, and purchaseHistory restores past purchases or subscriptions, filtered to the
 * purchased state. Errors while building the request are delivered through onFailure rather than
 * thrown.
 */
package com.allalin.articlelibrary.data.retrofit.calls;

import retrofit2.Call;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption;
import com.allalin.articlelibrary.data.retrofit.TWXDistributionPlatformApi;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.data.userSettings.TWXPreferences;
import com.allalin.articlelibrary.kits.TWXDateKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class PurchaseCalls extends TWXRetrofitBase {

    public static final PurchaseCalls INSTANCE = new PurchaseCalls();

    private PurchaseCalls() {
    }

    /**
     * One JSON entry is produced per product of each purchase, so a purchase of two products
     * yields two entries that share the same receipt, auto_renewal flag and order id.
     */
    public static void purchase(Context context, TWXProject project, List<? extends Purchase> purchases, final TWXRetroCallback<Void> callback) {
        Intrinsics.checkNotNullParameter(project, "project");
        Intrinsics.checkNotNullParameter(purchases, "purchases");
        Intrinsics.checkNotNullParameter(callback, "callback");
        try {
            JSONArray jSONArray = new JSONArray();
            Iterator it = purchases.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                Iterator it2 = purchase.getProducts().iterator();
                while (it2.hasNext()) {
                    String str = (String) it2.next();
                    // A purchase time of zero or less falls back to the current timestamp from
                    // TWXDateKit, so an unset purchase time is replaced by the current time.
                    long purchasedOn = purchase.getPurchaseTime() > 0 ? purchase.getPurchaseTime() : TWXDateKit.INSTANCE.getUnixTimestamp();
                    TWXLogger.INSTANCE.info("Register Purchase: " + str + " - original purchaseOn (not after renewal): " + new Date(purchasedOn) + " is auto renewing: " + purchase.isAutoRenewing());
                    // Local registration happens before the request is enqueued, so the product
                    // counts as registered even if the platform call later fails.
                    TWXPreferences.INSTANCE.registerPurchase(str, context);
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("product_identifier", str);
                    jSONObject.put("purchased_on", purchasedOn);
                    jSONObject.put("receipt", purchase.getOriginalJson());
                    jSONObject.put("auto_renewal", purchase.isAutoRenewing());
                    Intrinsics.checkNotNull(str);
                    // The sandbox flag is a case-sensitive substring test: an identifier like
                    // com.app.internal.test.pro is marked sandbox, but one containing
                    // Internal.Test is not.
                    if (StringsKt.contains(str, "internal.test", false)) {
                        jSONObject.put("is_sandbox_transaction", true);
                    } else {
                        jSONObject.put("is_sandbox_transaction", false);
                    }
                    String orderId = purchase.getOrderId();
                    // An empty order id becomes null, and putting null into an org.json object
                    // removes the key, so order_id is left out rather than sent as an empty
                    // string.
                    if (TextUtils.isEmpty(orderId)) {
                        orderId = null;
                    }
                    jSONObject.put("order_id", orderId);
                    jSONArray.put(jSONObject);
                }
            }
            // A null API throws from checkNotNull inside the try block, so it reaches the caller
            // as onFailure like any other build error.
            TWXDistributionPlatformApi distributionApi = Companion.getDistributionApi(context, project.getId(), true);
            Intrinsics.checkNotNull(distributionApi);
            // The project id fills both of the last two parameters, and the array is serialized
            // with an indent of 4.
            Call<Void> call = distributionApi.purchase(Companion.getBaseValues(context), jSONArray.toString(4), project.getId(), project.getId());
            if (call != null) {
                call.enqueue(new TWXRetrofitBase.TWXCallback(callback));
            }
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Sends a single entry with no receipt, auto_renewal or order_id. purchased_on is always the
     * current timestamp, and a null product identifier is treated as not sandbox.
     */
    public static void purchase(Context context, TWXProject project, TWXNewPurchaseOption option, final TWXRetroCallback<Void> callback) {
        Intrinsics.checkNotNullParameter(project, "project");
        Intrinsics.checkNotNullParameter(option, "option");
        Intrinsics.checkNotNullParameter(callback, "callback");
        try {
            JSONArray jSONArray = new JSONArray();
            TWXLogger.INSTANCE.info("Register Purchase: " + option.getProductIdentifier());
            TWXPreferences.INSTANCE.registerPurchase(option.getProductIdentifier(), context);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("product_identifier", option.getProductIdentifier());
            jSONObject.put("purchased_on", TWXDateKit.INSTANCE.getUnixTimestamp());
            String productIdentifier = option.getProductIdentifier();
            if (productIdentifier == null || !StringsKt.contains(productIdentifier, "internal.test", false)) {
                jSONObject.put("is_sandbox_transaction", false);
            } else {
                jSONObject.put("is_sandbox_transaction", true);
            }
            jSONArray.put(jSONObject);
            TWXDistributionPlatformApi distributionApi = Companion.getDistributionApi(context, project.getId(), true);
            Intrinsics.checkNotNull(distributionApi);
            Call<Void> call = distributionApi.purchase(Companion.getBaseValues(context), jSONArray.toString(4), project.getId(), project.getId());
            if (call != null) {
                call.enqueue(new TWXRetrofitBase.TWXCallback(callback));
            }
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * A productType of "subs" turns on the auto_renewal field and the subscription log wording;
     * any other value is handled as one-time purchases.
     */
    public static void purchaseHistory(Context context, TWXProject project, List<Purchase> purchases, String productType, final TWXRetroCallback<Void> callback) {
        Intrinsics.checkNotNullParameter(project, "project");
        Intrinsics.checkNotNullParameter(purchases, "purchases");
        Intrinsics.checkNotNullParameter(productType, "productType");
        Intrinsics.checkNotNullParameter(callback, "callback");
        try {
            JSONArray jSONArray = new JSONArray();
            for (Purchase purchase : purchases) {
                Iterator it = purchase.getProducts().iterator();
                while (it.hasNext()) {
                    String productIdentifier = (String) it.next();
                    long purchasedOn = purchase.getPurchaseTime() > 0 ? purchase.getPurchaseTime() : TWXDateKit.INSTANCE.getUnixTimestamp();
                    // Registration runs for every product whatever its purchase state, while only
                    // entries in state 1 are added to the array below.
                    TWXPreferences.INSTANCE.registerPurchase(productIdentifier, context);
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("product_identifier", productIdentifier);
                    jSONObject.put("purchased_on", purchasedOn);
                    jSONObject.put("receipt", purchase.getOriginalJson());
                    if (productType.equals("subs")) {
                        jSONObject.put("auto_renewal", purchase.isAutoRenewing());
                    }
                    Intrinsics.checkNotNull(productIdentifier);
                    if (StringsKt.contains(productIdentifier, "internal.test", false)) {
                        jSONObject.put("is_sandbox_transaction", true);
                    } else {
                        jSONObject.put("is_sandbox_transaction", false);
                    }
                    // State 1 is logged as PURCHASED below; pending, unknown and other states are
                    // logged but not sent.
                    if (purchase.getPurchaseState() == 1) {
                        jSONArray.put(jSONObject);
                    }
                    String orderId = purchase.getOrderId();
                    if (TextUtils.isEmpty(orderId)) {
                        orderId = null;
                    }
                    // The entry may already be in the array at this point, but the array holds the
                    // same object, so order_id still appears in the serialized payload.
                    jSONObject.put("order_id", orderId);
                    int state = purchase.getPurchaseState();
                    // Used only for logging: 0 maps to UNKNOWN, 1 to PURCHASED, 2 to PENDING and
                    // anything else to INVALID. For example, state 2 logs PENDING.
                    String purchaseState = state != 0 ? state != 1 ? state != 2 ? "INVALID" : "PENDING" : "PURCHASED" : "UNKNOWN";
                    if (productType.equals("subs")) {
                        TWXLogger.INSTANCE.info("Restore active subscription: " + productIdentifier + " - subscription state: " + purchaseState + " - signup time (not autorenewal): " + new Date(purchase.getPurchaseTime()) + " - isAutoRenewing: " + purchase.isAutoRenewing());
                    } else {
                        TWXLogger.INSTANCE.info("Restore purchase: " + productIdentifier + " - purchase state: " + purchaseState + "  - purchaseOn: " + new Date(purchasedOn));
                    }
                }
            }
            TWXLogger.INSTANCE.info("Send restored " + (productType.equals("subs") ? "subscriptions" : "purchases") + " to the platform");
            TWXDistributionPlatformApi distributionApi = Companion.getDistributionApi(context, project.getId(), true);
            Intrinsics.checkNotNull(distributionApi);
            // If every purchase was filtered out, the array is empty and the request is still sent
            // with an empty list.
            Call<Void> call = distributionApi.purchase(Companion.getBaseValues(context), jSONArray.toString(4), project.getId(), project.getId());
            if (call != null) {
                call.enqueue(new TWXRetrofitBase.TWXCallback(callback));
            }
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
