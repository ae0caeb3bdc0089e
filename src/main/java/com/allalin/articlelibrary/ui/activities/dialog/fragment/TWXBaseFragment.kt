/*
 * Base class for fragments that take a project, collection and content item as parcelables from
 * their arguments and share one options menu and one web-view listener. onCreateView must run
 * first, as subclasses do by calling super, because it stores the host activity as the switcher
 * and fills the three fields that the menu tint and the listener read. The subclass's
 * getFragmentType picks which menu item, if any, is added. Selecting id 103 asks the switcher for
 * the settings screen, and any other id goes back one step.
 */
package com.allalin.articlelibrary.ui.activities.dialog.fragment

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXCustomVars
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXDrawableKit
import com.allalin.articlelibrary.kits.TWXJavaScriptKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity
import com.allalin.articlelibrary.ui.viewmodel.TWXFragmentSwitcher
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener

abstract class TWXBaseFragment : Fragment(), MenuProvider {

    /**
     * These three are filled from the arguments in onCreateView and stay null before that call or
     * when their key is absent.
     */
    var project: TWXProject? = null
    var collection: TWXCollection? = null
    var contentItem: TWXContentItem? = null

    /**
     * This is the host activity cast in onCreateView: null when the fragment has no activity, and
     * a ClassCastException when the activity does not implement TWXFragmentSwitcher.
     */
    var switcher: TWXFragmentSwitcher? = null

    /**
     * The result selects the items that onCreateMenu adds: REPORT_A_PROBLEM adds send (id 102),
     * PAYWALL adds settings (id 103), and ENTITLEMENT and OTHER add nothing.
     */
    abstract fun getFragmentType(): FragmentType

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clearing removes every item already in the menu, so only the items added below remain.
        menu.clear()

        var tintColor = Color.BLACK
        // A null project, or one without a navBarTintColor, keeps black.
        if (!project?.navBarTintColor.isNullOrEmpty()) {
            tintColor = TWXColorKit.parseColor(project?.navBarTintColor)
        }

        when (getFragmentType()) {
            FragmentType.REPORT_A_PROBLEM -> {
                val menuItem: MenuItem = menu.add(Menu.NONE, 102, 1, R.string.send)
                    .setIcon(R.drawable.ic_send)
                // The icon is tinted with SRC_IN, so its shape is drawn in the tint color.
                menuItem.icon?.let { TWXDrawableKit.setTintColorSrcIn(it, tintColor) }
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            FragmentType.PAYWALL -> {
                val menuItem: MenuItem = menu.add(Menu.NONE, 103, 0, R.string.settings_title)
                    .setIcon(R.drawable.ic_settings).setChecked(true)
                menuItem.icon?.let { TWXDrawableKit.setTintColorSrcIn(it, tintColor) }
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            }
            else -> {}
        }
    }

    /**
     * This returns true for every item, so every selection is reported as handled.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {

            /** Settings */
            103 -> {
                val bundle = Bundle()
                // The call goes through switcher!!, so it throws if onCreateView has not set a
                // switcher. The empty bundle carries no extras to the settings screen.
                switcher!!.switchFragment(0, "to_settings", bundle)
            }
            else -> {
                /** Back */
                if (requireActivity().supportFragmentManager.backStackEntryCount > 0) {
                    requireActivity().supportFragmentManager.popBackStack()
                } else {
                    requireActivity().finish()
                }
            }
        }

        return true
    }

    override fun onPrepareMenu(menu: Menu) {
    }

    override fun onMenuClosed(menu: Menu) {
    }

    open fun onSaveInstanceStateParent(): Bundle? {
        return null
    }

    /**
     * By default the back press is reported as not handled.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Both callbacks read project!!, which throws when project is null. That exception is caught
     * and logged.
     */
    val twxWebViewListener = object : TWXWebViewListener {

        override fun onSetCustomVars(url: String, context: Context) {

            // result starts as true, so if process throws, the host activity still does its full
            // reload below.
            var result = true
            try {
                result = TWXCustomVars.getInstance().process(context, Uri.parse(url), project!!.id)
            } catch (e: Exception) {
                TWXLogger.error(e)
            }

            if (result) {
                // Only these two activity types are reloaded; any other context is left as it is.
                if (context is TWXBrowseCollectionActivity) {
                    context.forceFullReloadWithHUD()
                } else if (context is TWXDetailCollectionActivity) {
                    context.forceFullReloadWithHUD()
                }
            }
        }

        override fun onGetCustomVars(url: String, view: WebView, context: Context) {
            try {
                TWXJavaScriptKit.runGetCustomVars(context, Uri.parse(url), view, project!!)
            } catch (e: Exception) {
                TWXLogger.error(e)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The switcher is set again on every view creation.
        switcher = activity as TWXFragmentSwitcher?

        val bundle = arguments
        // On API 33 and later, the typed getParcelable overload is used; older versions fall back
        // to the deprecated untyped one. requireArguments throws when the fragment has no
        // arguments.
        @Suppress("DEPRECATION")
        project = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("project", TWXProject::class.java)
        } else {
            requireArguments().getParcelable("project")
        }

        @Suppress("DEPRECATION")
        collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("collection", TWXCollection::class.java)
        } else {
            requireArguments().getParcelable("collection")
        }

        @Suppress("DEPRECATION")
        contentItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("contentItem", TWXContentItem::class.java)
        } else {
            requireArguments().getParcelable("contentItem")
        }

        // The base class builds no view: subclasses call super for the setup above and then return
        // their own view.
        return null
    }

    enum class FragmentType {
        REPORT_A_PROBLEM,
        PAYWALL,
        ENTITLEMENT,
        OTHER
    }

}
