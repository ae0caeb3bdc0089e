/*
 * Hosts a web page inside one page of a recycler-based article pager and places three seek bars
 * above it that tune the web view's touch settings. If the base view is a LinearLayout, a second
 * TWXWebView is created and stacked under the bars; otherwise the base view itself is used. onBind
 * stores the item and adapter, and onBackgroundIsLoaded then asks the adapter's listener for the
 * url and loads it. Link and new-window callbacks from the web view come back here and are sent
 * either to the same web view or to the listener.
 */
package com.allalin.pageslibrary.viewholders.webview

import android.annotation.SuppressLint
import android.content.Context
import kotlin.math.roundToInt
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.allalin.pageslibrary.AppResourceIds
import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter
import com.allalin.pageslibrary.helper.TWXViewHelper
import com.allalin.pageslibrary.models.TWXWebviewer
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener
import com.allalin.pageslibrary.viewholders.base.TWXBaseArticleViewHolder
import com.allalin.pageslibrary.views.viewpager.TWXViewPager
import com.allalin.pageslibrary.views.webview.TWXWebView

/**
 * The base class receives a new TWXWebView as baseView; context is force-unwrapped, so a null
 * context throws before any field is set.
 */
class TWXWebViewHolder @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility") constructor(context: Context?, onViewMovieAnalyticEventListener: TWXCallbackAnalyticEvent, twxWebViewListener: TWXWebViewListener, viewPager2Listener: TWXViewPager.OnViewPager2Listener, fileContentRepositoryName: String, fileFontRepositoryName: String) : TWXBaseArticleViewHolder<ViewGroup, TWXWebviewer>(context!!, TWXWebView(context, onViewMovieAnalyticEventListener, viewPager2Listener, fileContentRepositoryName, fileFontRepositoryName)
    ), TWXWebView.TWXCallbackWebView, SeekBar.OnSeekBarChangeListener {
    /**
     * Throws a NullPointerException if called before onBind has stored a webviewer.
     */
    override fun getId(): String
        = webviewer!!.id
    private var webviewer: TWXWebviewer? = null
    private var adapter: TWXArticleRecyclerPageAdapter? = null

    private var webView: TWXWebView? = null

    /**
     * The adapter's listener is called through these methods; a false result from
     * onLoadOverrideWebviewUrl makes this holder load the url itself in onBackgroundIsLoaded and
     * shouldOverrideUrlLoading.
     */
    interface Listener : TWXWebView.CustomViewListener {
        fun getWebviewUrl(webviewer: TWXWebviewer?): String?

        /** @return whether to override url loading event
         */
        fun onLoadOverrideWebviewUrl(url: String?, webviewer: TWXWebviewer?, webView: WebView?, isNewWindow: Boolean): Boolean
    }

    init {
        if (baseView is LinearLayout) {
            (baseView as LinearLayout).orientation = LinearLayout.VERTICAL
            // Must be assigned before the seek bars are added, because their initial progress is
            // written back into this web view through onProgressChanged.
            this.webView = TWXWebView(context!!, twxWebViewListener, viewPager2Listener, fileContentRepositoryName, fileFontRepositoryName)

            this.addProgressBar(500, 90, "touchArea")
            // The maximum is converted to pixels, so at density 2 the bar runs from 0 to 2000. The
            // starting values are read from the web view, and the !! throws if they are null.
            this.addProgressBar(1000.scaledPixel(context), webView?.timeBetween!!, "timeBetween")
            this.addProgressBar(1000.scaledPixel(context), webView?.timeOverArea!!, "timeOverArea")

            (baseView as LinearLayout).addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        } else {
            webView = baseView as TWXWebView
        }
        // Registers this holder so that link, window and rescale events from the web view reach
        // the overrides below.
        webView?.webViewCallback = this

        val inflater = LayoutInflater.from(context)
        // The parent is used only for layout params and is not attached (false); the inflated view
        // is handed to the web view.
        val v = inflater.inflate(AppResourceIds.layout.layout_video_loading_progess, baseView.parent as? ViewGroup, false)
        webView?.setProgressBar(v)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun addProgressBar(maxValue: Int, progressValue: Int, tag: String) {
        val paint = Paint()
        val touchAreaSeekBar = object : AppCompatSeekBar(context, null) {
            @Synchronized
            public override fun onDraw(c: Canvas) {
                super.onDraw(c)

                // Draw the current value at the thumb position
                val pos = (this.progress.toDouble() / max * width).toInt()
                val y = this.height.toFloat()

                paint.color = -0x1000000
                paint.textSize = 20f
                c.drawText("" + progress, pos.toFloat(), y, paint)
            }
        }

        // The listener is attached before max and progress are set, so setting progress below
        // already fires onProgressChanged and pushes the value into the web view.
        touchAreaSeekBar.setOnSeekBarChangeListener(this)

        touchAreaSeekBar.setBackgroundColor(-0x100)
        touchAreaSeekBar.tag = tag
        // Calls TWXViewHelper.requestDissalowViews(baseView, true), then passes the event to the
        // bar's own onTouchEvent, whose result decides whether the event is consumed.
        touchAreaSeekBar.setOnTouchListener(object : View.OnTouchListener {
            private var request = false
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (!request && (event.action != MotionEvent.ACTION_UP || event.action != MotionEvent.ACTION_CANCEL)) {
                    TWXViewHelper.requestDissalowViews(baseView, true)
                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    request = false
                }
                return touchAreaSeekBar.onTouchEvent(event)
            }
        })
        touchAreaSeekBar.max = maxValue
        touchAreaSeekBar.progress = progressValue
        // The 40 dp height is converted to pixels with the same density helper.
        baseView?.addView(touchAreaSeekBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40.scaledPixel(context)))
    }

    override fun onBind(webviewer: TWXWebviewer?, adapter: TWXArticleRecyclerPageAdapter?, redraw: Boolean) {
        super.onBind(webviewer, adapter, redraw)

        // Rebinding an equal item skips all setup, and in that case the adapter is not replaced
        // either. A null webviewer or adapter on first bind throws.
        if (this.webviewer != webviewer) {
            this.webviewer = webviewer
            this.adapter = adapter
            // A transparent item gets a fully transparent background; any other item gets opaque
            // white.
            if (webviewer!!.isTransparent) {
                webView!!.setBackgroundColor(0x00000000.toInt())
            } else {
                webView!!.setBackgroundColor(0xffffffff.toInt())
            }
            webView!!.setCustomViewListener(adapter!!.listener)

            webView!!.setAllowInteraction(webviewer.isUserInteractionAllowed)
        }
    }

    override fun onBackgroundIsLoaded() {
        if (this.adapter != null && this.adapter!!.listener != null) {
            // The url is force-unwrapped. Urls starting with "www", "http" or "file" load
            // directly; any other url, such as "mailto:x", goes to the listener first and is
            // loaded here only if the listener returns false.
            val url = this.adapter!!.listener.getWebviewUrl(webviewer)!!

            if (url.startsWith("www") || url.startsWith("http") || url.startsWith("file")) {
                webView!!.loadUrl(url)
            } else if (!this.adapter!!.listener.onLoadOverrideWebviewUrl(url, webviewer, webView, false)) {
                webView!!.loadUrl(url)
            }
        }
    }

    override fun onUnBind() {
        // Sets the flag back to true, which shouldOverrideUrlLoading clears after in-page
        // navigation.
        webviewer?.isFirsttimeloadedcomplete = true
        onPause()
    }

    override fun onReset(fullreset: Boolean, `object`: Any?) {
        webView?.unloadWebview()
    }

    override fun onResume() {
        webView?.onResume()
    }

    override fun onPause() {
        webView?.onPause()
    }

    override fun onDestroy() {
        webView?.unloadWebview()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?, onlyContentHasChanged: Boolean): Boolean {
        if (this.adapter != null) {
            // Links to the webviewer's own url are ignored
            if (!url.equals(this.adapter!!.listener.getWebviewUrl(webviewer), true)) {
                // Links to the bundled webkit assets are ignored
                if ((url!!.startsWith("file:///android_asset/webkit/") || url.startsWith("file://android_asset/webkit/"))) {
                    return true
                }

                // Web and file links load in the same webview, other links go to the listener first
                if (url.startsWith("www") || url.startsWith("http") || url.startsWith("file")) {
                    view!!.loadUrl(url)
                    // Navigation inside the same web view marks the item as not loaded for the
                    // first time.
                    webviewer!!.isFirsttimeloadedcomplete = false
                } else if (!this.adapter!!.listener.onLoadOverrideWebviewUrl(url, webviewer, view, false)) {
                    this.webView!!.loadUrl(url)
                }
            }
        }
        return true
    }

    override fun onCreateWindow(view: WebView?, message: Message?): Boolean {
        // Pass the link that requested a new window on to the listener
        try {
            val href = view!!.handler.obtainMessage()
            view.requestFocusNodeHref(href)
            // Falls back to the hit test result when the focused-node message carries no "url"
            // entry.
            var url: String? = if (href.data.getString("url") == null) view.hitTestResult.extra else href.data.getString("url")
            var uri: Uri? = null
            if (url != null) {
                uri = (view as TWXWebView).processUrl(Uri.parse(url))
            }
            url = uri.toString()
            // No webviewer is passed and isNewWindow is true. The listener's return value is
            // ignored.
            this.adapter!!.listener.onLoadOverrideWebviewUrl(url, null, view, true)
        } catch (e: Exception) {
            // Links that cannot be handled are ignored
        }

        // Returning true reports the window request as handled even if an exception was swallowed
        // above.
        return true
    }

    override fun onCloseWindow() {}

    override fun onError(error: String?) {}

    override fun onFinishedLoading() {}

    override fun onReceivedTitle(title: String?) {}

    override fun onStartLoading() {}

    /**
     * pauseTimers affects WebView timers across the whole process; onEndRescale resumes both.
     */
    override fun onStartRescale() {
        webView?.onPause()
        webView?.pauseTimers()
    }

    override fun onEndRescale() {
        webView?.onResume()
        webView?.resumeTimers()
    }

    /**
     * The bar is chosen by its tag. touchArea is converted from the bar's value to pixels (90 at
     * density 3 gives 270), while both times are passed on unchanged. fromUser is ignored, so
     * changes set in code apply as well.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (seekBar.tag == "touchArea") {
            webView?.touchArea = seekBar.progress.scaledPixel(context)
        } else if (seekBar.tag == "timeBetween") {
            webView?.timeBetween = seekBar.progress
        } else if (seekBar.tag == "timeOverArea") {
            webView?.timeOverArea = seekBar.progress
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    override fun registerWebLinkAnalyticEvent(uri: Uri) {}
}

/**
 * Density-independent pixels to pixels, rounded.
 */
private fun Int.scaledPixel(context: Context?): Int = (this * context!!.resources.displayMetrics.density).roundToInt()
