/*
 * Gathers device facts for the rest of the library: screen size and density, form factor and
 * orientation labels, connectivity, install source and date, notification and SIM state, and a
 * per-install identifier. Most calls are stateless reads on a shared singleton. The exceptions are
 * the cached display density and values kept in SharedPreferences: the identifier with its
 * first-seen timestamp, a launch counter and an account device string, the last two keyed by
 * package name. Screen metrics come from the Activity window on API 30 and up and from the real
 * display metrics below it. The portrait helpers normalise either result so callers get the same
 * numbers in both orientations.
 */
package com.allalin.articlelibrary.kits

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.util.permissions.TWXPermissions

import androidx.activity.result.ActivityResultLauncher

import androidx.core.app.NotificationManagerCompat

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import java.io.Serializable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Locale
import java.util.UUID

import kotlin.math.max
import kotlin.math.min

object TWXDeviceKit {

    /**
     * Cached display density shared by all callers; 0 means it has not been read yet, see
     * getDensity.
     */
    private var density: Float = 0.0f
    /**
     * Name of the SharedPreferences file that holds the launch counter, stored with the package
     * name as key.
     */
    private const val TWX_LAUNCH_COUNT_PREFERENCES = "LAUNCH_COUNT"
    /**
     * Name of the SharedPreferences file that holds the account device string, stored with the
     * package name as key.
     */
    private const val TWX_ACCOUNT_DEVICE = "ACCOUNT_DEVICE"

