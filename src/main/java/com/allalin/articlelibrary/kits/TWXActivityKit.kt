/*
 * Returns results from the reader's activities and styles their action bars. finishWithMessage and
 * its sibling finish methods strip URI grant flags from the activity's own intent. They then check
 * that the calling package equals the app identifier and that the intent resolves to a class under
 * com.allalin, and only then set a RESULT_OK result and finish. configureWithProject colours the
 * action bar, status bar, menu icons, up indicator, orientation and title from a project or from
 * reader settings, loading a custom title font through the database helper. The install*Button
 * methods add tinted menu items whose ids onOptionsItemSelected later dispatches on.
 */
package com.allalin.articlelibrary.kits

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.ColorInt
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXCustomFont
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.activities.base.TWXMenuItemsClickListener
import com.allalin.articlelibrary.ui.base.TWXCustomTypefaceSpan

import androidx.core.content.ContextCompat

import java.util.Timer

object TWXActivityKit {

    // A userinfo field to send a message
    const val MESSAGE_TAG = "com.allalin.twixlreader.MESSAGE"
    /**
     * Extra key holding the Int count passed to finishWithNavigateUp.
     */
    const val MESSAGE_NUMBERS_OF_BACK = "com.allalin.twixlreader.MESSAGE_NUMBERS_OF_BACK"
    const val MESSAGE_COLLECTION = "com.allalin.twixlreader.COLLECTION"
    const val MESSAGE_COLLECTION_ID = "com.allalin.twixlreader.COLLECTION_ID"
    /**
     * Key for the content item parcelable, written only by the first finishWithMessage overload.
     */
    private const val MESSAGE_CONTENT_ITEM = "com.allalin.twixlreader.CONTENT_ITEM"

    /**
     * Extra key for the Int request code that the four-argument finishWithMessage echoes back.
     */
    const val REQUEST_CODE = "REQUEST_CODE" // tag to differentiate requests

    /**
     * Message codes stored under MESSAGE_TAG in a result intent; the receiving activity reads them
     * to decide what to do next.
     */
    const val MESSAGE_REFRESH = 1
    const val MESSAGE_JUST_BACK = 2
    const val MESSAGE_FINISH = 3
    /**
     * Sent only by finishWithError, together with an "error" string extra.
     */
    private const val MESSAGE_ERROR = 4
    const val MESSAGE_GO_TO_ROOT = 5
    const val MESSAGE_GO_TO_SCANNER = 6
    const val MESSAGE_NAVIGATE_UP = 8
    const val MESSAGE_RELOAD_DATA = 9
    const val MESSAGE_TEST_PAYMENT = 11

    /**
     * Menu item ids passed to Menu.add by the install methods and compared against MenuItem.itemId
     * in onOptionsItemSelected.
     */
    private const val K_SETTINGS_MENU_ID: Int = 0
    const val K_SHARE_MENU_ID: Int = 1
    const val K_TOC_MENU_ID: Int = 2
    private const val K_RELOAD_MENU_ID: Int = 3
    const val K_DEBUG_MENU_ID: Int = 4
    const val K_OFFLINE_MENU_ID: Int = 5
    const val K_HAMBURGER_MENU_ID: Int = 6
    const val K_SETTINGS_REQUEST_CODE: Int = 9
    const val K_PAYWALL_REQUEST_CODE: Int = 7
    const val K_ENTITLEMENTS_REQUEST_CODE: Int = 8
    private const val K_DOWNLOADING_MENU_ID: Int = 12
    private const val K_CLOSE_MENU_ID: Int = 16
    const val K_REPORT_A_PROBLEM_REQUEST_CODE: Int = 13
    const val K_DOWNLOAD_ACTIVITY_STACK_CODE: Int = 14
    const val K_NAVIGATION_STACK_CODE: Int = 10
    const val K_NOTIFICATION: Int = 15
    const val K_SCANNER_CLOSE: Int = 400

