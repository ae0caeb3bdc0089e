package com.allalin.articlelibrary.data.purchase

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.databinding.z_2

import D2.k_2

import X2.I0_2

import app.billing.a_2
import app.billing.c_2
import app.billing.d_2
import app.billing.e_2
import app.billing.i
import app.billing.l_2
import app.billing.m_2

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

class TWXPurchaseRepository : TWXIPurchaseRepository {

    private var isDebug = false

    private fun getBillingClient(context: Context, listener: l_2): a_2 = a0.f_2(context)
        .apply {
            a = d4.d_2(21)
            c = listener
        }
        .a()

    override fun buyItem(activity: Activity, callback: TWXIPurchaseRepository.PurchaseCallback, option: TWXNewPurchaseOption) {
        var purchaseClient: a_2? = null
        val billingClient: a_2 = getBillingClient(activity, l_2 { responseCode, list ->
            callback.onPurchasesUpdated(responseCode.a, list, option) {
                purchaseClient?.b()
            }
        })
        purchaseClient = billingClient

        billingClient.f(object : c_2 {
            override fun onBillingSetupFinished(billingResult: e_2) {
                val responseCode = billingResult.a

                when (responseCode) {
                    7, 0 -> {
                        val billingType = when (option.type) {
                            1 -> "inapp"
                            0 -> "subs"
                            else -> return
                        }

                        // Query for the single product of this option
                        val queryProducts: MutableList<m_2> = mutableListOf()
                        val productBuilder = io.sentry.internal.debugmeta.c_2(20, false)
                        productBuilder.b = option.productIdentifier!!
                        productBuilder.c = billingType
                        queryProducts.add(productBuilder.n())

                        val queryProductDetailsBuilder = z_2(3).apply {
                            y(queryProducts)
                        }

                        purchaseClient!!.d(queryProductDetailsBuilder.l()) { billingResult2, productDetailsList ->
                            if (billingResult2.a == 0) {
                                if (productDetailsList!!.isNotEmpty()) {
                                    val billingFlowParams: B4.j_2
                                    if (billingType == "inapp") {
                                        val productDetailsParamsList = ArrayList<d_2>()
                                        val paramsBuilder = I0_2()
                                        val productDetails = productDetailsList[0]!!
                                        paramsBuilder.a = productDetails
                                        // Use the one-time offer token when the product has one
                                        val oneTimePurchaseOfferDetails = productDetails.a()
                                        if (oneTimePurchaseOfferDetails != null) {
                                            val offerToken = oneTimePurchaseOfferDetails.b
                                            if (offerToken != null) {
                                                paramsBuilder.b = offerToken
                                            }
                                        }
                                        val details = paramsBuilder.a as i?
                                        if (details == null) {
                                            throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                                        }
                                        if (details.h != null && paramsBuilder.b as String? == null) {
                                            throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
                                        }
                                        productDetailsParamsList.add(d_2(paramsBuilder))

                                        val flowBuilder = io.sentry.internal.debugmeta.c_2(19, false)
                                        flowBuilder.c = k_2(21)
                                        flowBuilder.b = ArrayList(productDetailsParamsList)
                                        billingFlowParams = flowBuilder.m()
                                    } else {
                                        val productDetailsParamsList = ArrayList<d_2>()
                                        val paramsBuilder = I0_2()
                                        val productDetails = productDetailsList[0]!!
                                        paramsBuilder.a = productDetails
                                        // Use the one-time offer token when the product has one
                                        val oneTimePurchaseOfferDetails = productDetails.a()
                                        if (oneTimePurchaseOfferDetails != null) {
                                            val offerToken = oneTimePurchaseOfferDetails.b
                                            if (offerToken != null) {
                                                paramsBuilder.b = offerToken
                                            }
                                        }
                                        // Subscriptions use the token of their first offer
                                        val subscriptionOfferToken = productDetailsList[0]!!.h!![0]!!.a
                                        if (TextUtils.isEmpty(subscriptionOfferToken)) {
                                            throw IllegalArgumentException("offerToken can not be empty")
                                        }
                                        paramsBuilder.b = subscriptionOfferToken
                                        val details = paramsBuilder.a as i?
                                        if (details == null) {
                                            throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                                        }
                                        if (details.h != null && subscriptionOfferToken == null) {
                                            throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
                                        }
                                        productDetailsParamsList.add(d_2(paramsBuilder))

                                        val flowBuilder = io.sentry.internal.debugmeta.c_2(19, false)
                                        flowBuilder.c = k_2(21)
                                        flowBuilder.b = ArrayList(productDetailsParamsList)
                                        billingFlowParams = flowBuilder.m()
                                    }
                                    purchaseClient!!.c(activity, billingFlowParams)
                                }
                            }
                        }
                    }

                    else -> {
                        callback.onBillingError(responseCode)
                        purchaseClient!!.b()
                    }
                }

            }

            override fun onBillingServiceDisconnected() {
                TWXLogger.info("Google In-app Billing is disconnected")
                callback.onBillingError(6)
            }
        })
    }

    companion object {
        private const val TEST_IDENTIFIER_FOR_PURCHASED = "android.test.purchased"
    }

