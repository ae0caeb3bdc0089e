/*
 * Runs purchases through the Play Billing client and turns the app's collections, content items
 * and durations into purchase options. Each public entry point builds its own short-lived
 * BillingClient, connects, does its work inside the connection callbacks and ends the connection
 * itself. buyItem looks up one product and opens the purchase screen, and its result comes back
 * through the PurchaseCallback passed in. checkItemsInStore asks the store which options exist,
 * prices them and prunes or re-types the rest. itemWasBought acknowledges purchases, marks the
 * bought collection or item free in Room and reports the purchase to the server.
 */
package com.allalin.articlelibrary.data.purchase

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.android.billingclient.api.QueryProductDetailsParams

import com.android.billingclient.api.BillingFlowParams

import com.android.billingclient.api.AcknowledgePurchaseParams

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams.Product

import com.android.billingclient.api.Purchase
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback
import com.allalin.articlelibrary.data.retrofit.calls.PurchaseCalls
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXDuration
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.core.TWXLogger

/**
 * Keeps no billing state between calls apart from isDebug, so each method stands alone and can be
 * called in any order.
 */
class TWXPurchaseRepository : TWXIPurchaseRepository {

    /**
     * When true, every option built by the getPurchaseOptions methods gets the fixed test product
     * id in place of its real one.
     */
    private var isDebug = false

