/*
 * Backs a paywall screen. At construction it loads the project's durations from the Room database,
 * and swaps in the paid collection when there is one. It then builds purchase options for the
 * chosen paywall type and asks the purchase repository to check them against the store. The
 * repository answers through the PurchaseCallback methods, which fill the observable fields the
 * layout binds to, and the companion's addItems inflates one clickable row per option of a given
 * type. setAccountPickerLauncher must be called before a purchase or restore runs on a device
 * without an account, because the lateinit launcher is read there.
 */
package com.allalin.articlelibrary.ui.activities.dialog.viewmodel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment

import androidx.activity.result.ActivityResultLauncher

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.purchase.TWXIPurchaseRepository
import com.allalin.articlelibrary.data.purchase.TWXPurchaseRepository
import com.allalin.articlelibrary.data.purchase.TWXRestorePurchaseRepo
import com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXDuration
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.databinding.LayoutPaywallItemBinding
import com.allalin.articlelibrary.kits.TWXCacheKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXInAppPurchasesKit
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.viewmodel.TWXBaseFragmentViewModel
import com.allalin.articlelibrary.ui.viewmodel.TWXFragmentSwitcher
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The view model passes itself as the PurchaseCallback to checkItemsInStore and buyItem, so store
 * results come back here. activity and switcher are nullable parameters but are forced non-null in
 * the superclass call, so construction throws if either is null.
 */