    override fun checkItemsInStore(context: Context, billingCallback: TWXIPurchaseRepository.PurchaseCallback, options: ArrayList<TWXNewPurchaseOption>, deleteWhenNotFound: Boolean, displayRestoreButton: Boolean) {
        val client: a_2 = getBillingClient(context, l_2 { _, _ -> })
        client.f(object : c_2 {
            private var productDetailsInApp: List<i>? = null
            private var productDetailsSubs: List<i>? = null

            override fun onBillingSetupFinished(billingResult: e_2) {
                val skus1 = arrayListOf<m_2>()
                val skus2 = arrayListOf<m_2>()

                options.forEach {
                    when (it.type) {
                        0 -> {
                            val productBuilder = io.sentry.internal.debugmeta.c_2(20, false)
                            productBuilder.b = it.productIdentifier!!
                            productBuilder.c = "subs"
                            skus1.add(productBuilder.n())
                        }

                        1 -> {
                            val productBuilder = io.sentry.internal.debugmeta.c_2(20, false)
                            productBuilder.b = it.productIdentifier!!
                            productBuilder.c = "inapp"
                            skus2.add(productBuilder.n())
                        }
                    }
                }

                val hasSubs = skus1.isNotEmpty()
                val hasInApp = skus2.isNotEmpty()

                if (hasSubs && hasInApp) {
                    val queryProductDetailsBuilder = z_2(3).apply {
                        y(skus1)
                    }
                    client.d(queryProductDetailsBuilder.l()) { responseCode12, productDetailsSubs ->
                        val responseCode = responseCode12.a
                        if (responseCode != 0 && responseCode != 7) {
                            billingCallback.onBillingError(responseCode)
                            client.b()
                        } else {
                            this.productDetailsSubs = productDetailsSubs
                            val productDetailsParams = z_2(3).apply {
                                y(skus2)
                            }
                            client.d(productDetailsParams.l()) { responseCode1, productDetailsInApp ->
                                val responseCode2 = responseCode1.a
                                if (responseCode2 != 0 && responseCode2 != 7) {
                                    billingCallback.onBillingError(responseCode2)
                                    client.b()
                                } else {
                                    this.productDetailsInApp = productDetailsInApp
                                    checkItemsinStore(client, billingCallback, options, this.productDetailsSubs, productDetailsInApp, deleteWhenNotFound, displayRestoreButton)
                                }
                            }
                        }
                    }
                } else if (hasSubs) {
                    val productDetailsParams = z_2(3).apply {
                        y(skus1)
                    }
                    client.d(productDetailsParams.l()) { responseCode12, productDetailsSubs ->
                        val responseCode = responseCode12.a
                        if (responseCode != 0 && responseCode != 7) {
                            billingCallback.onBillingError(responseCode)
                            client.b()
                        } else {
                            this.productDetailsSubs = productDetailsSubs
                            checkItemsinStore(client, billingCallback, options, productDetailsSubs, this.productDetailsInApp, deleteWhenNotFound, displayRestoreButton)
                        }
                    }
                } else if (hasInApp) {
                    val productDetailsParams = z_2(3).apply {
                        y(skus2)
                    }
                    client.d(productDetailsParams.l()) { responseCode1, productDetailsInApp ->
                        val responseCode = responseCode1.a
                        if (responseCode != 0 && responseCode != 7) {
                            billingCallback.onBillingError(responseCode)
                            client.b()
                        } else {
                            this.productDetailsInApp = productDetailsInApp
                            checkItemsinStore(client, billingCallback, options, this.productDetailsSubs, productDetailsInApp, deleteWhenNotFound, displayRestoreButton)
                        }
                    }
                } else {
                    billingCallback.onBillingError(4)
                    client.b()
                }
            }

            override fun onBillingServiceDisconnected() {
                billingCallback.onBillingError(6)
                client.b()
            }
        })
    }