    /**
     * Every client built here allows pending one-time purchases and sends purchase updates to the
     * given listener. Callers that only query or acknowledge pass a listener that does nothing.
     */
    private fun getBillingClient(context: Context, listener: PurchasesUpdatedListener): BillingClient = BillingClient.newBuilder(context)
        .apply {
            enablePendingPurchases(com.android.billingclient.api.PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            setListener(listener)
        }
        .build()

    /**
     * Opens the store purchase screen for a single option. The outcome arrives later through the
     * client's purchase listener, not through this method's return.
     */
    override fun buyItem(activity: Activity, callback: TWXIPurchaseRepository.PurchaseCallback, option: TWXNewPurchaseOption) {
        // Declared before the client exists so the purchase listener below can end the very
        // connection it belongs to once the caller is done.
        var purchaseClient: BillingClient? = null
        val billingClient: BillingClient = getBillingClient(activity, PurchasesUpdatedListener { responseCode, list ->
            callback.onPurchasesUpdated(responseCode.responseCode, list, option) {
                // The caller runs this lambda when it has handled the update, and that is what
                // ends the connection. If it is never called, the client stays connected.
                purchaseClient?.endConnection()
            }
        })
        // Set before startConnection, so every callback below sees a non-null client.
        purchaseClient = billingClient

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode

                // Codes 0 and 7 both go on to the product query. Any other code is passed to
                // onBillingError and the connection is closed.
                when (responseCode) {
                    7, 0 -> {
                        // Option type 1 is queried as a one-time product and type 0 as a
                        // subscription. Any other type returns from the setup callback without
                        // launching a flow or ending the connection.
                        val billingType = when (option.type) {
                            1 -> "inapp"
                            0 -> "subs"
                            else -> return
                        }

                        // Query for the single product of this option
                        val queryProducts: MutableList<Product> = mutableListOf()
                        val productBuilder = Product.newBuilder()
                        // productIdentifier must be non-null here, or the !! throws inside the
                        // setup callback.
                        productBuilder.setProductId(option.productIdentifier!!)
                        productBuilder.setProductType(billingType)
                        queryProducts.add(productBuilder.build())

                        val queryProductDetailsBuilder = QueryProductDetailsParams.newBuilder().apply {
                            setProductList(queryProducts)
                        }

                        // The flow is launched only when the query returns code 0 and a non-empty
                        // list. Any other result ends silently, with no callback and the
                        // connection left open.
                        purchaseClient!!.queryProductDetailsAsync(queryProductDetailsBuilder.build()) { billingResult2, productDetailsList ->
                            if (billingResult2.responseCode == 0) {
                                if (productDetailsList!!.isNotEmpty()) {
                                    val billingFlowParams: BillingFlowParams
                                    // Both branches use only the first product returned. They
                                    // differ only in which offer token ends up on the params.
                                    if (billingType == "inapp") {
                                        val productDetailsParamsList = ArrayList<ProductDetailsParams>()
                                        val paramsBuilder = ProductDetailsParams.newBuilder()
                                        val productDetails = productDetailsList[0]!!
                                        paramsBuilder.setProductDetails(productDetails)
                                        // Use the one-time offer token when the product has one
                                        val oneTimePurchaseOfferDetails = productDetails.oneTimePurchaseOfferDetails
                                        if (oneTimePurchaseOfferDetails != null) {
                                            // The token is set only when both the one-time offer
                                            // details and this value are non-null. Otherwise the
                                            // params carry the product details alone.
                                            val offerToken = oneTimePurchaseOfferDetails.zzb()
                                            if (offerToken != null) {
                                                paramsBuilder.setOfferToken(offerToken)
                                            }
                                        }
                                        val details = productDetails as ProductDetails?
                                        if (details == null) {
                                            throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                                        }
                                        if (details.subscriptionOfferDetails != null && productDetails.oneTimePurchaseOfferDetails?.zzb() as String? == null) {
                                            throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
                                        }
                                        productDetailsParamsList.add(paramsBuilder.build())

                                        val flowBuilder = BillingFlowParams.newBuilder()
                                        flowBuilder.setProductDetailsParamsList(ArrayList(productDetailsParamsList))
                                        billingFlowParams = flowBuilder.build()
                                    } else {
                                        val productDetailsParamsList = ArrayList<ProductDetailsParams>()
                                        val paramsBuilder = ProductDetailsParams.newBuilder()
                                        val productDetails = productDetailsList[0]!!
                                        paramsBuilder.setProductDetails(productDetails)
                                        // Use the one-time offer token when the product has one
                                        val oneTimePurchaseOfferDetails = productDetails.oneTimePurchaseOfferDetails
                                        if (oneTimePurchaseOfferDetails != null) {
                                            val offerToken = oneTimePurchaseOfferDetails.zzb()
                                            if (offerToken != null) {
                                                paramsBuilder.setOfferToken(offerToken)
                                            }
                                        }
                                        // Subscriptions use the token of their first offer
                                        val subscriptionOfferToken = productDetailsList[0]!!.subscriptionOfferDetails!![0]!!.offerToken
                                        // An empty or null token throws here, inside the query
                                        // callback, and nothing in this method catches it.
                                        if (TextUtils.isEmpty(subscriptionOfferToken)) {
                                            throw IllegalArgumentException("offerToken can not be empty")
                                        }
                                        // Set after the one-time token above, so for a
                                        // subscription this value replaces any token set at the
                                        // start of this branch.
                                        paramsBuilder.setOfferToken(subscriptionOfferToken)
                                        val details = productDetails as ProductDetails?
                                        if (details == null) {
                                            throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                                        }
                                        if (details.subscriptionOfferDetails != null && subscriptionOfferToken == null) {
                                            throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
                                        }
                                        productDetailsParamsList.add(paramsBuilder.build())

                                        val flowBuilder = BillingFlowParams.newBuilder()
                                        flowBuilder.setProductDetailsParamsList(ArrayList(productDetailsParamsList))
                                        billingFlowParams = flowBuilder.build()
                                    }
                                    // Must run with the passed activity, which hosts the store
                                    // purchase screen.
                                    purchaseClient!!.launchBillingFlow(activity, billingFlowParams)
                                }
                            }
                        }
                    }

                    else -> {
                        // Setup failures end here: the caller gets the raw code, then the
                        // connection is closed.
                        callback.onBillingError(responseCode)
                        purchaseClient!!.endConnection()
                    }
                }

            }

            override fun onBillingServiceDisconnected() {
                TWXLogger.info("Google In-app Billing is disconnected")
                // A lost service is reported to the caller as code 6. The connection is not ended
                // here.
                callback.onBillingError(6)
            }
        })
    }

    companion object {
        private const val TEST_IDENTIFIER_FOR_PURCHASED = "android.test.purchased"
    }

    /**
     * Prices the given options from the store and hands the same list, changed in place, to
     * billingCallback.onBillingSucces.
     */
    override fun checkItemsInStore(context: Context, billingCallback: TWXIPurchaseRepository.PurchaseCallback, options: ArrayList<TWXNewPurchaseOption>, deleteWhenNotFound: Boolean, displayRestoreButton: Boolean) {
        // The no-op listener is enough because this client only queries product details and never
        // launches a purchase.
        val client: BillingClient = getBillingClient(context, PurchasesUpdatedListener { _, _ -> })
        client.startConnection(object : BillingClientStateListener {
            // These hold each query's result across the nested callbacks, so the final check can
            // see both lists.
            private var productDetailsInApp: List<ProductDetails>? = null
            private var productDetailsSubs: List<ProductDetails>? = null

            // The setup result is not checked, and queries go out whatever code it carries.
            // Options of any type other than 0 or 1 are not queried, and they reach the final
            // check unmatched.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val skus1 = arrayListOf<Product>()
                val skus2 = arrayListOf<Product>()

                options.forEach {
                    when (it.type) {
                        0 -> {
                            val productBuilder = Product.newBuilder()
                            productBuilder.setProductId(it.productIdentifier!!)
                            productBuilder.setProductType("subs")
                            skus1.add(productBuilder.build())
                        }

                        1 -> {
                            val productBuilder = Product.newBuilder()
                            productBuilder.setProductId(it.productIdentifier!!)
                            productBuilder.setProductType("inapp")
                            skus2.add(productBuilder.build())
                        }
                    }
                }

                val hasSubs = skus1.isNotEmpty()
                val hasInApp = skus2.isNotEmpty()

                // With both kinds, the subscription query runs first and the one-time query starts
                // only inside its callback. For example, options [S sub, P inapp] give two
                // sequential queries, then a single check with both lists.
                if (hasSubs && hasInApp) {
                    val queryProductDetailsBuilder = QueryProductDetailsParams.newBuilder().apply {
                        setProductList(skus1)
                    }
                    client.queryProductDetailsAsync(queryProductDetailsBuilder.build()) { responseCode12, productDetailsSubs ->
                        val responseCode = responseCode12.responseCode
                        // Codes 0 and 7 count as success. Any other code stops the chain, reports
                        // the error and ends the connection without calling checkItemsinStore.
                        if (responseCode != 0 && responseCode != 7) {
                            billingCallback.onBillingError(responseCode)
                            client.endConnection()
                        } else {
                            this.productDetailsSubs = productDetailsSubs
                            val productDetailsParams = QueryProductDetailsParams.newBuilder().apply {
                                setProductList(skus2)
                            }
                            client.queryProductDetailsAsync(productDetailsParams.build()) { responseCode1, productDetailsInApp ->
                                val responseCode2 = responseCode1.responseCode
                                if (responseCode2 != 0 && responseCode2 != 7) {
                                    billingCallback.onBillingError(responseCode2)
                                    client.endConnection()
                                } else {
                                    this.productDetailsInApp = productDetailsInApp
                                    // The subscription list comes from the field saved at the
                                    // earlier step, since this inner lambda's parameter shadows
                                    // only the one-time list.
                                    checkItemsinStore(client, billingCallback, options, this.productDetailsSubs, productDetailsInApp, deleteWhenNotFound, displayRestoreButton)
                                }
                            }
                        }
                    }
                } else if (hasSubs) {
                    val productDetailsParams = QueryProductDetailsParams.newBuilder().apply {
                        setProductList(skus1)
                    }
                    client.queryProductDetailsAsync(productDetailsParams.build()) { responseCode12, productDetailsSubs ->
                        val responseCode = responseCode12.responseCode
                        if (responseCode != 0 && responseCode != 7) {
                            billingCallback.onBillingError(responseCode)
                            client.endConnection()
                        } else {
                            this.productDetailsSubs = productDetailsSubs
                            // The one-time list is still null here, so one-time options cannot
                            // match in the check.
                            checkItemsinStore(client, billingCallback, options, productDetailsSubs, this.productDetailsInApp, deleteWhenNotFound, displayRestoreButton)
                        }
                    }
                } else if (hasInApp) {
                    val productDetailsParams = QueryProductDetailsParams.newBuilder().apply {
                        setProductList(skus2)
                    }
                    client.queryProductDetailsAsync(productDetailsParams.build()) { responseCode1, productDetailsInApp ->
                        val responseCode = responseCode1.responseCode
                        if (responseCode != 0 && responseCode != 7) {
                            billingCallback.onBillingError(responseCode)
                            client.endConnection()
                        } else {
                            this.productDetailsInApp = productDetailsInApp
                            checkItemsinStore(client, billingCallback, options, this.productDetailsSubs, productDetailsInApp, deleteWhenNotFound, displayRestoreButton)
                        }
                    }
                } else {
                    // No option has type 0 or 1, so code 4 is reported and nothing is queried.
                    billingCallback.onBillingError(4)
                    client.endConnection()
                }
            }

            // Disconnection reports code 6 and closes the client. No success callback follows.
            override fun onBillingServiceDisconnected() {
                billingCallback.onBillingError(6)
                client.endConnection()
            }
        })
    }

    /**
     * Matches each option to the returned details by product id, writes its display price and
     * handles unmatched options. It then ends the connection and reports the list.
     */
    private fun checkItemsinStore(
        client: BillingClient,
        callback: TWXIPurchaseRepository.PurchaseCallback,
        options: ArrayList<TWXNewPurchaseOption>,
        productDetailsSubs: List<ProductDetails>?,
        productDetailsInApp: List<ProductDetails>?,
        deleteWhenNotFound: Boolean,
        displayRestoreButton: Boolean
    ) {
        if (options.size > 0) {
            // Walk backwards so options can be removed while iterating
            for (index in options.size - 1 downTo 0) {
                val option = options[index]
                val productIdentifier = option.productIdentifier
                var found = false
                if (productDetailsSubs != null && option.type == 0) {
                    for (details in productDetailsSubs) {
                        if (productIdentifier == details.productId) {
                            TWXLogger.info("Found details for: %s", productIdentifier)
                            // Subscriptions show the formatted price of the first pricing phase of
                            // their first offer. Any missing step in that chain leaves the price
                            // null.
                            option.price = details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                            found = true
                        }
                    }
                }
                // An option is only searched for in the list that matches its type, so a
                // subscription id that appears in the one-time list still counts as not found.
                if (productDetailsInApp != null && option.type == 1) {
                    for (details in productDetailsInApp) {
                        if (productIdentifier == details.productId) {
                            TWXLogger.info("Found details for: %s", productIdentifier)
                            option.price = details.oneTimePurchaseOfferDetails?.formattedPrice
                            found = true
                        }
                    }
                }
                // Unfound options are either dropped or kept with a changed type: one-time becomes
                // 3 and subscription becomes 4. Options of other types are left as they are when
                // not deleted.
                if (!found) {
                    if (deleteWhenNotFound) {
                        options.removeAt(index)
                    } else if (option.type == 1) {
                        option.type = 3
                    } else if (option.type == 0) {
                        option.type = 4
                    }
                }
            }
        }
        client.endConnection()
        // Reached on every path through this method, including an empty option list, so the caller
        // always gets a result once the queries succeed.
        callback.onBillingSucces(options, displayRestoreButton)
    }

    /**
     * Handles a finished purchase in two independent tracks: acknowledgement on a fresh client,
     * and the database and server updates. The second track does not wait for the first.
     */
    override fun itemWasBought(activity: Activity, purchases: List<Purchase>?, option: TWXNewPurchaseOption, project: TWXProject, onComplete: () -> Any?) {
        // A null or empty list takes the else branch, which unlocks the option directly without
        // consulting the store.
        if (purchases != null && purchases.isNotEmpty()) {
            val client = getBillingClient(activity, PurchasesUpdatedListener { _, _ -> })
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Only purchases that are neither acknowledged nor pending payment need
                    // acknowledging. If none remain, the client is closed at once.
                    val pending = purchases.filterNot { it.isAcknowledged || isPendingPayment(it) }
                    if (pending.isEmpty()) {
                        client.endConnection()
                    } else {
                        // Counts callbacks from acknowledgeWithRetry, which calls back once per
                        // purchase whether it succeeds or gives up. The client closes when the
                        // last one arrives. For example, with 3 pending purchases it closes after
                        // the third callback.
                        val total = pending.size
                        var completed = 0

                        for (purchase in pending) {
                            acknowledgeWithRetry(
                                client,
                                purchase,
                                0
                            ) {
                                completed++
                                if (completed >= total) {
                                    client.endConnection()
                                }
                            }
                        }
                    }
                }

                // The client is ended on disconnect, and acknowledgements still in flight are not
                // retried.
                override fun onBillingServiceDisconnected() {
                    client.endConnection()
                }
            })

            // Purchases still pending payment unlock nothing. Each other purchase gets one
            // database task per product it contains.
            purchases.filterNot { isPendingPayment(it) }.forEach { purchase ->
                purchase.products.forEach { product ->

                    TWXDatabaseHelper.executeTask(activity, object : RoomCallback<TWXDuration> {
                        override fun executeQuery(database: TWXDatabase): TWXDuration? {
                            database.runInTransaction(Runnable {
                                // The option is marked free only when its product id equals this
                                // product. The server call in onResult runs either way.
                                if (option.productIdentifier == product) {
                                    setCollectionContentItemFree(database, option)
                                }
                            })
                            return null
                        }

                        override fun onResult(result: Any?) {
                            val purchases = arrayListOf<Purchase>()
                            purchases.add(purchase)

                            // Sends only this one purchase to the server. The activity is finished
                            // and onComplete runs once per server response, so a list with several
                            // products calls onComplete several times.
                            PurchaseCalls.purchase(activity, project, purchases, object : TWXRetroCallback<Void>() {
                                override fun onResponse(code: Int, result: Void?) {
                                    TWXActivityKit.finishWithMessage(1, activity, option.collectionOrContentItemID)
                                    super.onResponse(code, result)
                                    onComplete()
                                }
                            })
                        }
                    })
                }
            }
        } else {
            // Without store purchases the option is marked free unconditionally, inside one
            // transaction.
            TWXDatabaseHelper.executeTask(activity, object : RoomCallback<TWXDuration> {
                override fun executeQuery(database: TWXDatabase): TWXDuration? {
                    database.runInTransaction(Runnable { setCollectionContentItemFree(database, option) })
                    return null
                }

                override fun onResult(result: Any?) {
                    // The server call is fire-and-forget here: the activity finishes and
                    // onComplete runs without waiting for its response.
                    PurchaseCalls.purchase(activity, project, option, object : TWXRetroCallback<Void>() {})
                    TWXActivityKit.finishWithMessage(1, activity, option.collectionOrContentItemID)
                    onComplete()
                }
            })
        }
    }

    /**
     * Queries details for the given products and passes the list to the callback. The list is null
     * when the service disconnects.
     */
    fun getPrices(activity: Activity, productDetails: List<Product> = ArrayList(), callback: TWXCallbackWithResult<MutableList<ProductDetails>>) {
        val billingClient = getBillingClient(activity, PurchasesUpdatedListener { _, _ -> })

        billingClient.startConnection(object  : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val productDetailsParams = QueryProductDetailsParams.newBuilder().apply {
                    setProductList(productDetails)
                }

                // The response code is ignored, so the callback gets whatever list the query
                // returned, and the connection closes right after.
                billingClient.queryProductDetailsAsync(productDetailsParams.build()) {
                    responseCode, productDetailsList -> callback.callback(productDetailsList); billingClient.endConnection()
                }
            }

            override fun onBillingServiceDisconnected() {
                TWXLogger.info("Google In-app Billing is disconnected")
                callback.callback(null); billingClient.endConnection()
            }
        })
    }

    /**
     * The collection's own one-time option is inserted in front of the duration options unless the
     * collection is free. For example, durations [M, Y] on a paid collection give [collection, M,
     * Y].
     */
    override fun getPurchaseOptionsForCollection(collection: TWXCollection, durations: List<TWXDuration>): ArrayList<TWXNewPurchaseOption> {
        val purchaseOptions = ArrayList(getPurchaseOptionsForProject(collection, durations))

        // isFree must be non-null or the !! throws.
        if (collection.isFree!!) return purchaseOptions
        TWXNewPurchaseOption.optionWithCollection(collection.title, collection.productIdentifier, collection.id, collection.purchaseTitle, collection.purchaseInfo).apply {
            type = 1
            if (isDebug) productIdentifier = TEST_IDENTIFIER_FOR_PURCHASED
            collectionOrContentItemID = collection.id
            purchaseOptions.add(0, this)
        }

        return purchaseOptions
    }

    /**
     * A free item in a paid collection offers the collection itself, and a paid item offers the
     * item. Either option goes in front of the duration options. A free item in a free collection
     * gets only the durations.
     */
    override fun getPurchaseOptionsForContentItem(collection: TWXCollection, item: TWXContentItem, durations: List<TWXDuration>): ArrayList<TWXNewPurchaseOption> {
        val purchaseOptions = ArrayList(getPurchaseOptionsForProject(collection, durations))

        when {
            item.isFree -> {
                if (collection.isFree!!) return purchaseOptions
                TWXNewPurchaseOption.optionWithCollection(collection.title, collection.productIdentifier, collection.id, collection.purchaseTitle, collection.purchaseInfo).apply {
                    type = 1
                    if (isDebug) productIdentifier = TEST_IDENTIFIER_FOR_PURCHASED
                    collectionOrContentItemID = collection.id
                    purchaseOptions.add(0, this)
                }
            }
            else -> {
                // The item's collection id goes to the factory, but collectionOrContentItemID is
                // then set to the item's own id, which is the id the unlock later looks up.
                TWXNewPurchaseOption.optionWithContentItem(item.title, item.productIdentifier, item.collectionId, item.purchaseTitle, item.purchaseInfo).apply {
                    type = 1
                        collectionOrContentItemID = item.id
                        if (isDebug) productIdentifier = TEST_IDENTIFIER_FOR_PURCHASED
                        purchaseOptions.add(0, this)
                }
            }
        }
        return purchaseOptions
    }

    /**
     * Builds one subscription option, type 0, per duration, all pointing at the collection's id.
     * An empty list returns an empty result.
     */
    override fun getPurchaseOptionsForProject(collection: TWXCollection, durations: List<TWXDuration>): ArrayList<TWXNewPurchaseOption> {
        val purchaseOptions = arrayListOf<TWXNewPurchaseOption>()
        if (durations.isNotEmpty()) {
            durations.forEach {
                TWXNewPurchaseOption.optionWithDuration(it.title, it.productIdentifier, collection.id, it.summary).apply {
                    type = 0
                    collectionOrContentItemID = collection.id
                    purchaseOptions.add(this)
                    // Changed after the option is added, which still takes effect because the list
                    // holds the same object.
                    if (isDebug) productIdentifier = TEST_IDENTIFIER_FOR_PURCHASED
                }
            }
        }
        return purchaseOptions
    }

    /**
     * Looks up the same id in both the collections table and the items table. Whichever exists is
     * flagged free and written back with insert, and if neither exists nothing changes.
     */
    private fun setCollectionContentItemFree(database: TWXDatabase, purchaseOption: TWXNewPurchaseOption) {
        database.collectionsDao()!!.getById(purchaseOption.collectionOrContentItemID)?.apply {
            isFree = true
            database.collectionsDao()!!.insert(this)
        }
        database.itemDao()!!.getById(purchaseOption.collectionOrContentItemID)?.apply {
            isFree = true
            database.itemDao()!!.insert(this)
        }
    }

    // A purchase whose payment has not completed yet reports state 4 in its JSON
    private fun isPendingPayment(purchase: Purchase): Boolean =
        org.json.JSONObject(purchase.originalJson).optInt("purchaseState", 1) == 4

    /**
     * Acknowledges one purchase, retrying after failure, and calls onComplete exactly once when it
     * succeeds, finds nothing to do, or gives up.
     */
    fun acknowledgeWithRetry(
        client: BillingClient,
        purchase: Purchase,
        attempt: Int,
        onComplete: () -> Unit
    ) {
        // Delays in milliseconds before each retry
        val backoffs = listOf<Long>(1000, 2000, 4000)
        // State is read from the raw purchase JSON rather than the Purchase getters.
        val purchaseJson = org.json.JSONObject(purchase.originalJson)

        // A missing acknowledged key defaults to true, so such a purchase is treated as already
        // acknowledged and skipped.
        if (purchaseJson.optBoolean("acknowledged", true)) {
            TWXLogger.info("Purchase already acknowledged: " + purchase.products.joinToString())
            onComplete()
            return
        }

        // The token comes from the token key, falling back to purchaseToken.
        val token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"))
            ?: throw IllegalArgumentException("Purchase token must be set")

        val ackParams = AcknowledgePurchaseParams.newBuilder()
        ackParams.setPurchaseToken(token)

        client.acknowledgePurchase(ackParams.build()) { ackResult ->
            val maxAttempts = 3
            // Only code 0 counts as acknowledged. Any other code is logged and retried.
            if (ackResult.responseCode == 0) {
                TWXLogger.info("Purchase acknowledged: " + purchase.products.joinToString())
                onComplete()
            } else {
                TWXLogger.error("Failed to acknowledge purchase: " + ackResult.debugMessage)
                // A failed attempt 0 waits 1000 ms, attempt 1 waits 2000 ms and attempt 2 waits
                // 4000 ms. When attempt 3 fails it stops, after four acknowledge calls and 7000 ms
                // of delays in all.
                if (attempt < maxAttempts) {
                    val delay = backoffs.getOrElse(attempt) { 4000L }
                    // Retries are posted to the main looper, so the next attempt always starts on
                    // the main thread whatever thread delivered this result.
                    Handler(Looper.getMainLooper())
                        .postDelayed({ acknowledgeWithRetry(client, purchase, attempt + 1, onComplete) }, delay)
                } else {
                    // Giving up still calls onComplete, so a counter such as the one in
                    // itemWasBought always reaches its total.
                    TWXLogger.error("Acknowledgement failed after retries: " + purchase.products.joinToString())
                    onComplete()
                }
            }
        }
    }
}
