/*
 * Hosts one of several dialog fragments (settings, report a problem, entitlements, paywall,
 * website) in a single activity under a toolbar styled from a TWXProject read from the launch
 * intent. onCreate picks the first fragment from saved state or the intent, and switchFragment
 * swaps it into the container, passing the intent extras plus optional custom or saved bundles as
 * arguments. Menu building, menu clicks and back presses go to the current fragment first, with
 * the activity as fallback. updateTitle may load the project's title font through the Room helper
 * before styling the title, and finish sets a result from defaultBackAction and the showing
 * fragment.
 */
package com.allalin.articlelibrary.ui.activities.dialog

import androidx.core.view.MenuProvider
import androidx.core.content.IntentCompat

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.transition.Fade
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.balysv.materialmenu.MaterialMenuDrawable

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCustomFont
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.databinding.ActivityLayoutDialogBinding
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXDrawableKit
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.activities.base.TWXBaseActivity
import com.allalin.articlelibrary.ui.activities.dialog.fragment.TWXBaseFragment
import com.allalin.articlelibrary.ui.activities.dialog.fragment.TWXEntitlementsFragment
import com.allalin.articlelibrary.ui.activities.dialog.fragment.TWXPaywallFragment
import com.allalin.articlelibrary.ui.activities.dialog.fragment.TWXReportAProblemFragment
import com.allalin.articlelibrary.ui.activities.dialog.fragment.TWXSettingsFragment
import com.allalin.articlelibrary.ui.activities.dialog.fragment.TWXWebsiteFragment
import com.allalin.articlelibrary.ui.base.TWXCustomTypefaceSpan
import com.allalin.articlelibrary.ui.viewmodel.TWXFragmentSwitcher

/**
 * Acts as the TWXFragmentSwitcher for its fragments and listens to its own back stack so that each
 * push or pop rebuilds the toolbar menu.
 */
class TWXDialogActivity : TWXBaseActivity(), TWXFragmentSwitcher, FragmentManager.OnBackStackChangedListener {

    private lateinit var binding: ActivityLayoutDialogBinding

    /**
     * Typeface for the toolbar title. It stays null until updateTitle loads it from the database;
     * once set, later updateTitle calls reuse it and skip the query.
     */
    private var projectToolbarFont: Typeface? = null

