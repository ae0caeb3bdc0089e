/*
 * Provides the behaviour shared by the reader's activities: lifecycle hooks that switch
 * FLAG_SECURE and run project startup, foreground and background tasks, a bridge that answers web
 * view geolocation requests after the runtime permission prompt, drawer state tracking, and
 * helpers that install toolbar menu buttons and animate their tints. Subclasses fill project,
 * collection and contentItem, and onResume and onPause read project each time, so the
 * project-dependent steps run only while it is set. Each install* helper stores the menu it
 * receives in optionsMenu, which the tint animators and configureWithProject read later.
 * Geolocation callbacks wait in geoCallbacks until onRequestPermissionsResult answers all of them
 * with one result.
 */
package com.allalin.articlelibrary.ui.activities.base

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.util.ArrayMap
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.GeolocationPermissions
import android.webkit.WebView

import androidx.appcompat.widget.Toolbar

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.RoomExceptionListener
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXCustomVars
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXDrawableKit
import com.allalin.articlelibrary.kits.TWXJavaScriptKit
import com.allalin.articlelibrary.kits.TWXTranslationKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.kits.core.TWXTasks
import com.allalin.articlelibrary.ui.TWXReaderApplication
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener
import com.allalin.pageslibrary.views.webview.TWXWebView

import androidx.appcompat.app.AppCompatActivity

import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout

/**
 * This TWXBaseActivity can perform some database tasks, settings read/write flags depending on
 * Project type and so much more.
 */
abstract class TWXBaseActivity : AppCompatActivity(), RoomExceptionListener, TWXWebView.TWXGeoPermissionListener, DrawerLayout.DrawerListener
{
    // When null, lifecycle tasks, FLAG_SECURE switching and the project tint override are skipped,
    // while the web view listener's project!! throws inside its try block and is logged.
    var project: TWXProject? = null
    var contentItem: TWXContentItem? = null
    var collection: TWXCollection? = null
    // Holds the last menu given to any install* helper; menuItemEnableAlViewsAgain and
    // menuItemEnableOnlyOne iterate it, and configureWithProject passes it on.
    var optionsMenu: Menu? = null

    var itemPageNumber: Int = 0
    var showBackButton = true
    var isDrawerOpen = false
        // Written only by onDrawerOpened and onDrawerClosed, so it stays false while a drawer is
        // sliding open.
        private set
    // Created on the first request that needs the permission. Keys are web origins, so a second
    // request from the same origin replaces the earlier callback.
    private var geoCallbacks: ArrayMap<String?, GeolocationPermissions.Callback?>? = null
    // -1 means the table-of-contents count has not been queried yet. After the first query it
    // caches the count, so later installTocButton calls skip the database.
    private var tocCount = -1
    var isLoadingBackground = false

    var actionBarTitle: String? = null

    // Empty hook for subclasses, reached from the drawer callbacks below; it can run several times
    // for one opening.
    open fun onPreDrawerOpen()
    {
    }

