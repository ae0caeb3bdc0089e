/*
 * Contract for the purchase layer. It covers buying a chosen option from an Activity and checking
 * options against the store. It also covers building purchase-option lists for a content item,
 * project or collection from a list of durations, and recording purchases once they are bought.
 * Results from the store come back through PurchaseCallback instead of return values.
 */
package com.allalin.articlelibrary.data.purchase;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXDuration;
import com.allalin.articlelibrary.data.room.models.TWXProject;

import java.util.ArrayList;
import java.util.List;

public interface TWXIPurchaseRepository {
    void buyItem(Activity activity, PurchaseCallback callback, TWXNewPurchaseOption selection);

    void checkItemsInStore(Context context, PurchaseCallback callback, ArrayList<TWXNewPurchaseOption> options,
                           boolean restoring, boolean cache);

    ArrayList<TWXNewPurchaseOption> getPurchaseOptionsForContentItem(TWXCollection project, TWXContentItem item,
                                                                     List<TWXDuration> durations);

    ArrayList<TWXNewPurchaseOption> getPurchaseOptionsForProject(TWXCollection project, List<TWXDuration> durations);

    ArrayList<TWXNewPurchaseOption> getPurchaseOptionsForCollection(TWXCollection project, List<TWXDuration> durations);

    void itemWasBought(Activity context, List<? extends Purchase> purchases, TWXNewPurchaseOption option,
                       TWXProject project, kotlin.jvm.functions.Function0 callback);

    /**
     * Receives store outcomes in one of three forms. A billing error carries its response code.
     * onBillingSucces carries a list of options and whether any of them is a subscription. A
     * purchase update carries the response code, the purchases, the chosen option and a follow-up
     * function.
     */
    interface PurchaseCallback {
        void onBillingError(int billingResultResponseCode);

        void onBillingSucces(ArrayList<TWXNewPurchaseOption> options, boolean containsSubscriptions);

        void onPurchasesUpdated(int billingResultResponseCode, List<? extends Purchase> purchases,
                                TWXNewPurchaseOption purchaseOption, kotlin.jvm.functions.Function0 callback);
    }
}
