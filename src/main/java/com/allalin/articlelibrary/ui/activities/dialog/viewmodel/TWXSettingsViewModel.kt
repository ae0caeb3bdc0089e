/*
 * Backs the settings dialog: read-only properties feed the settings screen, and action methods
 * clear or measure storage, export app data through the share sheet, open help and policy pages,
 * restore purchases and register a test device. Navigation goes through the fragment switcher, and
 * alerts and errors go through TWXAlerter. The observable flags isLoading and hasPurchases are the
 * shared state the screen watches. Construction starts an asynchronous product lookup, first
 * through Room and then through Play Billing, which can turn hasPurchases on later.
 * setAccountPickerLauncher must run before restorePreviousPurchases can reach the account-picker
 * branch.
 */
package com.allalin.articlelibrary.ui.activities.dialog.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.databinding.ObservableBoolean
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.allalin.articlelibrary.R.string
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion
import com.allalin.articlelibrary.data.purchase.TWXRestorePurchaseRepo
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback
import com.allalin.articlelibrary.data.retrofit.calls.RegisterCalls
import com.allalin.articlelibrary.data.retrofit.model.RegisterModel
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXDuration
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXPreferences
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.TWXCacheKit
import com.allalin.articlelibrary.kits.TWXCrashKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXDiskUsageKit
import com.allalin.articlelibrary.kits.TWXInAppPurchasesKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.activities.dialog.fragment.TWXSettingsFragment
import com.allalin.articlelibrary.ui.viewmodel.TWXBaseFragmentViewModel
import com.allalin.articlelibrary.ui.viewmodel.TWXFragmentSwitcher
import com.allalin.articlelibrary.util.analytics.TWXAnalyticsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The activity and switcher must be non-null because the !! in the superclass call throws
 * otherwise. Implementing PurchasesUpdatedListener lets this instance be passed to the
 * BillingClient builder.
 */