    open fun onPreDrawerClosed()
    {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        // The cast is nullable, so a layout without an action_bar view skips the centring and
        // still builds the menu.
        val toolbar = findViewById<View>(R.id.action_bar) as Toolbar?
        if (toolbar != null)
        {
            for (i in 0 until toolbar.childCount)
            {
                val view = toolbar.getChildAt(i)
                val layoutParams = view.layoutParams

                if (layoutParams is Toolbar.LayoutParams)
                {
                    // Only children using Toolbar.LayoutParams are centred vertically; children
                    // with other params keep their layout.
                    layoutParams.gravity = Gravity.CENTER_VERTICAL
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume()
    {
        super.onResume()
        // FLAG_SECURE is cleared here and added again in onPause, so for projects with
        // blurWhenInBackground the window is protected only while the activity is not resumed.
        project?.let {
            if (it.blurWhenInBackground)
            {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }

        val application = application
        if (application is TWXReaderApplication)
        {
            if (application.isWasInBackground)
            {
                project?.let {
                    TWXTasks.performEnterForegroundTasks(this, it)
                }
            }
            // Called on every resume, pairing with the startActivityTransitionTimer call in
            // onPause.
            application.stopActivityTransitionTimer()
        }

        project?.let {
            // Startup tasks run on every resume, not only on the first launch.
            TWXTasks.performStartupTasks(this, it)
        }

        // Asks the system to rebuild the options menu so onCreateOptionsMenu runs again with the
        // current project.
        invalidateOptionsMenu()
    }

    override fun onPause()
    {
        super.onPause()
        project?.let {
            if (it.blurWhenInBackground)
            {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }

        val application = application
        if (application is TWXReaderApplication)
        {
            // The callback fires only if no activity stops the timer in time, which marks the app
            // as backgrounded. It reads project when it fires and skips the tasks if none is set.
            application.startActivityTransitionTimer(object : TWXCallback
            {
                override fun callback()
                {
                    project?.let {
                        TWXTasks.performEnterBackgroundTasks(this@TWXBaseActivity, it)
                    }
                }
            })
        }
    }

    open fun onBackDispatched()
    {
        // Default back handling; subclasses may override it to act before or instead of
        // dispatching.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 120 is the request code used for the location permission request
        if (requestCode == 120)
        {
            // An empty grantResults, as when the request is cancelled, counts as a denial. Each
            // stored origin gets the same answer, with the last argument false so the decision is
            // not kept by the web view.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                geoCallbacks?.forEach { (origin, callback) ->
                    callback!!.invoke(origin, true, false)
                }
            }
            else
            {
                geoCallbacks?.forEach { (origin, callback) ->
                    callback!!.invoke(origin, false, false)
                }
            }
        }
    }

    override fun geoPermissionListener(origin: String, callback: GeolocationPermissions.Callback)
    {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        // When the permission is already granted the web view is answered at once. Otherwise the
        // system prompt is shown and the callback waits for onRequestPermissionsResult with the
        // same code 120.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(permission),
                120
            )

            if (geoCallbacks == null)
            {
                geoCallbacks = ArrayMap()
            }
            geoCallbacks!![origin] = callback
        }
        else
        {
            callback!!.invoke(origin, true, false)
        }
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float)
    {
    }

    override fun onDrawerOpened(drawerView: View)
    {
        onPreDrawerOpen()
        isDrawerOpen = true
    }

    override fun onDrawerClosed(drawerView: View)
    {
        onPreDrawerClosed()
        isDrawerOpen = false
    }

    // When idle, the hook matching the current state runs again. While dragging or settling from a
    // closed drawer, onPreDrawerOpen runs early so subclasses can prepare before the drawer shows.
    // Example: opening a closed drawer gives state 1 with isDrawerOpen false, which calls
    // onPreDrawerOpen; onDrawerOpened calls it again; the final idle state calls it a third time.
    override fun onDrawerStateChanged(newState: Int)
    {
        // 0: the drawer is idle
        if (newState == 0)
        {
            if (isDrawerOpen)
            {
                onPreDrawerOpen()
            }
            else
            {
                onPreDrawerClosed()
            }
        }
        else
        {
            if (!isDrawerOpen)
            {
                onPreDrawerOpen()
            }
        }
    }


    open fun configureWithProject(project: TWXProject?, showBack: Boolean, title: String?)
    {
        // Passes the action bar and the current optionsMenu to the kit, so calling this before any
        // install* helper passes a null menu.
        TWXActivityKit.configureWithProject(
            this,
            supportActionBar,
            optionsMenu,
            project,
            showBack,
            title
        )
    }

    fun setOptionActionBar(showBack: Boolean, title: String?)
    {
        // Posted to the UI thread, so callers on other threads may use it.
        runOnUiThread { applyActionBarOption(this, showBack, title) }
    }

    fun showNavigationTools()
    {
        TWXActivityKit.showNavigationTools(this)
    }

    fun hideNavigationTools()
    {
        TWXActivityKit.hideNavigationTools(this)
    }

    fun installTocButton(optionsMenu: Menu?, collection: TWXCollection, project: TWXProject)
    {
        this.optionsMenu = optionsMenu
        // The first call queries the count asynchronously and adds the button in onResult to the
        // menu captured here, and only when more than one entry exists. Example: a count of 1 adds
        // no button, and later calls with the cached 1 skip both the query and the button.
        if (tocCount == -1)
        {
            TWXDatabaseHelper.executeTask(this, object : RoomCallback<Int>
            {
                override fun executeQuery(database: TWXDatabase): Int
                {
                    return database.itemDao()!!.getCountToc(project.id, collection.id)
                }

                override fun onResult(o: Any?)
                {
                    // The count is cached even when it is 1 or less, so the database is queried
                    // once per activity instance.
                    tocCount = o as Int
                    if (tocCount > 1)
                    {
                        TWXActivityKit.installTocButton(optionsMenu!!, project)
                    }
                }
            })
        }
        else if (tocCount > 1)
        {
            TWXActivityKit.installTocButton(optionsMenu!!, project)
        }
    }

    fun installShareButton(optionsMenu: Menu?, project: TWXProject)
    {
        this.optionsMenu = optionsMenu

        // The menu is stored even when sharing is off and no button is added.
        if (project.allowSocialSharing)
        {
            TWXActivityKit.installShareButton(optionsMenu!!, project)
        }
    }

    fun installSettingsButton(optionsMenu: Menu?, project: TWXProject?)
    {
        this.optionsMenu = optionsMenu

        TWXActivityKit.installSettingsButton(optionsMenu!!, project)
    }

    fun installMenuButton(optionsMenu: Menu?, project: TWXProject?)
    {
        this.optionsMenu = optionsMenu

        TWXActivityKit.installMenuButton(optionsMenu!!, project!!)
    }

    fun installReloadButton(optionsMenu: Menu?, project: TWXProject?)
    {
        this.optionsMenu = optionsMenu

        TWXActivityKit.installReloadButton(optionsMenu!!, project)
    }

    fun installOfflineButton(optionsMenu: Menu?, project: TWXProject?, show: Boolean?)
    {
        this.optionsMenu = optionsMenu

        TWXActivityKit.installOfflineButton(optionsMenu!!, project, show!!)
    }

    fun installDownloadButton(optionsMenu: Menu?, project: TWXProject?)
    {
        this.optionsMenu = optionsMenu

        TWXActivityKit.installDownloadButton(optionsMenu!!, project)
    }

    fun installCloseButton(optionsMenu: Menu?, project: TWXProject?)
    {
        this.optionsMenu = optionsMenu

        TWXActivityKit.installCloseButton(optionsMenu!!, project)
    }

    fun installLoadingButton(optionsMenu: Menu?)
    {
        this.optionsMenu = optionsMenu

        // Unlike the other helpers, this one passes the activity itself and no project.
        TWXActivityKit.installLoadingButton(this, optionsMenu!!, null)
    }

    fun installDebugButton(optionsMenu: Menu?, project: TWXProject?, visibility: Boolean)
    {
        this.optionsMenu = optionsMenu

        TWXActivityKit.installDebugButton(optionsMenu!!, project, visibility)
    }

    fun menuItemEnableAlViewsAgain()
    {
        // The tint defaults to the reader setting and is replaced by the project's parsed
        // navBarTintColor when a project is set.
        var tintColor = TWXReaderSettings.navBarTintColor()

        val project = this.project
        if (project != null)
        {
            tintColor = TWXColorKit.parseColor(project.navBarTintColor)
        }

        val menu = optionsMenu
        if (menu != null)
        {
            for (i in 0 until menu.size())
            {
                val menuItem = optionsMenu!!.getItem(i)
                val initialValue = Color.GRAY
                // The checked flag marks an item as tinted. Only unchecked items are checked and
                // fade from gray to the tint over 300 ms, so a repeated call leaves items that are
                // already enabled alone.
                if (!menuItem.isChecked)
                {
                    menuItem.setChecked(true)
                    val valueAnimator = ValueAnimator.ofArgb(initialValue, tintColor)
                    valueAnimator.addUpdateListener { tintIconAgain(menuItem, it) }
                    valueAnimator.duration = 300
                    valueAnimator.start()
                }
            }
        }
    }

    fun menuItemEnableOnlyOne(itemId: Int)
    {
        var tintColor = TWXReaderSettings.navBarTintColor()

        val project = this.project
        if (project != null)
        {
            tintColor = TWXColorKit.parseColor(project.navBarTintColor)
        }

        val menu = optionsMenu
        if (menu != null)
        {
            for (i in 0 until menu.size())
            {
                val menuItem = optionsMenu!!.getItem(i)
                val initialValue = tintColor
                val targetValue = Color.GRAY
                // Checked items other than itemId are unchecked and fade from the tint to gray.
                // The item with itemId fades from gray to the tint only if it was unchecked.
                // Example: with A and B checked, calling it for B fades only A to gray and leaves
                // B unchanged.
                if (menuItem.itemId != itemId && menuItem.isChecked)
                {
                    menuItem.setChecked(false)
                    val valueAnimator = ValueAnimator.ofArgb(initialValue, targetValue)
                    valueAnimator.addUpdateListener { tintIconForOther(menuItem, it) }
                    valueAnimator.duration = 300
                    valueAnimator.start()
                }
                else if (menuItem.itemId == itemId)
                {
                    if (!menuItem.isChecked)
                    {
                        menuItem.setChecked(true)
                        val valueAnimator = ValueAnimator.ofArgb(targetValue, initialValue)
                        valueAnimator.addUpdateListener { tintIconForOne(menuItem, it) }
                        valueAnimator.duration = 300
                        valueAnimator.start()
                    }
                }
            }
        }
    }

    // Looks the string up through the translation kit with this activity as context.
    fun translate(resourceID: Int): String
    {
        return TWXTranslationKit.translate(this, resourceID)
    }

    // project is read when each callback runs, not when the listener is built.
    val twxWebviewListener: TWXWebViewListener = object : TWXWebViewListener
    {
        override fun onGetCustomVars(url: String, view: WebView, context: Context)
        {
            try
            {
                val uri = Uri.parse(url)
                // Any failure, a null project included, is logged instead of being thrown into the
                // web view.
                TWXJavaScriptKit.runGetCustomVars(context, uri, view, project!!)
            }
            catch (e: Exception)
            {
                TWXLogger.error(e)
            }
        }

        override fun onSetCustomVars(url: String, context: Context)
        {
            // Starts true, so when processing throws the page still reloads.
            var performReload = true
            try
            {
                val uri = Uri.parse(url)
                performReload = TWXCustomVars.getInstance().process(context, uri, project!!.id)
            }
            catch (e: Exception)
            {
                TWXLogger.error(e)
            }

            if (performReload)
            {
                // Only these two activity types reload; in any other context the vars are just
                // processed.
                if (context is TWXBrowseCollectionActivity)
                {
                    context.forceFullReloadWithHUD()
                }
                else if (context is TWXDetailCollectionActivity)
                {
                    context.forceFullReloadWithHUD()
                }
            }
        }
    }

    companion object
    {
        // Shared by all activities through the companion object and not read in this file.
        var isReloadData = false

        // Each update copies the animator's current ARGB value onto the item's icon; items without
        // an icon are skipped.
        @JvmStatic fun tintIconAgain(item: MenuItem, animator: ValueAnimator)
        {
            val tintValue = animator.animatedValue as Int
            val `object` = item.icon
            if (`object` != null)
            {
                TWXDrawableKit.setTintColor(`object`, tintValue)
            }
        }

        // Same tinting as tintIconAgain, used for the item chosen in menuItemEnableOnlyOne.
        @JvmStatic fun tintIconForOne(item: MenuItem, animator: ValueAnimator)
        {
            val tintValue = animator.animatedValue as Int
            val `object` = item.icon
            if (`object` != null)
            {
                TWXDrawableKit.setTintColor(`object`, tintValue)
            }
        }

        // Same tinting again, used for the items that menuItemEnableOnlyOne fades to gray.
        @JvmStatic fun tintIconForOther(item: MenuItem, animator: ValueAnimator)
        {
            val tintValue = animator.animatedValue as Int
            val `object` = item.icon
            if (`object` != null)
            {
                TWXDrawableKit.setTintColor(`object`, tintValue)
            }
        }

        private fun applyActionBarOption(activity: TWXBaseActivity, showBackButton: Boolean, title: String?)
        {
            // Only stores the flag; the action bar's up button is left as it is here.
            activity.showBackButton = showBackButton
            if (title != null)
            {
                activity.supportActionBar?.setTitle(title)
            }
            else
            {
                // A null title sets a single space, which blanks the title shown in the action
                // bar.
                activity.supportActionBar?.setTitle(" ")
            }
        }
    }
}