    private fun checkItemsinStore(
        client: a_2,
        callback: TWXIPurchaseRepository.PurchaseCallback,
        options: ArrayList<TWXNewPurchaseOption>,
        productDetailsSubs: List<i>?,
        productDetailsInApp: List<i>?,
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
                        if (productIdentifier == details.c) {
                            TWXLogger.info("Found details for: %s", productIdentifier)
                            option.price = details.h?.get(0)?.b?.a?.get(0)?.a
                            found = true
                        }
                    }
                }
                if (productDetailsInApp != null && option.type == 1) {
                    for (details in productDetailsInApp) {
                        if (productIdentifier == details.c) {
                            TWXLogger.info("Found details for: %s", productIdentifier)
                            option.price = details.a()?.a
                            found = true
                        }
                    }
                }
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
        client.b()
        callback.onBillingSucces(options, displayRestoreButton)
    }

    override fun itemWasBought(activity: Activity, purchases: List<Purchase>?, option: TWXNewPurchaseOption, project: TWXProject, onComplete: () -> Unit) {
        if (purchases != null && purchases.isNotEmpty()) {
            val client = getBillingClient(activity, l_2 { _, _ -> })
            client.f(object : c_2 {
                override fun onBillingSetupFinished(billingResult: e_2) {
                    val pending = purchases.filterNot { it.c.optBoolean("acknowledged", true) || isPendingPayment(it) }
                    if (pending.isEmpty()) {
                        client.b()
                    } else {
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
                                    client.b()
                                }
                            }
                        }
                    }
                }

                override fun onBillingServiceDisconnected() {
                    client.b()
                }
            })

            purchases.filterNot { isPendingPayment(it) }.forEach { purchase ->
                purchase.a().forEach { product ->

                    TWXDatabaseHelper.executeTask(activity, object : RoomCallback<TWXDuration> {
                        override fun executeQuery(database: TWXDatabase): TWXDuration? {
                            database.runInTransaction(Runnable {
                                if (option.productIdentifier == product) {
                                    setCollectionContentItemFree(database, option)
                                }
                            })
                            return null
                        }

                        override fun onResult(result: Any?) {
                            val purchases = arrayListOf<Purchase>()
                            purchases.add(purchase)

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
            TWXDatabaseHelper.executeTask(activity, object : RoomCallback<TWXDuration> {
                override fun executeQuery(database: TWXDatabase): TWXDuration? {
                    database.runInTransaction(Runnable { setCollectionContentItemFree(database, option) })
                    return null
                }

                override fun onResult(result: Any?) {
                    PurchaseCalls.purchase(activity, project, option, object : TWXRetroCallback<Void>() {})
                    TWXActivityKit.finishWithMessage(1, activity, option.collectionOrContentItemID)
                    onComplete()
                }
            })
        }
    }

    fun getPrices(activity: Activity, productDetails: List<m_2> = ArrayList(), callback: TWXCallbackWithResult<MutableList<i>>) {
        val billingClient = getBillingClient(activity, l_2 { _, _ -> })

        billingClient.f(object  : c_2 {
            override fun onBillingSetupFinished(billingResult: e_2) {
                val productDetailsParams = z_2(3).apply {
                    y(productDetails)
                }

                billingClient.d(productDetailsParams.l()) {
                    responseCode, productDetailsList -> callback.callback(productDetailsList); billingClient.b()
                }
            }

            override fun onBillingServiceDisconnected() {
                TWXLogger.info("Google In-app Billing is disconnected")
                callback.callback(null); billingClient.b()
            }
        })
    }

    override fun getPurchaseOptionsForCollection(collection: TWXCollection, durations: List<TWXDuration>): ArrayList<TWXNewPurchaseOption> {
        val purchaseOptions = ArrayList(getPurchaseOptionsForProject(collection, durations))

        if (collection.isFree!!) return purchaseOptions
        TWXNewPurchaseOption.optionWithCollection(collection.title, collection.productIdentifier, collection.id, collection.purchaseTitle, collection.purchaseInfo).apply {
            type = 1
            if (isDebug) productIdentifier = TEST_IDENTIFIER_FOR_PURCHASED
            collectionOrContentItemID = collection.id
            purchaseOptions.add(0, this)
        }

        return purchaseOptions
    }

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

    override fun getPurchaseOptionsForProject(collection: TWXCollection, durations: List<TWXDuration>): ArrayList<TWXNewPurchaseOption> {
        val purchaseOptions = arrayListOf<TWXNewPurchaseOption>()
        if (durations.isNotEmpty()) {
            durations.forEach {
                TWXNewPurchaseOption.optionWithDuration(it.title, it.productIdentifier, collection.id, it.summary).apply {
                    type = 0
                    collectionOrContentItemID = collection.id
                    purchaseOptions.add(this)
                    if (isDebug) productIdentifier = TEST_IDENTIFIER_FOR_PURCHASED
                }
            }
        }
        return purchaseOptions
    }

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
        purchase.c.optInt("purchaseState", 1) == 4

    fun acknowledgeWithRetry(
        client: a_2,
        purchase: Purchase,
        attempt: Int,
        onComplete: () -> Unit
    ) {
        // Delays in milliseconds before each retry
        val backoffs = listOf<Long>(1000, 2000, 4000)
        val purchaseJson = purchase.c

        if (purchaseJson.optBoolean("acknowledged", true)) {
            TWXLogger.info("Purchase already acknowledged: " + purchase.a().joinToString())
            onComplete()
            return
        }

        val token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"))
            ?: throw IllegalArgumentException("Purchase token must be set")

        val ackParams = I3.f_2()
        ackParams.a = token

        client.a(ackParams) { ackResult ->
            val maxAttempts = 3
            if (ackResult.a == 0) {
                TWXLogger.info("Purchase acknowledged: " + purchase.a().joinToString())
                onComplete()
            } else {
                TWXLogger.error("Failed to acknowledge purchase: " + ackResult.b)
                if (attempt < maxAttempts) {
                    val delay = backoffs.getOrElse(attempt) { 4000L }
                    Handler(Looper.getMainLooper())
                        .postDelayed({ acknowledgeWithRetry(client, purchase, attempt + 1, onComplete) }, delay)
                } else {
                    TWXLogger.error("Acknowledgement failed after retries: " + purchase.a().joinToString())
                    onComplete()
                }
            }
        }
    }
}
