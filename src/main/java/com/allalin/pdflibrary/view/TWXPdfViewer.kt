/*
 * Wraps a PDFViewCtrl in a FrameLayout and drives it through a UIExtensionsManager with both
 * toolbars turned off. One of the public init overloads must run first: it builds the manager,
 * adds its contentView, unloads every tool handler and module except three, and routes link taps
 * to a TWXPdfIHandler. The document comes either from an opened PDFDoc or from a file path and
 * password. The lifecycle, key and configuration methods forward to the manager and do nothing
 * until init has created it. Every manager call casts the constructor's context to Activity.
 */
package com.allalin.pdflibrary.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Insets
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowMetrics
import android.widget.FrameLayout
import com.zaltero.sdk.PDFException
import com.zaltero.sdk.PDFViewCtrl
import com.zaltero.sdk.pdf.PDFDoc
import com.zaltero.sdk.pdf.actions.URIAction
import com.zaltero.sdk.pdf.annots.Link
import com.zaltero.uiextensions.Module
import com.zaltero.uiextensions.ToolHandler
import com.zaltero.uiextensions.UIExtensionsManager
import com.allalin.pdflibrary.handler.TWXPdfIHandler
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import java.lang.reflect.Field

class TWXPdfViewer : FrameLayout {

    private var manager : UIExtensionsManager? = null

    /**
     * Holds the constructor's context, which each init and lifecycle call casts to Activity, so a
     * non-Activity context makes those calls throw ClassCastException.
     */
    private var appContext : Context?
    private var pdfViewCtrl: PDFViewCtrl
    var onTouchInterceptListener: OnTouchInterceptListener? = null
    private var handler : TWXPdfIHandler? = null
    /**
     * Upper zoom limit handed to setMaxZoomLimit in init.
     */
    private var maxScale = 4.0f