    fun getScreenWidth(context: Context): Int {
        // Window metrics need API 30, older versions read the real display metrics
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and up this needs an Activity, either directly or wrapped once, so an
            // application context yields 0; the value is the current window bounds, not the raw
            // display.
            getActivity(context)?.windowManager?.currentWindowMetrics?.bounds?.width() ?: 0
        }
        else {
            // Falls back to 0 when no Display can be obtained.
            getDisplay(context)?.let { display ->
                DisplayMetrics().let {
                    display.getRealMetrics(it)
                    it.widthPixels
                }
            } ?: 0
        }
    }

    /**
     * Shorter side of the screen, so the result is the same in either orientation; a 2400x1080
     * landscape screen gives 1080.
     */
    private fun getScreenWidthPortrait(context: Context): Int {
        return min(getScreenWidth(context),
            getScreenHeight(context))
    }

    fun getScreenHeight(context: Context): Int {
        // Window metrics need API 30, older versions read the real display metrics
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getActivity(context)?.windowManager?.currentWindowMetrics?.bounds?.height() ?: 0
        }
        else {
            getDisplay(context)?.let { display ->
                DisplayMetrics().let {
                    display.getRealMetrics(it)
                    it.heightPixels
                }
            } ?: 0
        }
    }

    /**
     * Longer side of the screen, the counterpart of getScreenWidthPortrait; a 2400x1080 screen
     * gives 2400.
     */
    private fun getScreenHeightPortrait(context: Context): Int {
        return max(getScreenWidth(context),
            getScreenHeight(context))
    }

    /**
     * Converts pixels to density-independent units by dividing by density and truncating, e.g.
     * 1080 px at density 2.625 gives 411.
     */
    fun getScreenWidthPortraitAsScaledPixels(context: Context): Int {
        return (getScreenWidthPortrait(context) / getDensity(context)).toInt()
    }

    fun getScreenHeightPortraitAsScaledPixels(context: Context): Int {
        return (getScreenHeightPortrait(context) / getDensity(context)).toInt()
    }

    /**
     * Reads the density from the first context passed and keeps it in the shared field. Later
     * calls return that value whatever context they get, and only a read of 0 makes the next call
     * read again.
     */
    fun getDensity(context: Context): Float {
        if (density == 0.0f) {
            context.resources.displayMetrics.apply {
                TWXDeviceKit.density = this.density
            }
        }
        return density
    }

    /**
     * Starts the Google Play services account chooser as an explicit intent limited to the
     * com.google account type, with the string resource as its description text. The chosen
     * account arrives through the launcher's registered result callback, so the launcher must be
     * registered before this is called.
     */
    fun launchGoogleAccountPicker(
        context: Context,
        accountPickerLauncher: ActivityResultLauncher<Intent>
    ) {
        val overrideCustomTheme = 0
        val intent = Intent()
        intent.action = "com.google.android.gms.common.account.CHOOSE_ACCOUNT"
        intent.setPackage("com.google.android.gms")
        val allowableAccountsArray: ArrayList<String> = arrayListOf("com.google")
        intent.putExtra("allowableAccounts", null as Serializable?)
        val allowableAccountTypesArray = ArrayList<String>(allowableAccountsArray)
        intent.putExtra("allowableAccountTypes", allowableAccountTypesArray.toTypedArray())
        intent.putExtra("addAccountOptions", null as Bundle?)
        intent.putExtra("selectedAccount", null as Parcelable?)
        intent.putExtra("selectedAccountIsNotClickable", false)
        intent.putExtra("alwaysPromptForAccount", false)
        intent.putExtra(
            "descriptionTextOverride",
            context.getString(R.string.select_google_account_title)
        )
        intent.putExtra("setGmsCoreAccount", false)
        intent.putExtra("realClientPackage", null as String?)
        intent.putExtra("overrideTheme", 0)
        intent.putExtra("overrideCustomTheme", overrideCustomTheme)
        intent.putExtra("hostedDomainFilter", null as String?)
        val firstPartyOptionsBundle =
            Bundle()
        if (!firstPartyOptionsBundle.isEmpty) {
            intent.putExtra("first_party_options_bundle", firstPartyOptionsBundle)
        }
        accountPickerLauncher.launch(intent, null)
    }

    /**
     * Random version-4 UUID with the dashes removed, giving 32 hex characters, logged before it is
     * returned.
     */
    private fun generateRandomUuid() : String {
        val uuid = UUID.randomUUID()
        val uuidString = uuid.toString().replace("-", "")
        TWXLogger.info("Generate random UUID: $uuidString")
        return uuidString
    }

    /**
     * Only one level of ContextWrapper is unwrapped; a more deeply wrapped context, or an
     * application context, returns null.
     */
    private fun getActivity(context: Context): Activity? {
        return when (context) {
            is Activity -> context
            is ContextWrapper -> context.baseContext as? Activity
            else -> null
        }
    }

    // Context.getDisplay needs API 30, older versions go through the WindowManager
    private fun getDisplay(context: Context): Display? {
        // Any exception, such as Context.getDisplay throwing for a context not tied to a display,
        // becomes null, which the screen size getters turn into 0.
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.display
            }
            else {
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Hashes the string's UTF-8 bytes; each of the 16 digest bytes becomes two hex digits, giving
     * 32 lowercase characters, and null comes back only if MD5 is unavailable.
     */
    private fun String.md5(): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            val builder = StringBuilder()
            for (b in digest.digest(toByteArray())) {
                // %02X pads each byte to two digits, so a byte of 10 prints as 0A; negative bytes
                // also print as two digits because the formatter uses their unsigned value.
                builder.append(String.format(Locale.ENGLISH, "%02X", b))
            }
            builder.toString().lowercase(Locale.getDefault())
        } catch (e: NoSuchAlgorithmException) {
            TWXLogger.error(e)
            null
        }
    }

    /**
     * Labels the device by the ratio of long side to short side: inside the two bounds, inclusive,
     * it is phone_xl, otherwise phone_l. A 1080x2400 screen gives 2.22 and phone_xl, while a
     * 1080x1920 screen gives 1.78 and phone_l. If no size can be read, both sides are 0, the ratio
     * is NaN and the result is phone_l.
     */
    fun getDeviceTypeByAspectRatio(context: Context): String {
        val targetMinRatio = 2.1011111111111114
        val targetMaxRatio = 2.3433333333333333
        val width = getScreenWidthPortrait(context)
        val height = getScreenHeightPortrait(context)

        // determine aspect ratio
        val aspectRatio = height.toFloat() / width

        // determine phone type based on aspect ratio
        // XL Phone
        return if (aspectRatio >= targetMinRatio && aspectRatio <= targetMaxRatio) {
            "phone_xl"
        }
        // L Phone
        else {
            "phone_l"
        }
    }

    /**
     * Only UI_MODE_NIGHT_YES gives dark; night mode off and undefined both give light.
     */
    fun twixlUiStyle(context: Context): String {
        if ((context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK)
            != android.content.res.Configuration.UI_MODE_NIGHT_YES) {
            return "light"
        } else {
            return "dark"
        }
    }

    /**
     * Comes from a boolean resource, so the answer follows the resource qualifiers that set it,
     * unlike deviceModel, which reads the screen size bucket.
     */
    fun isTablet(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.isTablet)
    }

    fun isPhone(context: Context): Boolean {
        return !isTablet(context)
    }

    fun isPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Only landscape is reported as such; portrait and undefined orientations both give portrait.
     */
    fun deviceOrientation(ctx: Context): String {
        val orientation = ctx.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return "landscape"
        }
        return "portrait"
    }

    /**
     * Large and xlarge screen size buckets count as tablet; small, normal and undefined count as
     * phone.
     */
    fun deviceModel (ctx: Context): String {
        val screenLayout = ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        if (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return "android-tablet"
        } else {
            return "android-phone"
        }
    }

    /**
     * True only when an active network exists and uses Wi-Fi, cellular or Ethernet; a missing
     * service, no active network or any other transport gives false. Unlike isReachable in
     * TWXHttpKit, Ethernet counts here.
     */
    fun isInternetAvailable(context: Context): Boolean {
        var result = false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        connectivityManager?.let {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.apply {
                result = when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            }
        }

        return result
    }

    /**
     * Returns the identifier stored under uuid and creates it on the first call. With the
     * advertising id permission, it is the MD5 of the advertising id joined with the package name,
     * so one device gives a different value per app. Without the permission, or when that path
     * yields nothing, a random 32-character hex id is used. The new value is saved together with
     * install_date in seconds, so later calls return it unchanged.
     */
    fun getUUID(c: Context): String? {
        val sharedPreferences: SharedPreferences =
            c.getSharedPreferences(c.packageName + "_preferences", Context.MODE_PRIVATE)
        var uuid = sharedPreferences.getString("uuid", "")

        val adIdPermissionSet = TWXPermissions.isAdIdPermissionSet(c)

        if (uuid.isNullOrEmpty()) {
            if (adIdPermissionSet) {
                try {
                    // getAdvertisingIdInfo blocks on Google Play services and throws when called
                    // on the main thread; any such failure lands in the catch and ends in a random
                    // id.
                    val adIdValue = AdvertisingIdClient.getAdvertisingIdInfo(c).id
                    // A missing or zeroed advertising id is shared by many devices, so it is not used.
                    val adId = if (adIdValue.isNullOrEmpty() || adIdValue.all { it == '0' || it == '-' }) null else adIdValue + c.packageName
                    uuid = adId?.md5()
                } catch (e: Exception) {
                    uuid = ""
                }
            } else {
                uuid = generateRandomUuid()
            }

            // in case md5() gave back NULL or the advertising id lookup failed, create a random one
            if (uuid == null || uuid.isEmpty()) {
                uuid = generateRandomUuid()
            }
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // value, so an immediate second call finds it.
            sharedPreferences.edit().putString("uuid", uuid).putLong("install_date", System.currentTimeMillis() / 1000L).apply()
        }

        return uuid
    }

    fun twxDeviceModel(): String {
        return "${Build.MANUFACTURER} ${Build.MODEL}"
    }

    /**
     * Phones always get phone_xl. Tablets get android10 when the portrait size is at least
     * 800x1280 pixels and android7 otherwise, e.g. 1200x1920 gives android10 and 600x1024 gives
     * android7.
     */
    fun twxDeviceType(context: Context): String {
        val width = TWXDeviceKit.getScreenWidthPortrait(context)
        val height = TWXDeviceKit.getScreenHeightPortrait(context)
        var type = "android7"
        if (TWXDeviceKit.isTablet(context)) {
            if (width >= 800 && height >= 1280) {
                type = "android10"
            }
        } else {
            type = "phone_xl"
        }
        return type
    }

    /**
     * First install time from the package manager in whole seconds as a string (1234567 ms gives
     * 1234); any failure is logged and gives an empty string. This is separate from the
     * install_date that getUUID stores.
     */
    fun twxInstallDate(context: Context): String {
        try {
            val packageInfo = context
                .packageManager
                .getPackageInfo(context.packageName, 0)

            val firstInstallTime = packageInfo.firstInstallTime

            return (firstInstallTime / 1000).toString()
        } catch (e: Exception) {
            TWXLogger.error("Failed to get install date", e)
            return ""
        }
    }

    /**
     * Starts at 64 and keeps that value if reading or converting the dimension throws. Otherwise,
     * the action_bar_size dimension in pixels is passed through TWXPixelKit.deviceToScaledPixel.
     */
    fun getActionBarHeight(context: Context): Int {
        var actionBarHeight = 64
        try {
            actionBarHeight = context.resources.getDimension(R.dimen.action_bar_size).toInt()
            actionBarHeight = TWXPixelKit.deviceToScaledPixel(actionBarHeight.toFloat(), context)
        } catch (e: Exception) {
            TWXLogger.error(e)
        }
        return actionBarHeight
    }

    /**
     * Returns -1 until includeLaunchCount has run once.
     */
    fun getLaunchCount(context: Context): Int {
        return context.getSharedPreferences(TWX_LAUNCH_COUNT_PREFERENCES, Context.MODE_PRIVATE).getInt(context.packageName,-1)
    }

    /**
     * Increments the stored count, treating the missing-value -1 as 0 so the first call stores 1.
     */
    fun includeLaunchCount(context: Context) {
        val sharedPreferences = context.getSharedPreferences(TWX_LAUNCH_COUNT_PREFERENCES, Context.MODE_PRIVATE)
        var launchCount = sharedPreferences.getInt(context.packageName,-1)

        if (launchCount == -1) {
            launchCount = 0
        }

        sharedPreferences.edit().putInt(context.packageName, ++launchCount).apply()
    }

    /**
     * Null until includeAccountDevice has stored a value; each later include overwrites it.
     */
    fun getAccountDevice(context: Context): String? {
        return context.getSharedPreferences(TWX_ACCOUNT_DEVICE, Context.MODE_PRIVATE).getString(context.packageName, null)
    }

    fun includeAccountDevice(context: Context, accountDevice: String) {
        val sharedPreferences = context.getSharedPreferences(TWX_ACCOUNT_DEVICE, Context.MODE_PRIVATE)
        sharedPreferences.edit().putString(context.packageName, accountDevice).apply()
    }

    fun isNotificationEnabled(context: Context): Boolean {
        val notificationHelper = NotificationManagerCompat.from(context)
        return notificationHelper.areNotificationsEnabled()
    }

    // Helper to retrieve package name of the installing source
    // Returns the installer's package name, or an empty string if unknown
    fun getDistributionInfo(context: Context): String {
        try {
            // The !! turns a null installer name into an exception, which the catch below maps to
            // the same empty string as an empty name.
            val installerPackageName = getInstallerPackageName(context)!!

            // If the value we get is not an empty string, return it
            if (installerPackageName.isNotEmpty()) {
                return installerPackageName
            }
        }
        catch (_: Throwable) {
            // Ignore any failure and fall back to an empty string
        }

        // Otherwise, return an empty string
        return ""
    }

    /**
     * On API 30 and up, getInstallSourceInfo throws NameNotFoundException for an unknown package;
     * the only caller, getDistributionInfo, catches it.
     */
    private fun getInstallerPackageName(context: Context): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val packageManager = context.packageManager
            val packageName = context.packageName
            val source = packageManager.getInstallSourceInfo(packageName)
            source.installingPackageName
        }
        else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }

    /**
     * Checks if telephony is usable on the device, i.e. whether the SIM card is ready.
     */
    fun isTelephonyEnabled(context: Context): Boolean {
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Every other SIM state, including absent, locked or unknown, gives false.
        return telManager.simState == TelephonyManager.SIM_STATE_READY
    }
}
