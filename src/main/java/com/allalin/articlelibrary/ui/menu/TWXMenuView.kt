/*
 * Shows a project's hamburger-menu collection as a list above a bottom bar of icon buttons, built
 * on TWXCollectionView. The init block lays out the list area and the bar segments.
 * configureMenuView then loads the menu collection and its style through TWXDatabaseHelper,
 * restyles the bar when needed, creates the adapter on first use and passes the collection into
 * it. Button taps and the reload callback call launchAction with an action string on the hosting
 * activity, but only when it is one of five activity types; any other host ignores them.
 */
package com.allalin.articlelibrary.ui.menu

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.allalin.articlelibrary.ResourceIds
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXDebugKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity
import com.allalin.articlelibrary.ui.activities.collection.downloads.TWXDownloadsActivity
import com.allalin.articlelibrary.ui.activities.collection.library.TWXLibraryActivity
import com.allalin.articlelibrary.ui.activities.collection.search.TWXSearchActivity
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity
import com.allalin.articlelibrary.ui.collection.TWXCollectionView
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter
import com.allalin.articlelibrary.ui.collection.browse.adapter.TWXCollectionViewLayoutAdapter
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity

class TWXMenuView(
    activity: AppCompatActivity,
    val launcher: ActivityResultLauncher<Intent>,
    type: String,
    project: TWXProject,
    val twxWebViewListener: TWXWebViewListener
) : TWXCollectionView(
    "menu",
    activity,
    launcher,
    ResourceIds.string.empty,
    ResourceIds.string.error_view_nothing_here,
    ResourceIds.string.empty,
    object : TWXCallback {
        /**
         * Called back from the base view; it asks the host to run "reload" only when the host is
         * one of the five activity types listed, and does nothing otherwise.
         */
        override fun callback() {
            when (activity) {
                is TWXBrowseCollectionActivity -> {
                    activity.launchAction("reload")
                }
                is TWXDetailCollectionActivity -> {
                    activity.launchAction("reload")
                }
                is TWXDownloadsActivity -> {
                    activity.launchAction("reload")
                }
                is TWXSearchActivity -> {
                    activity.launchAction("reload")
                }
                is TWXLibraryActivity -> {
                    activity.launchAction("reload")
                }
            }
        }
    }
) {


    // The full-width bar paints only the background strip; the three segments below are separate
    // children laid over it, each as wide as its content, so buttons appear on top of the bar
    // color.
    private val bottomBar: LinearLayout = LinearLayout(activity)
    private val bottomBarLeft: LinearLayout = LinearLayout(activity)
    private val bottomBarCenter: LinearLayout = LinearLayout(activity)
    private val bottomBarRight: LinearLayout = LinearLayout(activity)

    // Compared in configureMenuView to decide whether the bar and empty view must be restyled;
    // while it is null, every configure call restyles.
    var myProject: TWXProject? = null


    init {
        project.hamburgerMenuWidth
        // An empty listener still makes the view clickable, so taps on the menu area are consumed
        // here instead of reaching views behind it.
        this.setOnClickListener {
        }
        this.gravity = Gravity.END

        // Margins are one scaled action-bar height: top and bottom for "detail", bottom only
        // otherwise, so the list ends where the bottom bar begins.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        if (type == "detail") {
            params.setMargins(0, TWXPixelKit.scaledPixel(TWXDeviceKit.getActionBarHeight(activity).toFloat(), activity), 0, TWXPixelKit.scaledPixel(TWXDeviceKit.getActionBarHeight(activity).toFloat(), activity))
        } else {
            params.setMargins(0, 0, 0, TWXPixelKit.scaledPixel(TWXDeviceKit.getActionBarHeight(activity).toFloat(), activity))
        }
        // The same params object is given to both views, so the empty view and the list always
        // share these margins.
        emptyView?.layoutParams = params
        layout?.layoutParams = params

        // The bar height uses the same scaled action-bar value as the list's bottom margin, so the
        // bar fills exactly the space left below the list.
        val barParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TWXPixelKit.scaledPixel(TWXDeviceKit.getActionBarHeight(activity).toFloat(), activity))
        barParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        this.addView(bottomBar, barParam)

        val barPLeft = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, TWXPixelKit.scaledPixel(TWXDeviceKit.getActionBarHeight(activity).toFloat(), activity))
        barPLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        barPLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        // Left and right segments are inset 5 scaled units from their edges; the center segment
        // has no margin and is centered horizontally.
        barPLeft.marginStart = TWXPixelKit.scaledPixel(5f, activity)
        this.addView(bottomBarLeft, barPLeft)
        val barPCenter = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, TWXPixelKit.scaledPixel(TWXDeviceKit.getActionBarHeight(activity).toFloat(), activity))
        barPCenter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        barPCenter.addRule(RelativeLayout.CENTER_IN_PARENT)
        this.addView(bottomBarCenter, barPCenter)
        val barPRight = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, TWXPixelKit.scaledPixel(TWXDeviceKit.getActionBarHeight(activity).toFloat(), activity))
        barPRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        barPRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        barPRight.marginEnd = TWXPixelKit.scaledPixel(5f, activity)
        this.addView(bottomBarRight, barPRight)

        // The adapter may still be null here; configureMenuView assigns it again once it has been
        // created.
        layout?.adapter = adapter
    }

    // Clears all three segments before adding buttons, so repeated calls replace the buttons
    // rather than stacking duplicates. The left segment is always left empty.
    internal fun configureActionBarBottom(backgroundColor: Int, iconColor: Int, context: Context) {
        bottomBar.setBackgroundColor(backgroundColor)
        bottomBarRight.removeAllViews()
        bottomBarLeft.removeAllViews()
        bottomBarCenter.removeAllViews()

        // These sizes are raw pixels, 100 by 100, unlike the bar height, which goes through
        // TWXPixelKit.scaledPixel.
        val headerParams = LinearLayout.LayoutParams(100, 100)
        headerParams.gravity = Gravity.CENTER_VERTICAL

        // Drawables and the view come from the view's own context; the context parameter is used
        // only for the settings label.
        val settingsButton = TWXMenuButton(this.context, this.context.getDrawable(ResourceIds.drawable.ic_settings), iconColor, context.getString(ResourceIds.string.settings_title))
        settingsButton.setOnClickListener(::onSettingsClick)
        bottomBarRight.addView(settingsButton, headerParams)
        // The debug button is added only in debug mode, so the center segment is empty in other
        // builds.
        if (TWXDebugKit.isDebugMode()) {
            val debugButton = TWXMenuButton(this.context, this.context.getDrawable(ResourceIds.drawable.ic_phone), iconColor, "Debug")
            debugButton.setOnClickListener(::onDebugClick)
            bottomBarCenter.addView(debugButton, headerParams)
        }
    }

    fun configureMenuView(
        activity: AppCompatActivity?,
        project: TWXProject,
        listener: TWXBaseCollectionAdapter.CollectionAdapterListener?) {

        // executeQuery builds a Data object from the database and onResult receives that object to
        // update the views.
        TWXDatabaseHelper.executeTask(activity, object : RoomCallback<Any?> {
            override fun executeQuery(database: TWXDatabase): Any {
                val data = Data()
                // The collection lookup may return null; the style is looked up only when a
                // collection was found, so style stays null otherwise.
                data.collection = database.collectionsDao()!!.getHamburgerMenuCollection(project.id)
                val c = data.collection
                if (c != null) {
                    data.style = database.collectionStyleDao()!!.getFromCollectionStyleId(project.id, c.collectionStyleId)
                    // Forces vertical scrolling on the loaded style object whatever the stored
                    // value is; the change is not written back here.
                    data.style?.scrollDirection = "vertical"
                }
                return data
            }

            override fun onResult(output: Any?) {
                if (output is Data) {
                    // With no collection or no style, the view reports a size of 0 to onSizeResize
                    // and skips all further setup.
                    if ((output.collection == null) || (output.style == null)) {
                        onSizeResize(0, true)
                        return
                    }

                    val p = myProject
                    // Restyling runs when myProject is null or when any of the three nav-bar
                    // colors or offline mode differ from the new project.
                    if (p == null || p.navBarForegroundColor != project.navBarForegroundColor || p.navBarBackgroundColor != project.navBarBackgroundColor || p.navBarTintColor != project.navBarTintColor || p.offlineMode != project.offlineMode) {
                        // The tint color is used for the icons; the background color goes to the
                        // bar strip.
                        val color = TWXColorKit.parseColor(project.navBarTintColor)
                        emptyView?.configureWithCollection(project, output.style)
                        configureActionBarBottom(TWXColorKit.parseColor(project.navBarBackgroundColor), color, this@TWXMenuView.context)
                    }

                    // The adapter is created only once, so the activity, listener and project from
                    // the first successful call stay in it; later calls pass only the collection,
                    // style and entitlement token.
                    if (adapter == null) {
                        adapter = TWXCollectionViewLayoutAdapter("menu", project, activity, listener, twxWebViewListener, launcher)
                        layout?.adapter = adapter
                    }
                    // The layout manager is set from the style after its scroll direction was
                    // forced to vertical.
                    setLayoutManager(activity, output.style)
                    // Style was checked for null above; both scrollbar flags follow the same
                    // showScrollbars value.
                    this@TWXMenuView.layout?.isHorizontalScrollBarEnabled = output.style!!.showScrollbars
                    this@TWXMenuView.layout?.isVerticalScrollBarEnabled = output.style!!.showScrollbars
                    (this@TWXMenuView.adapter as TWXCollectionViewLayoutAdapter).updateCollectionAndStyle(output.collection, output.style, project.entitlementToken)
                }
            }
        })

    }

    // Asks the host activity to run "settings" when it is one of the five activity types; any
    // other host ignores the tap.
    fun onSettingsClick(view: View) {
        when (activity) {
            is TWXBrowseCollectionActivity -> {
                (activity as TWXBrowseCollectionActivity).launchAction("settings")
            }
            is TWXDetailCollectionActivity -> {
                (activity as TWXDetailCollectionActivity).launchAction("settings")
            }
            is TWXDownloadsActivity -> {
                (activity as TWXDownloadsActivity).launchAction("settings")
            }
            is TWXSearchActivity -> {
                (activity as TWXSearchActivity).launchAction("settings")
            }
            is TWXLibraryActivity -> {
                (activity as TWXLibraryActivity).launchAction("settings")
            }
        }
    }

    // Same routing as onSettingsClick, with the "debug" action; reached only through the button
    // added in debug mode.
    fun onDebugClick(view: View) {
        when (activity) {
            is TWXBrowseCollectionActivity -> {
                (activity as TWXBrowseCollectionActivity).launchAction("debug")
            }
            is TWXDetailCollectionActivity -> {
                (activity as TWXDetailCollectionActivity).launchAction("debug")
            }
            is TWXDownloadsActivity -> {
                (activity as TWXDownloadsActivity).launchAction("debug")
            }
            is TWXSearchActivity -> {
                (activity as TWXSearchActivity).launchAction("debug")
            }
            is TWXLibraryActivity -> {
                (activity as TWXLibraryActivity).launchAction("debug")
            }
        }
    }

    // Carries the query result from executeQuery to onResult; style is null whenever collection is
    // null.
    class Data {
        var collection: TWXCollection? = null
        var style: TWXCollectionStyle? = null
    }
}