    /**
     * Comes from the "default_back_action" intent extra and defaults to TWX_ENTITLEMENTS_FRAGMENT
     * (2). finish writes it into the result intent under the MESSAGE extra.
     */
    private var defaultBackAction = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val enterAnimation: Animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left)
        val exitAnimation: Animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right)
        enterAnimation.setDuration(500)
        exitAnimation.setDuration(500)
        defaultBackAction = intent.getIntExtra("default_back_action", TWX_ENTITLEMENTS_FRAGMENT)
        var fragmentId = 0
        // Saved state wins over the intent, so after recreation the fragment recorded by
        // onSaveInstanceState comes back. Otherwise the intent's ARG_START_FRAGMENT_ID is used,
        // and 0 (TWX_SETTINGS_FRAGMENT) is the fallback. A saved -1 (empty container) maps to no
        // fragment in switchFragment.
        fragmentId = if (savedInstanceState != null) savedInstanceState.getInt(SAVED_INSTANCE_LAST_STATE, 0)
        else if (intent != null) intent.getIntExtra(ARG_START_FRAGMENT_ID, 0)
        else 0
        binding = ActivityLayoutDialogBinding.inflate(layoutInflater)
        setSupportActionBar(binding.actionBar)
        @Suppress("DEPRECATION")
        project = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) IntentCompat.getParcelableExtra(intent, "project", TWXProject::class.java) else intent.getParcelableExtra("project")
        setContentView(binding.root)
        configureWithProject(project, false, "")
        binding.actionBar.setTitleTextAppearance(this, R.style.MaterialAlertDialog)
        project?.let { project ->
            materialMenu = if (project.navBarTintColor?.isNotEmpty() == true) {
                val navBarColor: Int = TWXColorKit.parseColor(project.navBarTintColor)

                MaterialMenuDrawable(this, navBarColor, MaterialMenuDrawable.Stroke.THIN)
            } else {
                MaterialMenuDrawable(this, Color.BLACK, MaterialMenuDrawable.Stroke.THIN)
            }
        }

        if (materialMenu != null) {
            // Starts as a close X. updateTitleAndFontIsLoaded later animates it to an arrow when
            // exactly one back stack entry exists.
            materialMenu?.setIconState(MaterialMenuDrawable.IconState.X)
            materialMenu?.setTransformationDuration(500)
            binding.actionBar.navigationIcon = materialMenu
            binding.actionBar.navigationContentDescription = getString(R.string.close_button)
        }
        // On recreation the fragment's own saved bundle is passed along and ends up in its
        // arguments under TWX_ARG_SAVED_INSTANCE. In both paths the title is null, so the first
        // fragment is never added to the back stack.
        if (savedInstanceState != null) switchFragment(fragmentId, null, savedInstanceState.getBundle(SAVED_INSTANCE_FRAGMENT_BUNDLE), null)
        else switchFragment(fragmentId, null, null)
        // Bound to the RESUMED state, so this provider contributes to the menu only while the
        // activity is resumed.
        addMenuProvider(
            object: MenuProvider {

                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    // Is -1 when the container is empty or holds a fragment type that
                    // getFragmentId does not know.
                    val activeFragmentId = getFragmentId(supportFragmentManager.findFragmentById(R.id.fragment_manager))

                    // Same tint rule as the navigation icon: a non-empty project colour is parsed,
                    // and anything else falls back to black.
                    val navBarTintColor = project?.run {
                          if (navBarTintColor?.isNotEmpty() == true) { TWXColorKit.parseColor(navBarTintColor) } else { Color.BLACK }
                    } ?: Color.BLACK

                    //Add custom menu items
                    when (activeFragmentId) {

                        TWX_REPORT_A_PROBLEM_FRAGMENT -> {
                            // Send action with order 1, always shown in the toolbar and tinted to
                            // match the navigation icon.
                            val menuItem = menu.add(Menu.NONE, MENU_ITEM_SEND, 1, R.string.send).setIcon(R.drawable.ic_send)
                            menuItem.icon?.let {
                                    icon ->
                                TWXDrawableKit.setTintColorSrcIn(icon, navBarTintColor)
                            }
                            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        }

                        // The entitlements and paywall fragments share a settings action with
                        // order 0, shown only if the toolbar has room.
                        TWX_ENTITLEMENTS_FRAGMENT, TWX_PAYWALL_FRAGMENT -> {
                            val menuItem = menu.add(
                                Menu.NONE,
                                MENU_ITEM_SETTINGS,
                                0,
                                R.string.settings_title
                            )
                            menuItem.isChecked = true
                            menuItem.setIcon(R.drawable.ic_settings)
                            menuItem.icon?.let {
                                    icon ->
                                TWXDrawableKit.setTintColorSrcIn(icon, navBarTintColor)
                            }
                            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                        }
                    }
                    menu.clear()
                    // When the current fragment implements MenuProvider, it fills the menu itself.
                    val fragment = supportFragmentManager.findFragmentById(R.id.fragment_manager)
                    if (fragment is MenuProvider) fragment.onCreateMenu(menu, menuInflater)
                }

                override fun onPrepareMenu(menu: Menu) {}

                // A fragment that is a MenuProvider gets every click, and its return value is
                // final, so home is not handled here for such fragments. For other fragments, home
                // runs the same back path as a back press.
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    val fragment = supportFragmentManager.findFragmentById(R.id.fragment_manager)
                    return if (fragment is MenuProvider) fragment.onMenuItemSelected(menuItem)
                    else if (menuItem.itemId == android.R.id.home) {
                        onBackDispatched()
                        true
                    } else false
                }
                override fun onMenuClosed(menu: Menu) {}
            }
        , this@TWXDialogActivity, Lifecycle.State.RESUMED)
    }

    /**
     * Saves the current fragment id and the fragment's own bundle, which onCreate hands back
     * through switchFragment. The nullable cast accepts an empty container but requires any
     * fragment there to be a TWXBaseFragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(SAVED_INSTANCE_LAST_STATE, getCurrentFragmentId())
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_manager) as TWXBaseFragment?
        if (fragment != null) {
            val bundle = fragment.onSaveInstanceStateParent()
            if (bundle != null) outState.putBundle(SAVED_INSTANCE_FRAGMENT_BUNDLE, bundle)
        }
        super.onSaveInstanceState(outState)
    }


    /**
     * Entry point for fragments. A non-null title adds the switch to the back stack under that
     * name, so back returns to the previous fragment.
     */
    override fun switchFragment(fragmentId: Int, title: String?, customArguments: Bundle?) {
        switchFragment(fragmentId, title, null, customArguments)
    }

    private fun switchFragment(fragmentId: Int, title: String?, savedInstanceBundle: Bundle?, customArguments: Bundle? = null) {
        val fragmentManager: FragmentManager = supportFragmentManager
        // Ensures back stack changes reach onBackStackChanged, which rebuilds the menu.
        fragmentManager.addOnBackStackChangedListener(this)
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Ids 3 (error) and 4 (paywall) both create a paywall fragment. Any other unknown id gives
        // null: nothing is committed, but the menu is still invalidated.
        val newFragment = when(fragmentId) {

            TWX_WEBVIEW_FRAGMENT -> TWXWebsiteFragment()

            TWX_ERROR_FRAGMENT, TWX_PAYWALL_FRAGMENT -> TWXPaywallFragment()

            TWX_ENTITLEMENTS_FRAGMENT -> TWXEntitlementsFragment()

            TWX_SETTINGS_FRAGMENT -> TWXSettingsFragment()

            TWX_REPORT_A_PROBLEM_FRAGMENT -> TWXReportAProblemFragment()
            else -> null
        }

        if (newFragment != null) {
            if (R.id.fragment_manager == 0) throw IllegalArgumentException("Must use non-zero containerViewId") else fragmentTransaction.replace(R.id.fragment_manager, newFragment, null)
            // Arguments begin as the intent extras. If the intent has none, arguments stay null
            // and both the custom and saved bundles below are dropped, because each put requires
            // non-null arguments.
            newFragment.arguments = intent.extras
            if (customArguments != null && newFragment.arguments != null) newFragment.requireArguments().putBundle(TWX_ARG_CUSTOM, customArguments)
            if (savedInstanceBundle != null && newFragment.arguments != null) newFragment.requireArguments().putBundle(TWX_ARG_SAVED_INSTANCE, savedInstanceBundle)
            // All four transitions are 250 ms fades, so entering, leaving and back-stack pops look
            // alike.
            val enterTransition = Fade(Fade.IN)
            enterTransition.setDuration(250)
            newFragment.enterTransition = enterTransition
            val exitTransition = Fade(Fade.OUT)
            exitTransition.setDuration(250)
            newFragment.exitTransition = exitTransition
            val reenterTransition = Fade(Fade.IN)
            reenterTransition.setDuration(250)
            newFragment.reenterTransition = reenterTransition
            val returnTransition = Fade(Fade.OUT)
            returnTransition.setDuration(250)
            newFragment.returnTransition = returnTransition
            // Only titled switches can be popped. The back stack count also drives the arrow-or-X
            // icon in the title update.
            if (title != null) {
                fragmentTransaction.addToBackStack(title)
            }

            fragmentTransaction.commit()
        }
        invalidateOptionsMenu()
    }

    /**
     * Reverse of switchFragment's mapping. A paywall fragment always reports 4, even when it was
     * opened with id 3.
     */
    private fun getFragmentId(fragment: Fragment?): Int {
        return when(fragment) {

            is TWXSettingsFragment -> TWX_SETTINGS_FRAGMENT

            is TWXWebsiteFragment -> TWX_WEBVIEW_FRAGMENT

            is TWXPaywallFragment -> TWX_PAYWALL_FRAGMENT

            is TWXEntitlementsFragment -> TWX_ENTITLEMENTS_FRAGMENT

            is TWXReportAProblemFragment -> TWX_REPORT_A_PROBLEM_FRAGMENT

            else -> -1
        }
    }

    fun getCurrentFragmentId(): Int {
        return getFragmentId(supportFragmentManager.findFragmentById(R.id.fragment_manager))
    }

    private var materialMenu: MaterialMenuDrawable? = null

    /**
     * The fragment gets the first chance. Returning false means it did not consume the back press,
     * and the base class handling runs instead.
     */
    override fun onBackDispatched() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_manager)
        if (fragment is TWXBaseFragment) {
            if (!fragment.onBackPressed()) {
                super.onBackDispatched()
            }
        } else {
            super.onBackDispatched()
        }
    }



    override fun onBackStackChanged() {
        invalidateOptionsMenu()
    }

    /**
     * Reports every touch on the activity as unhandled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    /**
     * A null exception shows nothing. Otherwise its message is shown through TWXAlerter.
     */
    override fun onDatabaseError(e: Exception?) {
        if (e != null) TWXAlerter.showError(e.message, this)
    }

    /**
     * Runs only when the MESSAGE extra is not already present. The launch intent is reused as
     * result data carrying defaultBackAction. Example: closing while settings shows gives
     * RESULT_OK with MESSAGE 2 by default. While entitlements shows, the result is 400 only in
     * reviewer mode; otherwise no result is set here.
     */
    override fun finish() {
        val intent = intent
        if (!intent.hasExtra("com.allalin.twixlreader.MESSAGE")) {
            intent.putExtra("com.allalin.twixlreader.MESSAGE", defaultBackAction)
            if (getCurrentFragmentId() != TWX_ENTITLEMENTS_FRAGMENT) setResult(RESULT_OK, intent)
            else if (TWXReaderSettings.isReviewerMode) setResult(400)
        }

        super.finish()
    }

    /**
     * Sizes the window once it is attached. A tablet in portrait gets a centred square at 0.905 of
     * the screen width: a 1600 px width gives 1448 × 1448. A tablet in landscape gets full height
     * and a width of 0.905 of the screen height. A phone fills the screen.
     */
    override fun onAttachedToWindow() {

        super.onAttachedToWindow()

        val decorView = window.decorView
        val layoutParams = decorView.layoutParams as WindowManager.LayoutParams
        if (resources.getBoolean(R.bool.isTablet)) {
            if (TWXDeviceKit.isPortrait(this)) {
                layoutParams.gravity = Gravity.CENTER
                layoutParams.height = (TWXDeviceKit.getScreenWidth(this) * 0.905).toInt()
                layoutParams.width = (TWXDeviceKit.getScreenWidth(this) * 0.905).toInt()
            } else {
                layoutParams.gravity = Gravity.CENTER
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.width = (TWXDeviceKit.getScreenHeight(this) * 0.905).toInt()
            }
        } else {
            layoutParams.gravity = Gravity.CENTER
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        windowManager.updateViewLayout(decorView, layoutParams)
    }


    /**
     * A non-null but empty titleFontId means there is no custom font, and the title is applied at
     * once. A missing cached font triggers an asynchronous lookup by id before applying. Otherwise
     * the cached font is used, and without a project the title is applied unstyled.
     */
    override fun updateTitle(title: String?) {

        project?.run {
            if (titleFontId != null && titleFontId!!.isEmpty()) {
                updateTitleAndFontIsLoaded(title)
            } else if (projectToolbarFont == null) {
                // load the project's title font before applying the title
                TWXDatabaseHelper.executeTask(this@TWXDialogActivity, object : RoomCallback<TWXCustomFont?> {
                    override fun executeQuery(database: TWXDatabase): TWXCustomFont? {
                        // Throws if the database returns no fonts DAO.
                        return database.fontsDao()!!.getById(project?.titleFontId)
                    }
                    override fun onResult(result: Any?) {
                        // A non-font result still updates the title, just without the custom
                        // typeface.
                        if (result is TWXCustomFont) projectToolbarFont = result.getTypeface(this@TWXDialogActivity)
                        updateTitleAndFontIsLoaded(title)
                    }

                })
            } else {
                updateTitleAndFontIsLoaded(title)
            }

        } ?: updateTitleAndFontIsLoaded(title)
    }

    private fun updateTitleAndFontIsLoaded(title: String?) {
        val spannable: Spannable
        // A null or empty title becomes an empty spannable, which skips all spans below.
        spannable = if (TextUtils.isEmpty(title)) SpannableString("") else SpannableString(title)


        if (!TextUtils.isEmpty(spannable)) {
            val color: Int = project?.run {
                if (navBarForegroundColor?.isNotEmpty() == true) { TWXColorKit.parseColor(navBarForegroundColor) } else { Color.BLACK }
            } ?: Color.BLACK

            // Each span covers the whole text. The colour is the project's navBarForegroundColor
            // when non-empty, else black.
            spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            projectToolbarFont?.run { spannable.setSpan(TWXCustomTypefaceSpan("", this), 0, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE) }
            // A factor of 1.0 leaves the text size unchanged.
            spannable.setSpan(RelativeSizeSpan(1.0f), 0, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        //update the navigation icon state
        materialMenu?.run {
            // Exactly one back stack entry shows an arrow; zero or two or more show the close X.
            if (supportFragmentManager.backStackEntryCount == 1) animateIconState(MaterialMenuDrawable.IconState.ARROW) else animateIconState(MaterialMenuDrawable.IconState.X)
        }
        binding.actionBar.title = spannable
    }

    companion object {

        /**
         * Keys for intent extras, fragment arguments and saved state. TWX_ARG_CUSTOM and
         * TWX_ARG_SAVED_INSTANCE are the argument keys switchFragment fills.
         */
        const val ARG_START_FRAGMENT_ID = "ARG_START_FRAGMENT_ID"
        const val TWX_ARG_SAVED_INSTANCE = "FRAGMENT_SAVED_INSTANCE"
        const val TWX_ARG_CUSTOM = "custom"
        private const val SAVED_INSTANCE_LAST_STATE = "LAST_STATE"
        private const val SAVED_INSTANCE_FRAGMENT_BUNDLE = "FRAGMENT_BUNDLE"

        /**
         * Fragment ids accepted by switchFragment and returned by getFragmentId. Id 3 is private
         * and maps to the paywall fragment.
         */
        const val TWX_SETTINGS_FRAGMENT = 0
        const val TWX_REPORT_A_PROBLEM_FRAGMENT = 1
        const val TWX_ENTITLEMENTS_FRAGMENT = 2
        private const val TWX_ERROR_FRAGMENT = 3
        const val TWX_PAYWALL_FRAGMENT = 4
        const val TWX_WEBVIEW_FRAGMENT = 5

        const val PAYWALL_TYPE_FOR_COLLECTION = 0

        const val PAYWALL_TYPE_FOR_CONTENT_ITEM = 1

        const val PAYWALL_TYPE_FOR_PROJECT = 2

        const val PAYWALL_TYPE_SUBSCRIPTIONS_ONLY = 13

        const val TWX_DISPLAY_PAYWALL_RESTORE_BUTTON = "displayPaywallRestoreButton"

        /**
         * Ids of the send and settings items that onCreateMenu adds.
         */
        const val MENU_ITEM_SEND = 102
        const val MENU_ITEM_SETTINGS = 103
    }
}