    /**
     * Neither constructor adds child views; the only child is the manager's contentView, added in
     * init.
     */
    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        pdfViewCtrl = PDFViewCtrl(context)
        appContext = context
    }

    constructor(context: Context) : super(context) {
        appContext = context
        pdfViewCtrl = PDFViewCtrl(context)
    }

    interface OnTouchInterceptListener {
        fun onInterceptTouch(motionEvent: MotionEvent): Boolean
    }

    /**
     * The listener can only add interceptions: when it returns true the event is intercepted, and
     * when it returns false the FrameLayout default decides.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if(onTouchInterceptListener != null){
            return onTouchInterceptListener?.onInterceptTouch(ev) == true || super.onInterceptTouchEvent(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The handler and manager are set up before the already opened doc, which may be null, is
     * handed to the view. With fittoscreen and a width greater than the height, e.g. 2400x1080,
     * layout mode 5 is used; otherwise mode 1.
     */
    fun init(handler: TWXPdfIHandler, launcher: ActivityResultLauncher<Intent>, fittoscreen : Boolean, doc: PDFDoc?){
        init(handler,launcher)
        pdfViewCtrl.setDoc(doc)
        if(fittoscreen){
            val screenHeight = getScreenHeight(appContext as Activity)
            if(getScreenWidth(appContext as Activity) > screenHeight){
                pdfViewCtrl.pageLayoutMode = 5
            }else{
                pdfViewCtrl.pageLayoutMode = 1
            }
        }else{
            pdfViewCtrl.pageLayoutMode = 1
        }
    }

    /**
     * The manager opens the file itself, with the password's UTF-8 bytes. The layout choice
     * matches the other overload, and the zoom is then set to 0f.
     */
    fun init(handler: TWXPdfIHandler, launcher: ActivityResultLauncher<Intent>, fittoscreen : Boolean, path: String?, password : String){
        init(handler,launcher)
        manager!!.openDocument(path, password.toByteArray())
        if(fittoscreen){
            val screenHeight = getScreenHeight(appContext as Activity)
            if(getScreenWidth(appContext as Activity) > screenHeight){
                pdfViewCtrl.pageLayoutMode = 5
            }else{
                pdfViewCtrl.pageLayoutMode = 1
            }
        }else{
            pdfViewCtrl.pageLayoutMode = 1
        }
        pdfViewCtrl.setZoom(0f)

    }

    /**
     * Order matters here: the manager must exist and have run onCreate before it is attached to
     * pdfViewCtrl and its contentView is added, and both unloading loops depend on it.
     */
    private fun init(handler: TWXPdfIHandler, launcher : ActivityResultLauncher<Intent>) {

        this.handler = handler

        manager = UIExtensionsManager(appContext,pdfViewCtrl)
        manager?.enableBottomToolbar(false)
        manager!!.enableTopToolbar(false)
        manager!!.setAttachedActivity(appContext as Activity)
        manager!!.onCreate(appContext as Activity, pdfViewCtrl, null)
        pdfViewCtrl.setUIExtensionsManager(manager)

        pdfViewCtrl.setMaxZoomLimit(maxScale)
        val lp = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(manager!!.contentView, lp)

        // Unregister every tool handler except the ones still needed
        for (f: Field in ToolHandler::class.java.declaredFields) {
            // Each declared field of ToolHandler is read as a static String. Fields that are not
            // static or not Strings throw, and the empty catch skips them. Any non-empty name that
            // shouldUnload rejects is looked up and unregistered if a handler is registered under
            // it.
            try {
                val value = f.get(null) as String
                if (value.length > 0
                    && shouldUnload(value)
                ) {
                    val toolhandler: ToolHandler? = manager!!.getToolHandlerByType(value)
                    if (toolhandler != null) {
                        manager!!.unregisterToolHandler(toolhandler)
                    }
                }
            } catch (e: Exception) {
            }
        }

        // Unload every module except the ones still needed
        for (f: Field in Module::class.java.declaredFields) {
            // The same pass runs over Module's fields. A null from getModuleByName means no module
            // is loaded under that name, so there is nothing to unload.
            try {
                val value = f.get(null) as String
                if (
                    value.length > 0
                    && shouldUnload(value)
                ) {
                    val module: Module? = manager!!.getModuleByName(value)
                    module?.unloadModule()
                }
            } catch (e: Exception) {
            }
        }

        // Links are enabled only after the unloading loops have run.
        manager!!.enableLinks(true)
        manager!!.setAttachedActivity(appContext as Activity)
        // Returning true tells the manager the tap was handled, while false leaves it to default
        // handling.
        manager!!.setLinkEventListener { linkInfo ->
            Log.d(javaClass.simpleName, linkInfo.linkType.toString())
            val link = linkInfo.link
            if (link is Link) {
                try {
                    // Only an action whose type equals 6 is wrapped as a URIAction and passed on.
                    // The tap is reported as handled even when no handler is set.
                    if (link.action.type == 6) {
                        val action = URIAction(link.action)
                        handler?.let {
                            val uri: String = action.uri
                            // "%20" is replaced with a space; other escapes stay as they are.
                            it.onLinkClicked(uri.replace("%20", " "), appContext, pdfViewCtrl, launcher)
                        }
                        return@setLinkEventListener true
                    }
                } catch (e: PDFException) {
                    // A PDFException raised while reading the action goes to the handler, and the
                    // listener then returns false.
                    this.handler?.onPDFException(e, appContext)
                }
            }
            false
        }
        setBackgroundColor(context.getColor(android.R.color.transparent))
        // As an ARGB int, 0 has zero alpha, so link highlights are fully transparent.
        manager!!.linkHighlightColor = 0
    }

    fun getDoc(): PDFDoc {
        return pdfViewCtrl.doc
    }

    fun registerDocEventListener(listener: PDFViewCtrl.IDocEventListener?) {
        pdfViewCtrl.registerDocEventListener(listener)
    }

    fun registerPageEventListener(listener: PDFViewCtrl.IPageEventListener?) {
        pdfViewCtrl.registerPageEventListener(listener)
    }

    fun registerGestureEventListener(listener: PDFViewCtrl.IGestureEventListener?) {
        pdfViewCtrl.registerGestureEventListener(listener)
    }

    fun getCurrentPage(): Int {
        return pdfViewCtrl.currentPage
    }

    /**
     * Any exception while reading the count, for example when no document is open, yields 0.
     */
    fun getPageCount(): Int {
        var pageCount = 0
        try {
            pageCount = pdfViewCtrl.pageCount
        } catch (e: Exception) {
        }
        return pageCount
    }

    /**
     * The call returns early without a document, and indices outside 0 until pageCount are
     * ignored, e.g. 5 in a 5-page document.
     */
    fun gotoPage(index: Int) {
        val doc: PDFDoc = pdfViewCtrl.doc ?: return

        if (index >= 0 && index < pdfViewCtrl.pageCount) {
            pdfViewCtrl.gotoPage(index)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (manager != null) {
            manager!!.onConfigurationChanged(appContext as Activity, newConfig)
        }
    }

    fun onDestroyFragment(){
        if (manager != null){
            manager!!.onDestroy(appContext as Activity)
        }
    }

    fun onDestroy() {
        if (manager != null) {
            manager!!.onDestroy(appContext as Activity)
        }
    }

    /**
     * The manager gets the key first, and only an unconsumed key reaches the FrameLayout default.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (manager != null) {
            if (manager!!.onKeyDown(appContext as Activity, keyCode, event)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Like the other lifecycle forwards, this passes the Activity to the manager and is a no-op
     * before init.
     */
    fun onPause() {
        if (manager != null) {
            manager!!.onPause(appContext as Activity)
        }
    }

    fun onResume() {
        if (manager != null) {
            manager!!.onResume(appContext as Activity)
        }
    }

    fun onStart() {
        if (manager != null) {
            manager!!.onStart(appContext as Activity)
        }
    }

    fun onStop() {
        if (manager != null) {
            manager!!.onStop(appContext as Activity)
        }
    }

    /**
     * The listener goes on both the inner PDFViewCtrl and this layout, so it sees touches
     * delivered to either one.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setOnTouchListener(l: View.OnTouchListener) {
        pdfViewCtrl.setOnTouchListener(l)
        super.setOnTouchListener(l)
    }

    /**
     * Compares the field values read in init: every name except these three is unloaded.
     */
    private fun shouldUnload(module: String): Boolean {
        return module != "Link Module" &&
                module != "Local Module" &&
                module != "Pan Zoom Module"
    }

    /**
     * From API 30 the width is the window bounds minus left and right system-bar insets, counted
     * even when the bars are hidden, e.g. 1080 - 0 - 0 = 1080. Below API 30 it is the display's
     * widthPixels.
     */
    private fun getScreenWidth(activity: Activity): Int {
        var width: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For Android 11 and above
            val windowMetrics: WindowMetrics = activity.windowManager.currentWindowMetrics
            val insets: Insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            val bounds: Rect = windowMetrics.bounds
            width = bounds.width() - insets.left - insets.right
        } else {
            // For Android below 11
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            width = displayMetrics.widthPixels
        }
        return width
    }

    /**
     * This works like getScreenWidth but subtracts the top and bottom insets, e.g. 2400 - 80 - 48
     * = 2272.
     */
    private fun getScreenHeight(activity: Activity): Int {
        val height: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For Android 11 and above
            val windowMetrics: WindowMetrics = activity.windowManager.currentWindowMetrics
            val insets: Insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            val bounds: Rect = windowMetrics.bounds
            height = bounds.height() - insets.top - insets.bottom
        } else {
            // For Android below 11
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            height = displayMetrics.heightPixels
        }
        return height
    }

}