    /**
     * Puts the message code into the activity's own intent and adds a bundle with the content item
     * (stored even when null) and, only when non-null, the collection. For example, message
     * MESSAGE_REFRESH with a collection and a null item yields MESSAGE_TAG=1, a null CONTENT_ITEM
     * entry and a COLLECTION entry. Any exception is caught and dropped, so a null intent or an
     * unresolvable intent leaves the activity open with no result set.
     */
    fun finishWithMessage(message: Int, activity: Activity, collection: TWXCollection?, contentItem: TWXContentItem?) {
        try {
            val intent = activity.intent!!
            removeReadWriteFlags(intent)
            // The grant flags were removed on the line above, so the permission check only sees
            // flags that removeFlags left in place; all three checks must pass before a result is
            // set or the activity finishes.
            if (isProjectPackageNameTrusted(activity) && isClassNameTrusted(intent, activity) && arePermissionsTrusted(intent)) {
                intent.putExtra(MESSAGE_TAG, message)
                val bundle = Bundle()
                bundle.putParcelable(MESSAGE_CONTENT_ITEM, contentItem)
                collection?.let {
                    bundle.putParcelable(MESSAGE_COLLECTION, collection)
                }
                intent.putExtras(bundle)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Same flow as the overload above, but the bundle carries only the collection id string, which
     * may be null. Exceptions are caught and dropped here as well.
     */
    fun finishWithMessage(message: Int, activity: Activity, collectionId: String?) {
        try {
            val intent = activity.intent!!
            removeReadWriteFlags(intent)
            if (isProjectPackageNameTrusted(activity) && isClassNameTrusted(intent, activity) && arePermissionsTrusted(intent)) {
                intent.putExtra(MESSAGE_TAG, message)
                val bundle = Bundle()
                bundle.putString(MESSAGE_COLLECTION_ID, collectionId)
                intent.putExtras(bundle)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Unlike the two overloads above, this one has no try block, so a null intent or a failed
     * resolve throws to the caller.
     */
    fun finishWithMessage(message: Int, activity: Activity) {
        val intent = activity.intent!!
        removeReadWriteFlags(intent)
        if (isProjectPackageNameTrusted(activity) && isClassNameTrusted(intent, activity) && arePermissionsTrusted(intent)) {
            intent.putExtra(MESSAGE_TAG, message)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * Adds the given request code under REQUEST_CODE next to the message. For example,
     * (MESSAGE_FINISH, K_PAYWALL_REQUEST_CODE) puts 3 and 7 into the result.
     */
    fun finishWithMessage(message: Int, requestCode: Int, activity: Activity) {
        val intent = activity.intent!!
        removeReadWriteFlags(intent)
        if (isProjectPackageNameTrusted(activity) && isClassNameTrusted(intent, activity) && arePermissionsTrusted(intent)) {
            intent.putExtra(MESSAGE_TAG, message)
            intent.putExtra(REQUEST_CODE, requestCode)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * True only when neither the read nor the write URI grant bit is set in the intent's flags.
     * Because callers strip both bits first, the check sees the flags after removal.
     */
    private fun arePermissionsTrusted(intent: Intent): Boolean {
        return (intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION) == 0 && (intent.flags and Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == 0
    }

    /**
     * Reports whether light-status-bar (dark icon) styling is active. Up to Q it reads the legacy
     * visibility flag. Above Q it checks the light-status-bars bit of the appearance mask.
     */
    private fun getSystemUIDark(activity: AppCompatActivity): Boolean {
        val window: Window = activity.window
        val decorView: View = window.decorView
        return when {
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q -> {
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> {
                val appearance = window.insetsController!!.systemBarsAppearance
                appearance and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS == WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            }
            else ->
                false
        }
    }

    /**
     * The intent must resolve to an activity whose class name starts with "com.allalin".
     * `resolveActivity` returning null would throw here.
     */
    private fun isClassNameTrusted(intent: Intent, activity: Activity): Boolean {
        // resolveActivity matches the intent against installed activities through the package
        // manager, so the check applies to whatever component the intent targets, not to the
        // caller.
        val resolvedActivity = intent.resolveActivity(activity.packageManager)
        return resolvedActivity.className.startsWith("com.allalin")
    }

    /**
     * Compares the caller's package name with the stored app identifier, case-sensitively because
     * ignoreCase is false. If the identifier is not yet stored, it is first stored from the
     * activity, so later calls read the cached value.
     */
    private fun isProjectPackageNameTrusted(activity: Activity): Boolean {
        var appIdentifier = TWXReaderSettings.appIdentifier()
        if (appIdentifier == null) {
            TWXReaderSettings.setAppIdentifier(activity)
            appIdentifier = TWXReaderSettings.appIdentifier()
        }

        val callingActivityIntent = activity.intent
        // activity.callingActivity is set only when the activity was started for a result;
        // otherwise the caller is read from the AndroidX or legacy support-library
        // calling-activity extra, in that order.
        val callingActivity = activity.callingActivity
                ?: callingActivityIntent.getParcelableExtra<ComponentName>("androidx.core.app.EXTRA_CALLING_ACTIVITY")
                ?: callingActivityIntent.getParcelableExtra<ComponentName>("android.support.v4.app.EXTRA_CALLING_ACTIVITY")

        // With no caller found, the receiver is null, and Kotlin's String?.equals returns true
        // only if appIdentifier is null too.
        return callingActivity?.packageName.equals(appIdentifier, false)
    }

    /**
     * Strips both grant bits before any result is built, so the intent handed to setResult carries
     * no URI read or write grant.
     */
    private fun removeReadWriteFlags(intent: Intent) {
        intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    /**
     * Paints the action bar with the colour and derives the status bar colour by darkening it
     * through TWXColorKit. The status-bar icon style is chosen from how light that darker colour
     * is.
     */
    private fun setBarBackgroundColor(activity: AppCompatActivity, actionBar: ActionBar?, @ColorInt color: Int) {
        actionBar?.setBackgroundDrawable(ColorDrawable(color))
        val statusBarColor = TWXColorKit.darkenColor(color)
        val window: Window = activity.window

        // Below API 35 the window status bar colour is set in both branches. A dark status colour
        // clears light-icon mode only when it is on, and a light one turns light-icon mode on.
        // From API 35 on, the window colour is left untouched and only light-icon mode is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (!TWXColorKit.colorIsLight(statusBarColor)) {
                window.statusBarColor = statusBarColor
                // setSystemUIDark toggles the legacy flag with xor, so it must only run when the
                // flag is already set; this guard makes the toggle a clear.
                if (getSystemUIDark(activity)) {
                    setSystemUIDark(activity)
                }
            } else {
                window.statusBarColor = statusBarColor
                setSystemUILight(activity)
            }
        } else {
            setSystemUILight(activity)
        }
    }

    /**
     * A null title blanks the bar. An empty string fails the isEmpty test, so the current title is
     * left as it was. Otherwise colour, optional typeface and relative size spans cover the whole
     * text; a titleSize of 1f keeps the default size, while 1.5f would draw the title at 150%.
     */
    private fun setBarForegroundColor(actionBar: ActionBar?, title: String?, @ColorInt color: Int, font: Typeface?, titleSize: Float) {
        val actionBarTitle: String? = title
        if (actionBarTitle != null) {
            val newActionBarTitle = SpannableString(actionBarTitle)
            if (!TextUtils.isEmpty(newActionBarTitle)) {
                newActionBarTitle.setSpan(ForegroundColorSpan(color), 0, newActionBarTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                if (font != null) {
                    newActionBarTitle.setSpan(TWXCustomTypefaceSpan("", font), 0, newActionBarTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                newActionBarTitle.setSpan(RelativeSizeSpan(titleSize), 0, newActionBarTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                actionBar?.title = newActionBarTitle
            }
        } else {
            actionBar?.title = ""
        }
    }

    /**
     * Fallback styling when no project is given: the background comes from reader settings and the
     * title is drawn at size 1f with no custom font. The back arrow is replaced and tinted only
     * when there is an action bar and hasItem is true.
     */
    private fun setDefaultBarColors(activity: AppCompatActivity, title: String?, actionBar: ActionBar?, hasItem: Boolean) {
        val backgroundColor = TWXReaderSettings.navBarBackgroundColor(activity)
        setBarBackgroundColor(activity, actionBar, backgroundColor)
        val foregroundColor = TWXReaderSettings.navBarForegroundColor()
        setBarForegroundColor(actionBar, title, foregroundColor, null, 1f)
        if (actionBar != null && hasItem) {
            // The `!!` throws if the arrow drawable cannot be loaded.
            val upArrow = activity.getDrawable(R.drawable.ic_arrow_back)!!
            val tintColor = TWXReaderSettings.navBarForegroundColor()
            TWXDrawableKit.setTintColor(upArrow, tintColor)
            actionBar.setHomeAsUpIndicator(upArrow)
        }
    }

    /**
     * On Q and below, xor flips the light-status-bar bit, so a set bit is cleared. On R and later,
     * passing 0 as the value under the light-status-bars mask clears just that bit and leaves the
     * other appearance bits alone.
     */
    private fun setSystemUIDark(activity: AppCompatActivity) {
        val window: Window = activity.window
        val decorView: View = window.decorView
        when {
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q -> {
                decorView.systemUiVisibility = decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> {
                window.insetsController!!.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
            }
        }
    }

    /**
     * The light-icon counterpart: or sets the legacy bit on Q and below, and on R and later the
     * mask bit is set to itself. Calling it twice changes nothing.
     */
    private fun setSystemUILight(activity: AppCompatActivity) {
        val window: Window = activity.window
        val decorView: View = window.decorView
        when {
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q -> {
                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> {
                window.insetsController!!.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun setTitleFont(actionBar: ActionBar?, title: String?, project: TWXProject, font: Typeface?) {
        // project.titleFontSize is used as the RelativeSizeSpan factor. The project's nav bar
        // foreground colour must be non-null, because the `!!` throws otherwise.
        val size = project.titleFontSize
        setBarForegroundColor(actionBar, title, TWXColorKit.parseColor(project.navBarForegroundColor!!), font, size)
    }

    /**
     * Builds start options that fade the new activity in and the old one out, using the platform's
     * fade animations.
     */
    fun configureTransitions(activity: Activity): ActivityOptionsCompat {
        return ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out)
    }

    @Suppress("DEPRECATION")
    fun configureWithProject(activity: AppCompatActivity, actionBar: ActionBar?, menu: Menu?, project: TWXProject?, isChildActivity: Boolean, title: String?) {
        // With no action bar nothing is configured, not even the screen orientation.
        if (actionBar == null) {
            return
        }

        // The up button is shown only for child activities; both branches below rely on this for
        // the indicator they set.
        actionBar.setDisplayHomeAsUpEnabled(isChildActivity)

        if (project == null) {
            setDefaultBarColors(activity, title, actionBar, isChildActivity)
        } else {
            // The project's nav bar background must be non-null when a project is given, because
            // `!!` throws otherwise; without a tint the reader default is used.
            val backgroundColor = TWXColorKit.parseColor(project.navBarBackgroundColor!!)
            // A missing project tint falls back to the reader's default tint.
            val tintColor = project.navBarTintColor?.let { TWXColorKit.parseColor(it) } ?: TWXReaderSettings.navBarTintColor()

            setBarBackgroundColor(activity, actionBar, backgroundColor)

            setScreenOrientation(activity, project)

            if (menu != null) {
                // Only items already in the menu are tinted here; items added later by the install
                // methods tint their own icons.
                for (i in 0 until menu.size()) {
                    val menuItem = menu.getItem(i)
                    if (menuItem != null && menuItem.icon != null) {
                        val icon = menuItem.icon!!
                        TWXDrawableKit.setTintColor(icon, tintColor)
                    }
                }
            }

            when {
                // A child activity gets a tinted back arrow. Otherwise, in reviewer mode, the
                // close icon becomes the home indicator. If neither case holds, the indicator is
                // left as it is.
                isChildActivity -> {
                    val upArrow = ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back)
                    if (upArrow != null) {
                        TWXDrawableKit.setTintColorSrcIn(upArrow, tintColor)
                    }
                    actionBar.setHomeAsUpIndicator(upArrow)
                }
                TWXReaderSettings.isReviewerMode() -> {
                    val upArrow = ContextCompat.getDrawable(activity, R.drawable.ic_close)
                    if (upArrow != null) {
                        TWXDrawableKit.setTintColorSrcIn(upArrow, tintColor)
                    }
                    actionBar.setHomeAsUpIndicator(upArrow)
                }
            }

            val fontId: String? = project.titleFontId
            // A null or empty font id skips the database and sets the title at once with the
            // system font.
            if (fontId?.isNotEmpty() == true) {
                // The font is looked up through TWXDatabaseHelper.executeTask, and the title is
                // only set when onResult runs. The query's `!!` throws if the dao or a font with
                // that id is missing.
                TWXDatabaseHelper.executeTask(activity, object : RoomCallback<TWXCustomFont> {
                    override fun executeQuery(database: TWXDatabase): TWXCustomFont {
                        return database.fontsDao()!!.getById(project.titleFontId)!!
                    }

                    override fun onResult(result: Any?) {
                        // The result is cast back to the type that executeQuery returned, and the
                        // font builds its Typeface using the activity.
                        val font = result as TWXCustomFont
                        setTitleFont(actionBar, title, project, font.getTypeface(activity))
                    }
                })
            } else {
                setTitleFont(actionBar, title, project, null)
            }
        }
    }

    /**
     * Returns MESSAGE_ERROR with the message under the "error" key. It uses the same flag
     * stripping and three caller checks as finishWithMessage, with no try block.
     */
    fun finishWithError(error: String?, activity: Activity) {
        val intent = activity.intent!!
        removeReadWriteFlags(intent)
        if (isProjectPackageNameTrusted(activity) && isClassNameTrusted(intent, activity) && arePermissionsTrusted(intent)) {
            intent.putExtra(MESSAGE_TAG, MESSAGE_ERROR)
            intent.putExtra("error", error)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * Returns MESSAGE_NAVIGATE_UP with the number of activities to step back under
     * MESSAGE_NUMBERS_OF_BACK. For example, a count of 2 lets the receiver pass the request one
     * level further up.
     */
    fun finishWithNavigateUp(activity: Activity, numbersOfBack: Int) {
        val intent = activity.intent!!
        removeReadWriteFlags(intent)
        if (isProjectPackageNameTrusted(activity) && isClassNameTrusted(intent, activity) && arePermissionsTrusted(intent)) {
            intent.putExtra(MESSAGE_TAG, MESSAGE_NAVIGATE_UP)
            intent.putExtra(MESSAGE_NUMBERS_OF_BACK, numbersOfBack)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    fun hideNavigationTools(activity: AppCompatActivity) {
        // Does nothing when the activity has no support action bar; the same holds for
        // showNavigationTools.
        activity.supportActionBar?.hide()
    }

    /**
     * Each install method starts from the reader tint and overrides it with the project's tint
     * when present. Menu.add appends a new item on every call, so calling it twice gives two Close
     * items.
     */
    fun installCloseButton(menu: Menu, project: TWXProject?) {
        var fontColor = TWXReaderSettings.navBarTintColor()
        if (project?.navBarTintColor != null) {
            fontColor = TWXColorKit.parseColor(project.navBarTintColor!!)
        }

        val item = menu.add(0, K_CLOSE_MENU_ID, 0, "Close").apply {
            setIcon(R.drawable.ic_close)
            isChecked = true
            icon?.let { TWXDrawableKit.setTintColor(it, fontColor) }
        }
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    fun installDebugButton(menu: Menu, project: TWXProject?, isDebug: Boolean) {
        var fontColor = TWXReaderSettings.navBarTintColor()
        if (project?.navBarTintColor != null) {
            fontColor = TWXColorKit.parseColor(project.navBarTintColor!!)
        }
        // The order value 1 places this item after order-0 items. The icon shows whether debug
        // mode is on.
        menu.add(0, K_DEBUG_MENU_ID, 1, "Debug").apply {
            if (isDebug) {
                setIcon(R.drawable.ic_developer_mode)
            } else {
                setIcon(R.drawable.ic_phone)
            }
            isChecked = true
            icon?.let { TWXDrawableKit.setTintColor(it, fontColor) }
            this.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    /**
     * Uses K_DOWNLOADING_MENU_ID, which onOptionsItemSelected does not handle, so selecting this
     * item returns false.
     */
    fun installDownloadButton(menu: Menu, project: TWXProject?) {
        var fontColor = TWXReaderSettings.navBarTintColor()
        if (project?.navBarTintColor != null) {
            fontColor = TWXColorKit.parseColor(project.navBarTintColor!!)
        }
        menu.add(0, K_DOWNLOADING_MENU_ID, 0, "Downloading").apply {
            setIcon(R.drawable.ic_cloud_queue)
            isChecked = true
            icon?.let { TWXDrawableKit.setTintColor(it, fontColor) }
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    /**
     * Registers a spinner under K_TOC_MENU_ID, so installTocButton, which removes that id first,
     * replaces it. activity must be non-null because of the `!!` in the padding call.
     */
    fun installLoadingButton(activity: AppCompatActivity?, menu: Menu, project: TWXProject?) {
        var fontColor = TWXReaderSettings.navBarTintColor()
        if (project?.navBarTintColor != null) {
            fontColor = TWXColorKit.parseColor(project.navBarTintColor!!)
        }

        menu.add(0, K_TOC_MENU_ID, 0, "Loading").apply {
            val progressBar = ProgressBar(activity).apply {
                // The spinner gets 10 scaled pixels of right padding and a 30 by 30 scaled-pixel
                // size, all converted through TWXPixelKit.
                setPadding(0, 0, TWXPixelKit.scaledPixel(10f, activity!!), 0)
                layoutParams = ViewGroup.LayoutParams(
                    TWXPixelKit.scaledPixel(30f, activity), TWXPixelKit.scaledPixel(30f, activity)
                )
            }
            // SRC_IN keeps the spinner's shape and fills it with the tint. BlendModeColorFilter is
            // used from Q on, and the PorterDuff overload before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                progressBar.indeterminateDrawable.colorFilter = BlendModeColorFilter(fontColor, BlendMode.SRC_IN)
            } else {
                progressBar.indeterminateDrawable.setColorFilter(fontColor, PorterDuff.Mode.SRC_IN)
            }
            actionView = progressBar
            isChecked = true
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    /**
     * Unlike most install methods, this one needs a non-null project. The hamburger id is not
     * handled in onOptionsItemSelected, so its clicks must be handled elsewhere.
     */
    fun installMenuButton(menu: Menu, project: TWXProject) {
        var fontColor: Int = TWXReaderSettings.navBarTintColor()
        if (project.navBarTintColor != null) {
            fontColor = TWXColorKit.parseColor(project.navBarTintColor!!)
        }

        menu.add(0, K_HAMBURGER_MENU_ID, 2, "Hamburger Menu").apply {
            isChecked = true
            setIcon(R.drawable.ic_menu)
            icon?.let { TWXDrawableKit.setTintColor(it, fontColor) }
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    /**
     * The icon shows the offline state: a done cloud when content is offline, a download cloud
     * otherwise.
     */
    fun installOfflineButton(menu: Menu, project: TWXProject?, isOffline: Boolean) {
        var fontColor = TWXReaderSettings.navBarTintColor()
        if (project?.navBarTintColor != null) {
            fontColor = TWXColorKit.parseColor(project.navBarTintColor!!)
        }

        menu.add(0, K_OFFLINE_MENU_ID, 0, "Offline").apply {
            if (isOffline) {
                setIcon(R.drawable.ic_cloud_done)
            } else {
                setIcon(R.drawable.ic_cloud_download)
            }
            isChecked = true
            icon?.let { TWXDrawableKit.setTintColor(it, fontColor) }
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    /**
     * Selecting this item runs forceFullReloadWithHUD on the click listener through
     * onOptionsItemSelected.
     */
    fun installReloadButton(menu: Menu, project: TWXProject?) {
        var fontColor = TWXReaderSettings.navBarTintColor()
        if (project?.navBarTintColor != null) {
            fontColor = TWXColorKit.parseColor(project.navBarTintColor!!)
        }

        menu.add(0, K_RELOAD_MENU_ID, 0, "Reload").apply {
            setIcon(R.drawable.ic_refresh)
            icon?.let { TWXDrawableKit.setTintColor(it, fontColor) }
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            isChecked = true
        }
    }

    /**
     * Order 2 sorts this item after the order-0 and order-1 items.
     */
    fun installSettingsButton(menu: Menu, project: TWXProject?) {
        var fontColor = TWXReaderSettings.navBarTintColor()
        if (project?.navBarTintColor != null) {
            fontColor = TWXColorKit.parseColor(project.navBarTintColor!!)
        }
        menu.add(0, K_SETTINGS_MENU_ID, 2, "Settings").apply {
            isChecked = true
            setIcon(R.drawable.ic_settings)
            icon?.let { TWXDrawableKit.setTintColor(it, fontColor) }
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    /**
     * Selecting Share does anything only when project, collection and content item are all
     * non-null.
     */
    fun installShareButton(menu: Menu, project: TWXProject?) {
        var fontColor: Int = TWXReaderSettings.navBarTintColor()
        if (project?.navBarTintColor != null) {
            fontColor = TWXColorKit.parseColor(project.navBarTintColor!!)
        }

        menu.add(0, K_SHARE_MENU_ID, 1, "Share").apply {
            setIcon(R.drawable.ic_share)
            isChecked = true
            icon?.let { TWXDrawableKit.setTintColor(it, fontColor) }
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    /**
     * Removing K_TOC_MENU_ID first swaps out a loading spinner or an earlier TOC item that uses
     * the same id, so only one item with that id remains.
     */
    fun installTocButton(menu: Menu, project: TWXProject) {
        var fontColor = TWXReaderSettings.navBarTintColor()
        if (project.navBarTintColor != null) {
            fontColor = TWXColorKit.parseColor(project.navBarTintColor!!)
        }

        menu.removeItem(K_TOC_MENU_ID)
        val item = menu.add(0, K_TOC_MENU_ID, 1, "Table of Contents").apply {
            isChecked = true
            setIcon(R.drawable.ic_toc)
            icon?.let { TWXDrawableKit.setTintColor(it, fontColor) }
        }
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    /**
     * Dispatches on the item id. Settings returns whatever the navigator returns. Share, TOC and
     * reload return true, and Share does so even when it could not navigate.
     */
    fun onOptionsItemSelected(activity: Activity, launcher: ActivityResultLauncher<Intent>, clickListener: TWXMenuItemsClickListener, item: MenuItem, project: TWXProject?, collection: TWXCollection?, contentItem: TWXContentItem?): Boolean {
        when {
            item.itemId == K_SETTINGS_MENU_ID -> return TWXNavigator.navigateToSettingsForProject(project, collection, contentItem, activity, launcher)
            item.itemId == K_SHARE_MENU_ID -> {
                if (project != null && collection != null && contentItem != null) {
                    clickListener.onDetailPageHideTOC()
                    TWXNavigator.navigateToShare(project, collection, contentItem, activity)
                }
                return true
            }
            item.itemId == K_TOC_MENU_ID -> {
                clickListener.onDetailPageToggleTOC()
                return true
            }
            item.itemId == K_RELOAD_MENU_ID -> {
                clickListener.forceFullReloadWithHUD(launcher)
                return true
            }
            // Home finishes the activity but falls through to return false, so the system may also
            // handle the selection.
            item.itemId == android.R.id.home -> {
                activity.finish()
            }
        }
        return false
    }

    /**
     * The project value is lowercased first, so "Portrait" and "PORTRAIT" both lock portrait. Null
     * or any other value leaves the orientation unspecified.
     */
    fun setScreenOrientation(activity: Activity, project: TWXProject) {
        activity.requestedOrientation = when (project.supportedOrientations?.lowercase()) {
            "portrait" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * A null current focus is passed as is. Any exception from the input method service is logged
     * and not rethrown.
     */
    fun showKeyboard(activity: AppCompatActivity) {
        try {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(activity.currentFocus, InputMethodManager.SHOW_IMPLICIT)
        } catch (exception: Exception) {
            TWXLogger.error(exception)
        }
    }

    fun showNavigationTools(activity: AppCompatActivity) {
        activity.supportActionBar?.show()
    }

    /**
     * Holds the given callback, a Long that starts at 0 and a Timer reference that starts null;
     * the companion fixes TIME_INTERVAL at 500.
     */
    class GoBackContainer(private val callback: TWXCallback) {
        private var mBackPressed: Long = 0
        private var timer: Timer? = null
        companion object {
            private const val TIME_INTERVAL = 500
        }
    }
}