class TWXSettingsViewModel(project: TWXProject?, private val collection: TWXCollection?, private val item: TWXContentItem?,
                           activity: Activity?, switcher: TWXFragmentSwitcher?) : TWXBaseFragmentViewModel<TWXSettingsFragment>(
    project, activity!!, switcher!!
), PurchasesUpdatedListener {
    /**
     * Starts false. shouldShowPurchases sets it to true once the project has at least one duration
     * row with a product id. It is never set back to false.
     */
    var hasPurchases = ObservableBoolean(false)
    /**
     * Set to true when a long-running action starts and cleared in that action's completion
     * callback.
     */
    var isLoading = ObservableBoolean(false)
    /**
     * Unset until setAccountPickerLauncher runs. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accountPickerLauncher: ActivityResultLauncher<Intent>
    /**
     * Computed on every read, so the end year follows the device calendar rather than a fixed
     * value.
     */
    val copyrightInfo: String
        get() {
            val cal = Calendar.getInstance()
            return "\u00A9 2010-" + cal[Calendar.YEAR] + " Acme Publishing Co."
        }
    /**
     * Reviewers see the name, version and build from getTwixlVersion. Everyone else sees the full
     * app name.
     */
    val versionInfo: String
        get() {
            return if (isReviewer) {
                getTwixlVersion()
            } else TWXReaderSettings.fullAppName(activity)
        }
    /**
     * Returns null when there is no reviewer and no project, so the screen gets no title to show.
     */
    val privacyPolicyTitle: String?
        get() {
            if (isReviewer) {
                return getString(string.settings_privacy_policy)
            }
            if (project.get() != null) {
                return project.get()!!.privacyPolicyButtonTitle
            }
            return null
        }
    /**
     * True only when the build type is not "android-google-play" (compared without case), a
     * project is loaded, and that project reports a log.
     */
    val hasAdvancedFilterLog: Boolean
        get() {
            val fromApple = TWXReaderSettings.appBuildType().equals("android-google-play", ignoreCase = true)
            return if (fromApple) {
                false
            } else {
                if (project.get() != null) {
                    project.get()!!.hasAdvancedFilterLog(activity)
                } else false
            }
        }
    val analyticsEnabled: Boolean
        get() = TWXPreferences.sendAnalyticsData(activity)
    /**
     * Always false for the "android-google-play" build type. For other build types it is true only
     * when a push token is stored and is not empty.
     */
    val isNotificationEnabled: Boolean
        get() {
            val isGooglePlay = TWXReaderSettings.appBuildType().equals("android-google-play", ignoreCase = true)
            return if (isGooglePlay) {
                false
            } else !TextUtils.isEmpty(TWXPreferences.pushNotificationToken(activity))
        }
    /**
     * Stays false until hasPurchases turns true, whatever the in-app purchases kit would report.
     */
    val shouldSimulateAppPurchases: Boolean
        get() {
            return if (!hasPurchases.get()) {
                false
            } else TWXInAppPurchasesKit.shouldSimulateInAppPurchases(activity)
        }

    /**
     * The lookup runs asynchronously, so hasPurchases can still change after construction returns.
     */
    init {
        shouldShowPurchases()
    }

    /**
     * Produces "<app name> <version> build <build>" from the reader settings.
     */
    private fun getTwixlVersion(): String {
        return TWXReaderSettings.appName(activity) + " " +
                TWXReaderSettings.twixlVersion() + " build " +
                TWXReaderSettings.twixlBuild()
    }

    fun setAccountPickerLauncher(launcher: ActivityResultLauncher<Intent>) {
        accountPickerLauncher = launcher
    }

    /**
     * The cleanup kit calls the lambda when it finishes, and that is where the loading flag is
     * cleared.
     */
    fun cleanUpCache() {
        isLoading.set(true)
        TWXCacheKit.fullCleanupCache(activity) { isLoading.set(false) }
    }

    /**
     * The kit hands back a text summary, which is shown in a plain alert with an OK button once
     * loading ends.
     */
    fun calculateDiskUsage() {
        isLoading.set(true)
        TWXDiskUsageKit.diskUsageInfo(activity) { info -> isLoading.set(false)
            TWXAlerter.showMessage(null, info, getString(string.ok), activity, null) }
    }

    fun goToReportAProblem() {
        switcher.switchFragment(1, "to_report_a_problem", null)
    }

    /**
     * The fragment opened through the switcher reads the page address from the "url.webview" key.
     */
    fun goToSupportSite() {
        val bundle = Bundle()
        try {
            bundle.putString("url.webview", "https://api.acme.example/redirect/help")
        } catch (e: Exception) {
            //ignore
        }
        switcher.switchFragment(5, "to_support_site", bundle)
    }

    /**
     * Does nothing when no project is loaded. The paywall is opened with its restore button
     * hidden, and any exception from the switch is swallowed.
     */
    fun goToSubscriptions() {
        try {
            if (project.get() != null) {
                val bundle = Bundle()
                bundle.putInt("paywall_type", 2)
                bundle.putBoolean("displayPaywallRestoreButton", false)
                switcher.switchFragment(4, "paywall", bundle)
            }
        } catch (e: Exception) {
            //ignore
        }
    }

    /**
     * Reviewers, and sessions with no project, get the platform-wide policy page. Otherwise the
     * project's own policy URL is used.
     */
    fun goToPrivacyPolicy() {
        val project = project.get() as TWXProject?
        val bundle = Bundle()
        try {
            // If project.privacyPolicyUrl is null, putString stores null, and the webview fragment
            // receives no address.
            if (isReviewer || project == null) {
                bundle.putString("url.webview", "https://platform.acme.example/privacy?app=acme")
            } else {
                bundle.putString("url.webview", project.privacyPolicyUrl)
            }
        } catch (e: Exception) {
            //ignore
        }
        switcher.switchFragment(5, "to_webview", bundle)
    }

    /**
     * The preference is saved first, then collection is switched on the analytics service. The !!
     * throws if getInstance returns null, after the preference has already changed.
     */
    fun setAnalyticsEnabled(enabled: Boolean) {
        TWXPreferences.setSendAnalyticsData(enabled, activity)
        val firebaseService = TWXAnalyticsService.getInstance(activity)!!
        firebaseService.setAnalyticsCollectionEnabled(enabled)
    }

    /**
     * Deletes any earlier cache.zip in the app-specific external files directory, zips the whole
     * internal files directory into it, then offers the archive through the share chooser.
     */
    fun exportCache() {
        val exportDir = File(activity.getExternalFilesDir(null)!!.path + "/cache.zip")
        if (exportDir.exists()) {
            exportDir.delete()
        }
        var file = File(exportDir.absolutePath)
        try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val path = activity.filesDir.absolutePath
        // The Boolean result is not checked, so the share goes ahead with whatever the zip step
        // managed to write.
        zipFileAtPath(path, file.absolutePath)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Cache")
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Zip zip")
        file = File(exportDir.absolutePath)
        // FileProvider.getUriForFile needs a provider registered under "<package>.provider" whose
        // paths cover this file, otherwise it throws IllegalArgumentException.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                activity.applicationContext.packageName + ".provider", file))
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(shareIntent, "Export Cache"))
    }

    fun exportDatabase() {
        val file = File(TWXDatabaseHelper.getDatabasePath(activity))
        exportADatabase(file, "A regular database")
    }

    /**
     * Exports the search database for the current project id. Does nothing when no project is
     * loaded.
     */
    fun exportSearchDatabase() {
        if (project.get() != null) {
            val file = TWXDatabaseHelper.getSearchDBPath(activity, project.get()!!.id)
            exportADatabase(file, "The Search Database")
        }
    }

    /** Shows the advanced filter log that the last project load saved (see TWXProject.saveAdvancedFilterLog). */
    fun showAdvancedFilterLog() {
        // Returns quietly with no project. A missing log file produces a dialog with an empty
        // message.
        val current = project.get() ?: return
        val log = current.advancedFilterLogFile(activity)
        android.app.AlertDialog.Builder(activity).setTitle(current.title)
            .setMessage(if (log.exists()) log.readText() else "").setPositiveButton(android.R.string.ok, null).show()
    }

    fun crashTheApp() {
        TWXCrashKit.generateCrash()
    }

    /**
     * Copies the given SQLite file to temp.sqlite in external files, replacing any earlier copy,
     * and shares it as application/x-sqlite3. A missing source shows an error naming the path, and
     * nothing is shared.
     */
    private fun exportADatabase(dirDB: File, description: String) {
        if (dirDB.exists()) {
            var file: File
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "application/x-sqlite3"
            val exportDir = File(activity.getExternalFilesDir(null)!!.path + "/temp.sqlite")
            file = File(exportDir.absolutePath)
            try {
                if (exportDir.exists()) {
                    exportDir.delete()
                    exportDir.createNewFile() //Creating file
                } else {
                    exportDir.createNewFile() //Creating file
                }
                // A failed copy is only printed, and the share intent is still built from the
                // possibly empty temp file.
                copy(dirDB, file)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, description)
            // trimIndent removes the blank first and last lines and the shared 16-space indent.
            // For a project with id 42 the text becomes "Here you have the database from
            // <package>\nLast project Id:42\nLast project Title:<title>\n".
            val sb = StringBuilder(("" +
                    "\n                Here you have the database from " +
                    activity.applicationContext.packageName +
                    "\n                \n                ").trimIndent())
            if (project.get() != null) {
                sb.append(("" +
                        "\n                    Last project Id:" + project.get()!!.id +
                        "\n                    \n                    ").trimIndent())
                sb.append(("" +
                        "\n                    Last project Title:" + project.get()!!.title +
                        "\n                    \n                    ").trimIndent())
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString())
            file = File(exportDir.absolutePath)
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                    activity.applicationContext.packageName + ".provider", file))
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(shareIntent, "Export Database"))
        } else {
            TWXAlerter.showError("Database does not exist $dirDB", activity)
        }
    }

    /**
     * Returns true when the archive is written and false after printing any exception. A directory
     * is walked recursively, while a single file becomes one entry named after its last path
     * segment.
     */
    private fun zipFileAtPath(sourcePath: String, toLocation: String): Boolean {
        // Each read and write moves at most 2048 bytes.
        val BUFFER = 2048
        val sourceFile = File(sourcePath)
        try {
            var origin: BufferedInputStream
            val dest = FileOutputStream(toLocation)
            val out = ZipOutputStream(BufferedOutputStream(dest))
            if (sourceFile.isDirectory) {
                // Entry names are cut to the length of the parent path, so the source folder's own
                // name stays in them. With source /data/x/files, the file /data/x/files/a/b.txt is
                // stored as "/files/a/b.txt".
                val subFolders = sourceFile.parent!!
                val folderPathLength = subFolders.length
                zipSubFolder(out, sourceFile, folderPathLength)
            } else {
                val data = ByteArray(BUFFER)
                val fi = FileInputStream(sourcePath)
                origin = BufferedInputStream(fi, BUFFER)
                val entry = ZipEntry(getLastPathComponent(sourcePath))
                entry.time = sourceFile.lastModified() // to keep modification time after unzipping
                out.putNextEntry(entry)
                var count: Int
                while (origin.read(data, 0, BUFFER).also { count = it } != -1) {
                    out.write(data, 0, count)
                }
            }
            // Closing writes the zip central directory, and the archive cannot be read without it.
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Walks depth-first and adds only regular files, so empty folders produce no entries. A folder
     * that cannot be listed makes listFiles return null, and the !! throws, which ends the whole
     * zip in the caller's catch.
     */
    @Throws(IOException::class)
    private fun zipSubFolder(out: ZipOutputStream, folder: File, basePathLength: Int) {
        val BUFFER = 2048
        val fileList = folder.listFiles()!!
        for (file in fileList) {
            if (file.isDirectory) {
                zipSubFolder(out, file, basePathLength)
            } else {
                val data = ByteArray(BUFFER)
                val unmodifiedFilePath = file.path
                val relativePath = unmodifiedFilePath.substring(basePathLength)
                val fi = FileInputStream(unmodifiedFilePath)
                val origin = BufferedInputStream(fi, BUFFER)
                val entry = ZipEntry(relativePath)
                entry.time = file.lastModified() // to keep modification time after unzipping
                out.putNextEntry(entry)
                var count: Int
                while (origin.read(data, 0, BUFFER).also { count = it } != -1) {
                    out.write(data, 0, count)
                }
                origin.close()
            }
        }
    }

    /**
     * For "a/b/c.txt" it returns "c.txt". A trailing slash, as in "dir/", splits to ["dir", ""]
     * and returns "".
     */
    private fun getLastPathComponent(filePath: String): String {
        val segments = filePath.split("/").toTypedArray()
        return if (segments.size == 0) "" else segments[segments.size - 1]
    }

    /**
     * Reviewer mode only shows the restored message. Without a device account this call just opens
     * the Google account picker and stops. Otherwise the restore repository runs, and its
     * completion argument means: null for success, a fixed "none restored" text, or a billing
     * response code written as a string.
     */
    fun restorePreviousPurchases() {
        if (!TWXReaderSettings.isReviewerMode()) {
            if (TWXDeviceKit.getAccountDevice(activity) == null) {
                TWXDeviceKit.launchGoogleAccountPicker(activity, accountPickerLauncher)
            } else {
                isLoading.set(true)
                val callback = TWXCallbackCompletion { errorMessage ->
                    isLoading.set(false)
                    // The result dialogs are shown on the main thread
                    CoroutineScope(Dispatchers.Main).launch {
                        if (errorMessage != null) {
                            // When nothing is restored, the same restored message is shown as on
                            // success, but the dialog has no callback, so the activity stays open.
                            if (errorMessage.equals("No previous purchases were restored", ignoreCase = true)) {
                                TWXAlerter.showMessage(string.restore_previous_purchases,
                                        string.previous_purchases_restored, string.ok, activity, null)
                            } else {
                                // Any other text is parsed as a billing response code and turned
                                // into a localized message. A non-numeric text would throw
                                // NumberFormatException here.
                                val errorMessageString = getErrorMessage(errorMessage.toInt())
                                TWXLogger.error(errorMessageString)
                                TWXAlerter.showError(errorMessageString, activity, object : TWXCallback {
                                    override fun callback() {
                                        TWXActivityKit.finishWithMessage(1, 7, activity)
                                    }
                                })
                            }
                        } else {
                            TWXAlerter.showMessage(string.restore_previous_purchases,
                                    string.previous_purchases_restored, string.ok, activity) {
                                TWXActivityKit.finishWithMessage(1, 7, activity)
                            }
                        }
                    }
                }
                // Needs a loaded project, because the !! throws otherwise.
                TWXRestorePurchaseRepo(callback, project.get()!!, activity).start()
            }
        } else {
            TWXAlerter.showMessage(string.restore_previous_purchases, string.previous_purchases_restored,
                    string.ok, activity, null)
        }
    }

    /**
     * Returns null for OK, USER_CANCELED and ITEM_ALREADY_OWNED, and also for SERVICE_DISCONNECTED
     * in reviewer mode. Unknown codes are formatted into purchase_error as the raw number, for
     * example "… 12" for code 12.
     */
    private fun getErrorMessage(responseCode: Int): String? {
        var errorMsg: String? = null
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {}
            BillingClient.BillingResponseCode.USER_CANCELED -> {}
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> errorMsg = getString(string.purchase_error,
                    getString(string.purchase_error_service_unavailable))
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> errorMsg = getString(string.purchase_error,
                    getString(string.purchase_error_billing_unavailable))
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> errorMsg = getString(string.purchase_error,
                    getString(string.purchase_error_item_unavailable))
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> errorMsg = getString(string.purchase_error,
                    getString(string.purchase_error_error))
            BillingClient.BillingResponseCode.ERROR -> errorMsg = getString(string.purchase_error,
                    getString(string.purchase_error_error))
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {}
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> errorMsg = getString(string.purchase_error,
                    getString(string.purchase_error_item_not_owned))
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> errorMsg = getString(string.purchase_error,
                    getString(string.purchase_error_feature_not_supported))
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> if (!isReviewer) {
                errorMsg = getString(string.purchase_error,
                        getString(string.purchase_error_service_disconnected))
            }
            else -> errorMsg = getString(string.purchase_error, responseCode)
        }
        return errorMsg
    }

    /**
     * The client is used only to query product details, so purchase updates are ignored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {}

    /**
     * Loads the project's durations from Room, collects every non-null product id, and builds both
     * an INAPP and a SUBS query entry for each id. If any id exists, it connects Play Billing and
     * queries in-app products first, then subscriptions. Returns at once when no project is
     * loaded.
     */
    private fun shouldShowPurchases() {
        if (project.get() == null) {
            return
        }
        val productsId = ArrayList<String>()
        val productsInAppData = ArrayList<QueryProductDetailsParams.Product>()
        val productsSubsData = ArrayList<QueryProductDetailsParams.Product>()
        TWXDatabaseHelper.executeTask(activity,
                object : RoomCallback<List<TWXDuration>?> {
                    override fun executeQuery(database: TWXDatabase): List<TWXDuration> {
                        val daoDuration = database.durationDao()
                        return daoDuration.getByProjectId(project.get()!!.id)
                    }

                    override fun onResult(result: Any?) {
                        // Unchecked cast, which relies on executeQuery always returning a
                        // List<TWXDuration>.
                        val list = result as List<TWXDuration>
                        for (durationItem in list) {
                            // Durations whose component5() is null are skipped and add nothing to
                            // the queries.
                            val productId = durationItem.component5() ?: continue
                            productsId.add(productId)
                            productsInAppData.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                                    .setProductType(BillingClient.ProductType.INAPP).build())
                            productsSubsData.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                                    .setProductType(BillingClient.ProductType.SUBS).build())
                        }
                        // hasPurchases turns on as soon as ids exist, before the store confirms
                        // any product.
                        if (productsId.size > 0) {
                            hasPurchases.set(true)
                            try {
                                val billingClient = BillingClient.newBuilder(activity)
                                        .enablePendingPurchases()
                                        .setListener(this@TWXSettingsViewModel).build()
                                billingClient.startConnection(object : BillingClientStateListener {
                                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                                        val responseCode = billingResult.responseCode
                                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                                            TWXLogger.info("Google In-app Billing is set up OK")
                                            val params = QueryProductDetailsParams.newBuilder()
                                                    .setProductList(productsInAppData).build()
                                            billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                                                handleInAppPurchases(
                                                        productsId,
                                                        billingResult,
                                                        productDetailsList
                                                )
                                                // Subscriptions are queried after the in-app products
                                                val subsParams = QueryProductDetailsParams.newBuilder()
                                                        .setProductList(productsSubsData).build()
                                                // The subscription query starts inside the in-app
                                                // callback, so the two queries run one after the
                                                // other on the same connection.
                                                billingClient.queryProductDetailsAsync(subsParams) { subsResult, subsDetailsList ->
                                                    handleSubsPurchases(
                                                            productsId,
                                                            productsSubsData,
                                                            subsResult,
                                                            subsDetailsList
                                                    )
                                                    // The connection is ended only after the second
                                                    // query or after a failed setup.
                                                    billingClient.endConnection()
                                                }
                                            }
                                        } else {
                                            TWXLogger.paywallLog("Google In-app Billing setup failed (settings): ", responseCode)
                                            billingClient.endConnection()
                                        }
                                    }

                                    // A lost connection is not retried, so queries that have not
                                    // yet run are simply skipped.
                                    override fun onBillingServiceDisconnected() {
                                    }
                                })
                            } catch (e: Exception) {
                                TWXLogger.error(e)
                            }
                        }
                    }
                })
    }

    /**
     * Sets hasPurchases to true when a returned product id matches one of the requested ids. A
     * non-OK result or a null list changes nothing, and nothing here ever sets the flag to false.
     */
    private fun handleInAppPurchases(productsId: ArrayList<String>, billingResult: BillingResult, productDetailsList: List<ProductDetails>?) {
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
            TWXLogger.info("queryInventoryAsync result: %s", productDetailsList.toString())
            for (id in productsId) {
                for (detail in productDetailsList) {
                    if (id == detail.productId) {
                        hasPurchases.set(true)
                    }
                }
            }
        }
    }

    /**
     * Same matching as handleInAppPurchases, applied to the subscription query result.
     */
    private fun handleSubsPurchases(productsId: ArrayList<String>, productsSubsData: List<QueryProductDetailsParams.Product>, billingResult: BillingResult, productDetailsList: List<ProductDetails>?) {
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
            TWXLogger.info("queryInventoryAsync result: %s", productDetailsList.toString())
            for (id in productsId) {
                for (detail in productDetailsList) {
                    if (id == detail.productId) {
                        hasPurchases.set(true)
                    }
                }
            }
        }
    }

    /**
     * Any HTTP response, including an error status, leads to the success message. A failure shows
     * the throwable's message, and the !! throws if the throwable is null.
     */
    fun registerTestDevice() {
        isLoading.set(true)
        if (project.get() != null) {
            RegisterCalls.registerTestDevice(activity, project.get()!!,
                    object : TWXRetroCallback<RegisterModel?>() {
                        override fun onResponse(HTTPCode: Int, result: RegisterModel?) {
                            TWXAlerter.showMessage(string.settings_register_test_device_title,
                                    string.settings_register_test_device_success, string.ok, activity, null)
                            isLoading.set(false)
                        }

                        override fun onFailure(t: Throwable?) {
                            isLoading.set(false)
                            TWXAlerter.showError(t!!.message, activity)
                        }
                    })
        }
    }

    companion object {
        @Throws(IOException::class)
        private fun copy(source: File, destination: File) {
            FileInputStream(source).use { `in` ->
                FileOutputStream(destination).use { out ->
                    val buf = ByteArray(1024)
                    var len: Int
                    while (`in`.read(buf).also { len = it } > 0) {
                        out.write(buf, 0, len)
                    }
                }
            }
        }
    }

}