class TWXPaywallViewModel(
    project: TWXProject, collection: TWXCollection?,
    item: TWXContentItem?, paywallType: Int, displayRestoreButton: Boolean, activity: Activity?,
    switcher: TWXFragmentSwitcher?
) : TWXBaseFragmentViewModel<Fragment?>(project, activity!!, switcher!!),
    TWXIPurchaseRepository.PurchaseCallback {
    /**
     * Set only by onBillingSucces, with every option the store check returned and no filtering by
     * type; addItems does the per-type filtering.
     */
    var purchaseOptions: ObservableField<List<TWXNewPurchaseOption>> = ObservableField()
    /**
     * Holds the localized text from getErrorMessage, or null for responses that need no message,
     * such as OK, canceled or already owned.
     */
    var purchaseError: ObservableField<String?> = ObservableField()
    /**
     * True only while a restore runs: it is set before TWXRestorePurchaseRepo starts and cleared
     * first thing in its completion.
     */
    var isLoading: ObservableBoolean = ObservableBoolean(false)
    /**
     * Set to true by onRestorePurchases and to false by each purchase click. Outside code can read
     * it but only this class can write it.
     */
    var isRestorePurchases: Boolean = false
        private set
    /**
     * Stored only when a purchase click had to open the account picker first; nothing in this
     * class clears it.
     */
    var pendingPurchaseOption: TWXNewPurchaseOption? = null
        private set
    /**
     * hasBuyPurchases turns true on a valid option of type 1 or 3, and hasSubPurchases on type 0
     * or 4. Once either is true, this class never sets it back to false.
     */
    var hasBuyPurchases: ObservableBoolean = ObservableBoolean(false)
    var hasSubPurchases: ObservableBoolean = ObservableBoolean(false)

    /**
     * Created here rather than passed in. The init block casts it back to TWXPurchaseRepository to
     * reach the option-building and store-check calls.
     */
    private val repository: TWXIPurchaseRepository = TWXPurchaseRepository()
    /**
     * Kept for the paid-collection finish after a test purchase and for purchase analytics;
     * onPurchasesUpdated forces it non-null.
     */
    private val collection: TWXCollection?
    private val item: TWXContentItem?

    private lateinit var accountPickerLauncher: ActivityResultLauncher<Intent>

    /**
     * TWXDatabaseHelper splits the work into executeQuery and onResult. The store check starts
     * only once onResult runs, so purchaseOptions stays empty until then.
     */
    init {
        this.collection = collection
        this.item = item
        TWXDatabaseHelper.executeTask<List<TWXDuration>>(
            activity,
            object : RoomCallback<List<TWXDuration>> {
                // Starts as the passed collection and is replaced in executeQuery when that
                // collection points to a paid one. onResult builds the options from whichever
                // value ends up here.
                private var col = collection

                override fun executeQuery(database: TWXDatabase): List<TWXDuration> {
                    // If collection is null, the safe call yields null and isNullOrEmpty is true,
                    // so collection!! is only reached with a non-null collection. Example: a
                    // paidCollectionId of "X" makes col the stored collection "X", while a null or
                    // empty id keeps the original.
                    if (!collection?.paidCollectionId.isNullOrEmpty()) col = database.collectionsDao()!!
                        .getById(collection!!.paidCollectionId)

                    // Durations are loaded for the whole project, whatever the collection, and
                    // passed to every option builder below.
                    return database.durationDao()!!.getByProjectId(project.id)!!
                }

                override fun onResult(result: Any?) {
                    // The callback hands the result over as Any?, so it is re-declared here with
                    // the list type that executeQuery produced.
                    @Suppress("UNCHECKED_CAST", "NAME_SHADOWING") val result = result as List<TWXDuration>?
                    // Get the purchase options of this paywall and check them against the store
                    val purchaseItems: ArrayList<TWXNewPurchaseOption> = when (paywallType) {
                        // paywallType 0 builds options from the collection, 1 from the collection
                        // plus the content item, and 13 and every other value from the project.
                        // col is required in every branch, including the project-level ones.
                        0 -> (repository as TWXPurchaseRepository).getPurchaseOptionsForCollection(
                            this.col!!,
                            result!!
                        )

                        // This is the only branch that requires item.
                        1 -> (repository as TWXPurchaseRepository).getPurchaseOptionsForContentItem(
                            this.col!!,
                            item!!,
                            result!!
                        )

                        13 -> (repository as TWXPurchaseRepository).getPurchaseOptionsForProject(
                            this.col!!,
                            result!!
                        )

                        else -> (repository as TWXPurchaseRepository).getPurchaseOptionsForProject(
                            this.col!!,
                            result!!
                        )
                    }


                    // With no options the store is never contacted, so no callback fires and
                    // purchaseOptions and both flags keep their initial values. The fourth
                    // argument is the negation of includePurchasesThatAreNotInStore, which is
                    // false because that method returns true.
                    if (purchaseItems.size > 0) {
                        (repository as TWXPurchaseRepository).checkItemsInStore(
                            activity!!,
                            this@TWXPaywallViewModel,
                            purchaseItems,
                            !includePurchasesThatAreNotInStore(),
                            displayRestoreButton
                        )
                    }
                }
            })
    }

    /**
     * Picks the logout text when the project already holds an entitlement token and the login text
     * otherwise. Returns null when there is no project, entitlements are unsupported, or the
     * chosen text is null or empty; empty text does not fall back to the other variant.
     */
    val entitlementsDescription: String?
        get() {
            val project: TWXProject? = this.project.get()
            if (project != null && project.supportsEntitlements()) {
                if (project.hasEntitlementToken()) {
                    if (project.entitlementsLogoutDescription != null && !project.entitlementsLogoutDescription!!.isEmpty()) {
                        return project.entitlementsLogoutDescription
                    }
                } else {
                    if (project.entitlementsLoginDescription != null && !project.entitlementsLoginDescription!!.isEmpty()) {
                        return project.entitlementsLoginDescription
                    }
                }
            }
            return null
        }

    /**
     * Uses the same selection as entitlementsDescription on the title fields: the logout title
     * when a token exists, the login title otherwise, and null in the same cases.
     */
    val entitlementsTitle: String?
        get() {
            val project: TWXProject? = this.project.get()
            if (project != null && project.supportsEntitlements()) {
                if (project.hasEntitlementToken()) {
                    if (project.entitlementsLogoutTitle != null && !project.entitlementsLogoutTitle!!
                            .isEmpty()
                    ) {
                        return project.entitlementsLogoutTitle
                    }
                } else {
                    if (project.entitlementsLoginTitle != null && !project.entitlementsLoginTitle!!
                            .isEmpty()
                    ) {
                        return project.entitlementsLoginTitle
                    }
                }
            }
            return null
        }

    /**
     * Each read builds a new callback object of the kind addItems expects for row clicks.
     */
    val onPurchaseOptionsClicked: TWXCallbackWithResult<TWXNewPurchaseOption?>
        get() = object : TWXCallbackWithResult<TWXNewPurchaseOption?> {
            override fun callback(purchaseOption: TWXNewPurchaseOption?) {
                // Cleared on every click so isRestorePurchases reflects a purchase, not an earlier
                // restore.
                isRestorePurchases = false

                // Without a device account the option is only parked in pendingPurchaseOption and
                // the picker is launched; nothing is bought in this call.
                if (TWXDeviceKit.getAccountDevice(activity) == null) {
                    pendingPurchaseOption = purchaseOption

                    TWXDeviceKit.launchGoogleAccountPicker(
                        activity,
                        accountPickerLauncher
                    )
                } else if ((purchaseOption != null && purchaseOption.type == 3) || (purchaseOption != null && purchaseOption.type == 4)) {
                    // Only show the popup when purchasing an item that's not in store if it's reviewer mode
                    if (includePurchasesThatAreNotInStore() && isReviewer()) {
                        // Purchase Android item that's not in store
                        if (purchaseOption.type == 3) {
                            // Only type 3 (not-in-store buy) goes through
                            // purchaseProductWithIdentifier; type 4 (not-in-store subscribe) goes
                            // straight to the dialog.
                            TWXInAppPurchasesKit.purchaseProductWithIdentifier(
                                purchaseOption.productIdentifier!!,
                                activity
                            )
                        }
                        // Both not-in-store types end in this test dialog. Outside reviewer mode,
                        // or if includePurchasesThatAreNotInStore were false, a click on type 3 or
                        // 4 does nothing at all.
                        TWXAlerter.showMessage(
                            purchaseOption.purchaseTitle,
                            this@TWXPaywallViewModel.getString(R.string.paywall_test_purchase_message),
                            this@TWXPaywallViewModel.getString(R.string.ok),
                            activity,
                            object : TWXCallback {
                                // A missing collection, or one without paidCollectionId, finishes
                                // with the collection and item objects. A paid collection finishes
                                // with the option's collectionOrContentItemID instead. Both paths
                                // use code 11.
                                override fun callback() {
                                    // -- finish with the collection and content item, or with the purchased id for a paid collection
                                    if (collection == null || collection.paidCollectionId.isNullOrEmpty()
                                    ) TWXActivityKit.finishWithMessage(
                                        11,
                                        activity,
                                        collection,
                                        item
                                    )
                                    else TWXActivityKit.finishWithMessage(
                                        11,
                                        activity,
                                        purchaseOption.collectionOrContentItemID
                                    )
                                }
                            })
                    }
                } else {
                    // Store-backed options, meaning any type other than 3 or 4, go to the
                    // repository with this view model as the callback, so the outcome arrives in
                    // onPurchasesUpdated.
                    repository.buyItem(
                        activity, this@TWXPaywallViewModel,
                        purchaseOption!!
                    )
                }
            }
        }

    /**
     * Null when the project reference is empty; otherwise the project's own button title, which
     * may itself be null.
     */
    fun getPrivacyPolicyTitle(): String? {
        val project: TWXProject? = this.project.get()
        return if (project != null) project.privacyPolicyButtonTitle else null
    }

    /**
     * Puts the page address under the key url.webview: a fixed fallback address when there is no
     * project, the project's privacyPolicyUrl otherwise. It then switches with code 5 and tag
     * to_webview. Exceptions while filling the bundle are swallowed and the switch still happens.
     */
    fun goToPrivacyPolicy() {
        val project: TWXProject? = this.project.get()
        val bundle = Bundle()
        try {
            if (project == null) {
                bundle.putString(
                    "url.webview",
                    "https://privacy.example/privacy?app=reader"
                )
            } else {
                bundle.putString("url.webview", project.privacyPolicyUrl)
            }
        } catch (ignored: Exception) {
        }

        switcher.switchFragment(5, "to_webview", bundle)
    }

    /**
     * Switches with code 0 and tag to_settings, passing an empty bundle rather than null.
     */
    fun goToSettings() {
        val bundle = Bundle()
        switcher.switchFragment(0, "to_settings", bundle)
    }

    /**
     * Returns true unconditionally. This enables every branch gated on it (not-in-store options in
     * onBillingSucces and the reviewer dialog on click), and checkItemsInStore receives false.
     */
    private fun includePurchasesThatAreNotInStore(): Boolean {
        return true
    }

    /**
     * Every billing error replaces purchaseError. Codes that getErrorMessage maps to null clear it
     * instead, such as OK, canceled, already owned, or disconnected in reviewer mode.
     */
    override fun onBillingError(errorCode: Int) {
        purchaseError.set(
            getErrorMessage(
                activity,
                errorCode
            )
        )
    }

    /**
     * Walks the options until both a buy kind and a subscribe kind are found, then publishes the
     * whole list. Example: types [1, 0, 4] with isValidItem true set hasBuyPurchases on the first,
     * set hasSubPurchases on the second, and break before the third; purchaseOptions still gets
     * all three. With isValidItem false neither flag changes, but the list is still published.
     */
    override fun onBillingSucces(itemOptions: ArrayList<TWXNewPurchaseOption>, isValidItem: Boolean) {
        for (option in itemOptions) {
            // Validate if there are purchases of the needed types
            if (option.type == 1 && !hasBuyPurchases.get() && isValidItem) {
                hasBuyPurchases.set(true)
            } else if (option.type == 0 && !hasSubPurchases.get() && isValidItem) {
                hasSubPurchases.set(true)
            } else if ((option.type == 3) && !hasBuyPurchases.get() && this.includePurchasesThatAreNotInStore() && isValidItem) {
                hasBuyPurchases.set(true)
            } else if ((option.type == 4) && !hasSubPurchases.get() && this.includePurchasesThatAreNotInStore() && isValidItem) {
                hasSubPurchases.set(true)
            } else {
                // Only change to false if it hasn't been set to true until now
                if (!hasSubPurchases.get()) {
                    hasSubPurchases.set(false)
                }
            }
            // If the purchases needed have already been found then stop, they will not change
            if (hasBuyPurchases.get() && hasSubPurchases.get()) break
        }
        // Set after the loop, so anything observing purchaseOptions sees the flags already
        // updated.
        purchaseOptions.set(itemOptions)
    }

    /**
     * With a token this logs out: it clears the token on the in-memory project, clears the web
     * cache, records analytics and ends the session, then saves the project. Without a token it
     * only opens the login fragment with code 2. A missing project does nothing.
     */
    fun onClickEntitlements(v: View?) {
        val project: TWXProject? = this.project.get()
        if (project == null) return

        if (project.hasEntitlementToken()) {
            // The token is cleared before the insert below, so the saved project no longer holds
            // it either.
            project.entitlementToken = null
            TWXCacheKit.clearWebCache()
            TWXLogger.info("Entitlement LOGOUT succeed")
            // getInstance is forced non-null on both analytics calls.
            TWXNewAnalyticsService.getInstance(activity)!!.trackEntitlementLogout(project)
            TWXNewAnalyticsService.getInstance(activity)!!.stopSessionForProject(project)
            // The finish with code 5 waits for onResult, so the activity closes only after the
            // project has been written.
            TWXDatabaseHelper.executeTask<Any?>(activity, object : RoomCallback<Any?> {
                override fun executeQuery(database: TWXDatabase): Any? {
                    database.projectsDao()!!.insert(project)
                    return null
                }

                override fun onResult(result: Any?) {
                    TWXActivityKit.finishWithMessage(
                        5,
                        activity
                    )
                }

            })
        } else  // Open Login fragment - Show login for Entitlements
            switcher.switchFragment(2, "login", null)
    }

    /**
     * Like a purchase click, this first needs a device account and otherwise only launches the
     * picker. In reviewer mode it shows the restored message without contacting anything.
     * Otherwise it runs TWXRestorePurchaseRepo and handles its completion on the main thread.
     */
    fun onRestorePurchases() {
        // Set before the account check, so the flag is already true when the picker is launched.
        this.isRestorePurchases = true

        if (TWXDeviceKit.getAccountDevice(activity) == null) {
            TWXDeviceKit.launchGoogleAccountPicker(
                activity,
                this.accountPickerLauncher
            )
        } else {
            if (TWXReaderSettings.isReviewerMode()) {
                TWXAlerter.showMessage(
                    R.string.restore_previous_purchases,
                    R.string.previous_purchases_restored,
                    R.string.ok,
                    activity,
                    null
                )
            } else {
                // Restore previous purchases
                this.isLoading.set(true)
                // A null result means success. The exact text "No previous purchases were
                // restored" (any letter case) shows the restored message but does not finish. Any
                // other text must be a numeric billing response code, because it is passed through
                // toInt.
                val o: TWXCallbackCompletion = object : TWXCallbackCompletion {
                    /**
                     * @param result is null when the restore succeeded, otherwise an error code or message
                     */
                    override fun complete(result: String?) {
                        // Reset on whatever thread calls complete, before switching to the main
                        // thread.
                        isLoading.set(false)
                        // Dialogs must be shown on the main thread, so the rest runs in a new Main
                        // coroutine scope.
                        CoroutineScope(Dispatchers.Main).launch {
                            if (result != null) {
                                if (result.equals(
                                        "No previous purchases were restored",
                                        ignoreCase = true
                                    )
                                ) {
                                    TWXAlerter.showMessage(
                                        R.string.restore_previous_purchases,
                                        R.string.previous_purchases_restored,
                                        R.string.ok,
                                        activity,
                                        null
                                    )
                                } else {
                                    // The error dialog finishes with the code pair 1, 7 once its
                                    // callback fires.
                                    val errorMessage = getErrorMessage(activity, result.toInt())
                                    TWXLogger.error(errorMessage)
                                    TWXAlerter.showError(errorMessage, activity, object : TWXCallback {
                                        override fun callback() {
                                            TWXActivityKit.finishWithMessage(
                                                1,
                                                7,
                                                activity
                                            )
                                        }
                                    })
                                }
                            } else {
                                // Success finishes with the same 1, 7 pair as the error path once
                                // the message is acknowledged. Tracking below runs right away,
                                // without waiting for the dialog.
                                TWXAlerter.showMessage(
                                    R.string.restore_previous_purchases,
                                    R.string.previous_purchases_restored,
                                    R.string.ok,
                                    activity,
                                    object : TWXCallback {
                                        override fun callback() {
                                            TWXActivityKit.finishWithMessage(
                                                1,
                                                7,
                                                activity
                                            )
                                        }
                                    })

                                // TRACKING
                                val service: TWXNewAnalyticsService? = TWXNewAnalyticsService.getInstance(activity)
                                if (service != null) service
                                    .trackPurchaseRestore(this@TWXPaywallViewModel.project.get()!!, item)
                            }
                        }
                    }
                }

                // The project must be present here. The task starts immediately and reports back
                // through o.
                val task = TWXRestorePurchaseRepo(o, this.project.get()!!, activity)
                task.start()
            }
        }
    }

    /**
     * Must be called before any purchase click or restore on a device without an account, since
     * both read the lateinit launcher there.
     */
    fun setAccountPickerLauncher(launcher: ActivityResultLauncher<Intent>) {
        this.accountPickerLauncher = launcher
    }

    /**
     * OK and ITEM_ALREADY_OWNED both count as success: itemWasBought receives onHandled and is
     * left to call it, and analytics follow. Canceled clears purchaseError and any other code sets
     * it from getErrorMessage; on both failure paths onHandled is called here directly.
     */
    override fun onPurchasesUpdated(
        responseCode: Int,
        purchases: List<Purchase>?,
        purchaseOption: TWXNewPurchaseOption,
        onHandled: () -> Any?
    ) {
        if (responseCode == BillingResponseCode.OK || responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Handle code if item was already bought
            if (responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) TWXLogger.info(
                "Item already owned. Purchase code: " + responseCode
            )

            // Do the LAST call to continue with the purchase
            this.repository.itemWasBought(
                this.activity,
                purchases,
                purchaseOption,
                this.project.get()!!,
                { onHandled() }
            )
            // Tracking runs as soon as itemWasBought returns, not when it completes. Type 0 is
            // tracked as a subscription and every other type as an item, and both need a non-null
            // collection. The string concatenation turns a null productIdentifier into the text
            // "null".
            if (purchaseOption.type == 0) {
                // Tracking - If user has purchased a SUBSCRIPTION
                val service: TWXNewAnalyticsService? = TWXNewAnalyticsService.getInstance(activity)
                if (service != null) service.trackPurchaseSubscription(
                    this.project.get()!!,
                    this.collection!!,
                    this.item,
                    "" + purchaseOption.productIdentifier
                )
            } else {
                val service: TWXNewAnalyticsService? = TWXNewAnalyticsService.getInstance(activity)
                if (service != null) service
                    .trackPurchaseItem(this.project.get()!!, this.collection!!, this.item)
            }
        } else {
            if (responseCode == BillingResponseCode.USER_CANCELED) {
                TWXLogger.info("User Canceled")
                this.purchaseError.set(null)
                onHandled()
            } else {
                this.purchaseError.set(
                    getErrorMessage(
                        this.activity,
                        responseCode
                    )
                )

                TWXLogger.error("Purchase option not available: " + responseCode)

                onHandled()
            }
        }
    }

    /**
     * Opens the store's subscription management page through an ACTION_VIEW intent started from
     * the activity.
     */
    fun onManageSubscriptions() {
        activity.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions")
            )
        )
    }

    companion object {
        /**
         * Adds one row per option whose type matches purchaseType: buy is 1, subscribe 0,
         * not-in-store-buy 3 and not-in-store-subscribe 4. An unknown purchaseType leaves type at
         * -1 and adds nothing, as does a null items list. Existing children of linearLayout are
         * kept.
         */
        @JvmStatic
        fun addItems(
            linearLayout: LinearLayout,
            items: List<TWXNewPurchaseOption>?,
            paywallActivityCallback: TWXCallbackWithResult<TWXNewPurchaseOption?>?,
            purchaseType: String
        ) {
            if (items == null) return

            var type = -1
            when (purchaseType) {
                "buy" -> type = 1
                "subscribe" -> type = 0
                "not-in-store-buy" -> type = 3
                "not-in-store-subscribe" -> type = 4
            }

            // Cycle properties depending on the type of purchase.
            for (item in items) {
                if (item.type == type) { // add item
                    val binding =
                        LayoutPaywallItemBinding.inflate(LayoutInflater.from(linearLayout.context), linearLayout, false)
                    binding.purchaseOption = item
                    // With a null callback the rows still take clicks but do nothing.
                    binding.root.setOnClickListener { paywallActivityCallback?.callback(item) }
                    linearLayout.addView(binding.root)
                }
            }
        }

        /**
         * Wraps a per-code reason inside purchase_error and returns null for codes that need no
         * message. An unmapped code n is formatted into purchase_error as the number n itself.
         */
        fun getErrorMessage(activity: Activity?, errorCode: Int): String? {
            return when (errorCode) {
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> getString(
                    activity,
                    R.string.purchase_error,
                    getString(
                        activity,
                        R.string.purchase_error_billing_unavailable
                    )
                )

                // DEVELOPER_ERROR and ERROR share the same reason text.
                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> getString(
                    activity,
                    R.string.purchase_error,
                    getString(activity, R.string.purchase_error_error)
                )

                BillingClient.BillingResponseCode.ERROR -> getString(
                    activity,
                    R.string.purchase_error,
                    getString(activity, R.string.purchase_error_error)
                )

                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> getString(
                    activity,
                    R.string.purchase_error,
                    getString(
                        activity,
                        R.string.purchase_error_feature_not_supported
                    )
                )

                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> return null
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> getString(
                    activity,
                    R.string.purchase_error,
                    getString(
                        activity,
                        R.string.purchase_error_item_not_owned
                    )
                )

                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> getString(
                    activity,
                    R.string.purchase_error,
                    getString(activity, R.string.purchase_error_item_unavailable)
                )

                // In reviewer mode a disconnected service produces no message at all.
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                    if (!TWXReaderSettings.isReviewerMode())
                        getString(
                            activity,
                            R.string.purchase_error,
                            getString(
                                activity,
                                R.string.purchase_error_service_disconnected
                            )
                        ) else return null
                }

                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> getString(
                    activity,
                    R.string.purchase_error,
                    getString(
                        activity,
                        R.string.purchase_error_service_unavailable
                    )
                )

                BillingClient.BillingResponseCode.USER_CANCELED -> return null
                BillingClient.BillingResponseCode.OK -> return null
                else -> getString(activity, R.string.purchase_error, errorCode)
            }
        }

        /**
         * Requires a non-null activity; params fill the format arguments of the resource string.
         */
        fun getString(activity: Activity?, code: Int, vararg params: Any?): String {
            return activity!!.getString(code, *params)
        }
    }
}
