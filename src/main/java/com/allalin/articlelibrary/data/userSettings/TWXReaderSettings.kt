package com.allalin.articlelibrary.data.userSettings

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.StatFs
import android.util.TypedValue
import androidx.annotation.ColorInt
import com.allalin.articlelibrary.util.TWXAppConstants
import com.allalin.twixlreader.BuildConfig

/**
 * Reader-wide settings. Values that belong to the app itself are read from the installed package
 * or from BuildConfig each time. Settings that arrive while the app runs without a Context (country
 * code, reviewer mode, showing unpublished articles) are kept for the life of the process.
 */
object TWXReaderSettings {

    //region app and platform
    // The id the app was built with, used as its key towards the distribution server.
    fun applicationId(): String {
        return BuildConfig.APPLICATION_ID
    }

    // The package name of the running app.
    fun appIdentifier(context: Context): String {
        return context.packageName
    }

    /**
     * Kept for the process only. After a restart it is null until setAppIdentifier runs again.
     */
    private var storedAppIdentifier: String? = null

    // The package name remembered by setAppIdentifier; null until that has been called.
    fun appIdentifier(): String? {
        return storedAppIdentifier
    }

    fun setAppIdentifier(context: Context) {
        storedAppIdentifier = context.packageName
    }

    // The installed version name, or an empty string when the package manager has none.
    fun appVersion(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    // The app's label as the launcher shows it.
    fun appName(context: Context): String {
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    // Label and version together, e.g. "Reader 10.1.2350".
    fun fullAppName(context: Context): String {
        return appName(context) + " " + appVersion(context)
    }

    /**
     * appBuildType, appType and environment all return the same BUILD_TYPE value.
     */
    fun appBuildType(): String {
        return BuildConfig.BUILD_TYPE
    }

    // The kind of app; "preview" builds keep their cache at startup.
    val appType: String
        get() = BuildConfig.BUILD_TYPE

    // Reported to crash reporting as the environment of this build.
    fun environment(): String {
        return BuildConfig.BUILD_TYPE
    }

    fun twixlVersion(): String {
        return BuildConfig.VERSION_NAME
    }

    fun twixlBuild(): String {
        // The version code as decimal text, e.g. 2350 gives "2350".
        return BuildConfig.VERSION_CODE.toString()
    }

    fun twixlVersionAsInt(): Int {
        return BuildConfig.VERSION_CODE
    }

    // The Android release, e.g. "14".
    fun androidVersion(): String {
        return Build.VERSION.RELEASE
    }

    // The API level as text, e.g. "34".
    fun androidApiVersion(): String {
        return Build.VERSION.SDK_INT.toString()
    }
    //endregion

    //region runtime settings
    private var countryCode: String? = null

    // Set from the project's scripting values on each project load; null until then.
    fun getCountryCode(): String? {
        return countryCode
    }

    fun setCountryCode(countryCode: String?) {
        // Null is accepted and clears the code.
        this.countryCode = countryCode
    }

    // Some callers read this as a property and others call isReviewerMode(); both see one value.
    @get:JvmName("reviewerMode")
    var isReviewerMode: Boolean = false

    fun isReviewerMode(): Boolean {
        return isReviewerMode
    }

    // This reader is not the classic viewer app.
    fun isViewerClassicApp(): Boolean {
        return false
    }

    // The app declares no background playback, so web content and media pause with their screen.
    fun audioPlaysInBackground(): Boolean {
        return false
    }

    // Items marked "Unpublished" are skipped by offline downloads unless this is on.
    var showUnpublishedArticles: Boolean = false

    // Simulated purchases are a reviewer tool: outside reviewer mode the stored preference is not
    // consulted, so a normal reader never records purchases it did not pay for.
    fun shouldSimulateAppPurchases(context: Context): Boolean {
        return isReviewerMode && TWXPreferences.shouldSimulateAppPurchases(context)
    }
    //endregion

    //region storage
    // Bytes still available on the volume that holds the downloaded content.
    fun maxFreeSpace(context: Context): Long {
        // usableSpace counts only the bytes this app may write, so it can be lower than the
        // volume's free space.
        return context.filesDir.usableSpace
    }

    // The content cache is swept once it grows past a quarter of that volume's capacity.
    fun maxCacheSize(context: Context): Long {
        // For example, a 64 GB volume gives a 16 GB cache limit.
        return StatFs(context.filesDir.path).totalBytes / 4
    }
    //endregion

    //region default colors, used while no project is loaded
    @ColorInt
    fun appTintColor(): Int {
        // parseColor throws IllegalArgumentException on text it cannot read, so the constant must
        // be a color string parseColor accepts, such as #RRGGBB.
        return Color.parseColor(TWXAppConstants.K_DEFAULT_APP_TINT_COLOR)
    }

    @ColorInt
    fun navBarTintColor(): Int {
        // The bar's tint follows the app tint.
        return appTintColor()
    }

    @ColorInt
    fun navBarForegroundColor(): Int {
        return Color.BLACK
    }

    // The window background of the activity's theme, so the bar blends with the screen.
    @ColorInt
    fun navBarBackgroundColor(context: Context): Int {
        val value = TypedValue()
        // References are resolved first. A value that does not end as a plain color int, such as a
        // drawable, falls back to white.
        if (context.theme.resolveAttribute(android.R.attr.colorBackground, value, true) &&
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
        ) {
            return value.data
        }
        return Color.WHITE
    }
    //endregion
}
