/*
 * Shows app pages in a WebView that serves local content and fonts from app storage through a
 * WebViewAssetLoader, and decides how touches are shared with parent views and a ViewPager2.
 * loadUrl rewrites file URLs into asset-loader HTTPS URLs and remembers the page folder.
 * shouldInterceptRequest then sends each subresource through processUrl and findFileLocation,
 * which climb that folder to find relative files. The WebViewClient and TWXWebChromeClient
 * installed by init pass load, error, title, window and custom-view events to webViewCallback,
 * customViewListener and twxWebViewListener. The touch overrides use timing, position and zoom
 * state to decide when ancestors and the pager may take a gesture.
 */
package com.allalin.pageslibrary.views.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.ConsoleMessage.MessageLevel
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewAssetLoader.AssetsPathHandler
import androidx.webkit.WebViewAssetLoader.PathHandler
import androidx.webkit.WebViewAssetLoader.ResourcesPathHandler
import com.allalin.pageslibrary.R
import com.allalin.pageslibrary.helper.TWXViewHelper
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener
import com.allalin.pageslibrary.views.viewpager.TWXViewPager
import java.io.File
import kotlin.math.abs
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class TWXWebView : WebView, DownloadListener {
  /**
   * When true, touches go straight to the WebView and the pager stays disabled until the finger
   * lifts; when false, the timing and hold logic in onTouchEvent applies.
   */
  private var allowInteraction: Boolean = false
  /**
   * Built by init and rebuilt by setFileContentRepositoryName; both request interception and
   * findFileLocation query it.
   */
  var assetLoader: WebViewAssetLoader? = null
  private var customViewListener: CustomViewListener? = null

  private var isDrawMode: Boolean = false
  /**
   * True once the current gesture has asked ancestors to stop intercepting; cleared on up or
   * cancel.
   */
  private var isRequestDisallow: Boolean = false
  /**
   * Folder of the last file URL relative to the content repository, for example "/issue1/pages/";
   * findFileLocation starts its climb here, and null turns the climb off.
   */
  private var pathFileLocation: String? = null
  /**
   * Last URL seen by shouldOverrideUrlLoading; it makes a set-custom-vars URL reload the page only
   * when it differs from the previous one.
   */
  var previousCustomUrl: String? = null
  private var progressBar: View? = null
  /**
   * Event time of the last down or up, in the same clock as MotionEvent.eventTime; null until the
   * first touch.
   */
  private var startTime: Long? = null
  /**
   * Down position, used as the centre of the hold square and of the debug rectangle.
   */
  private var startX: Float = 0f
  private var startY: Float = 0f
  var webViewCallback: TWXCallbackWebView? = null
  /**
   * Milliseconds after a lift within which a new down re-disallows ancestors at once, if the
   * previous gesture had disallowed them.
   */
  var timeBetween: Int = 500
  /**
   * Milliseconds a finger must stay near its down point before ancestors are told to stop
   * intercepting.
   */
  var timeOverArea: Int = 250
  /**
   * Copy of isRequestDisallow taken when the previous gesture ended.
   */
  private var wasRequestDissalow: Boolean = isRequestDisallow
  /**
   * When false, move events are refused by both onInterceptTouchEvent and onTouchEvent.
   */
  var isAllowScroll: Boolean = true
  /**
   * True while the page scale is at or below the scale captured first by onScaleChanged;
   * horizontal swipes only release the pager while this holds.
   */
  var isZoomEnded: Boolean = true
  /**
   * Half the side of the hold square, in pixels; the constructors set it to floor(90 × density),
   * so density 2.75 gives 247.
   */
  var touchArea: Int = 0

  /**
   * One-shot listeners waiting for their URL to finish loading; onPageFinished removes each one
   * before calling it.
   */
  val pageListeners = arrayListOf<WebviewListener>()

  abstract class WebviewListener {
    // Set by loadUrl(url, listener) and compared exactly with the URL that onPageFinished
    // receives.
    var url: String = ""

    abstract fun onPageLoaded()
  }

  private var viewPager2Listener: TWXViewPager.OnViewPager2Listener? = null
  private var onViewMovieAnalyticEvent: TWXCallbackAnalyticEvent? = null

  /**
   * Directory name under filesDir that holds the content; loadUrl dereferences it with !! for file
   * URLs, so it must be set before such a URL is loaded.
   */
  private var fileContentRepositoryName: String? = null
  private var fileFontRepositoryName: String? = null

  /**
   * Variant that supplies the TWXWebViewListener needed to handle custom-vars URLs. init runs last
   * because it builds the asset loader from the repository names set just before.
   */
  constructor(
    context: Context,
    twxWebViewListener: TWXWebViewListener,
    viewPager2Listener: TWXViewPager.OnViewPager2Listener?,
    fileContentRepositoryName: String,
    fileFontRepositoryName: String
  ) : super(context, null) {
    this.twxWebViewListener = twxWebViewListener
    this.viewPager2Listener = viewPager2Listener
    this.fileContentRepositoryName = fileContentRepositoryName
    this.fileFontRepositoryName = fileFontRepositoryName
    this.touchArea =
      floor(90 * context.resources.displayMetrics.density.toDouble()).toInt()
    init()
  }

  /**
   * Calls super.loadUrl directly and skips the rewrite in loadUrl(String), so the stored URL
   * matches the string that onPageFinished later reports.
   */
  fun loadUrl(url: String, listener: WebviewListener) {
    listener.url = url
    pageListeners.add(listener)
    super.loadUrl(url)

  }

  override fun loadUrl(url: String) {
    var pathHandle = PATH_HANDLE_CONTENT
    var urlLoading = when {
      url.contains("file:/") -> {
        val urlPos = if (url.contains(fileContentRepositoryName!!)) {
          val index = url.indexOf(fileContentRepositoryName!!) + fileContentRepositoryName!!.length
          val newUrl = url.substring(index, url.length)
          val pathFile = newUrl.substring(0, newUrl.lastIndexOf("/") + 1)
          pathFileLocation = pathFile
          pathHandle = "${PATH_HANDLE_CONTENT}$pathFile"
          newUrl.replace(pathFile, "")
        } else {
          url
        }

        generateWebViewAssetLoaderUrl("https", pathHandle, urlPos).toString()
      }
      !url.contains("https") -> url.replace("http", "https")
      else -> url
    }
    super.loadUrl(urlLoading)
  }

  /**
   * Analytics variant; twxWebViewListener stays null here, and shouldOverrideUrlLoading
   * dereferences it with !! for custom-vars URLs.
   */
  constructor(
    context: Context,
    onViewMovieAnalyticEventListener: TWXCallbackAnalyticEvent,
    viewPager2Listener: TWXViewPager.OnViewPager2Listener?,
    fileContentRepositoryName: String,
    fileFontRepositoryName: String
    ) : super(context, null) {
    this.viewPager2Listener = viewPager2Listener
    this.onViewMovieAnalyticEvent = onViewMovieAnalyticEventListener
    this.fileContentRepositoryName = fileContentRepositoryName
    this.fileFontRepositoryName = fileFontRepositoryName
    this.touchArea =
      floor(90 * context.resources.displayMetrics.density.toDouble()).toInt()
    init()
  }

  /**
   * Layout-inflation constructor: the repository names stay null until
   * setFileContentRepositoryName is called.
   */
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    this.touchArea =
      floor(90 * context.resources.displayMetrics.density.toDouble()).toInt()
    init()
  }

  companion object {
    private const val PATH_HANDLE_CONTENT: String = "twixlmediacontent"
    private const val PATH_HANDLE_FONT: String = "twixlmediafont"

    /**
     * Held in the companion, so one callback is shared by every instance and the last one set
     * replaces any earlier one.
     */
    var callbackScrollView: TWXCallbackScrollWebView? = null

    fun setTWXCallbackScrollWebView(callbackScroll: TWXCallbackScrollWebView?) {
      this.callbackScrollView = callbackScroll
    }
  }

  interface CustomViewListener {
    fun onHideCustomView(webView: WebView?)
    fun onShowCustomView(
      view: View?,
      callback: CustomViewCallback?,
      webView: WebView?
    )
  }

  interface TWXCallbackScrollWebView {
    fun onScrollEnded(isEnded: Boolean)
  }

  interface TWXCallbackWebView {
    fun onCloseWindow()
    fun onCreateWindow(view: WebView?, message: Message?): Boolean
    fun onError(error: String?)
    fun onFinishedLoading()
    fun onReceivedTitle(title: String?)
    fun onStartLoading()
    fun registerWebLinkAnalyticEvent(uri: Uri)
    fun shouldOverrideUrlLoading(
      view: WebView?,
      url: String?,
      isLoaded: Boolean
    ): Boolean
  }

  /**
   * No-op defaults, so callers override only what they need; both Boolean methods return false,
   * which lets the WebView handle windows and navigation itself.
   */
  open class TWXCallbackWebViewImpl : TWXCallbackWebView {
    override fun onCloseWindow() {}
    override fun onCreateWindow(view: WebView?, message: Message?): Boolean {
      return false
    }

    override fun onError(error: String?) {}
    override fun onFinishedLoading() {}
    override fun onReceivedTitle(title: String?) {}
    override fun onStartLoading() {}
    override fun registerWebLinkAnalyticEvent(uri: Uri) {}
    override fun shouldOverrideUrlLoading(
      view: WebView?,
      url: String?,
      isLoaded: Boolean
    ): Boolean {
      return false
    }
  }

  inner class TWXWebChromeClient(private val webView: WebView) : WebChromeClient() {

    /**
     * Uses the view from setProgressBar while a video buffers, and otherwise the platform default.
     */
    override fun getVideoLoadingProgressView(): View? {
      return if (progressBar != null) {
        progressBar
      } else {
        super.getVideoLoadingProgressView()
      }
    }

    /**
     * Assumes the context is an Activity, since the cast throws otherwise. Each message is
     * coloured by level and put in front of the text already shown, with no separator. The method
     * returns true, marking the message as handled, only when the debug TextView exists.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
      val lineGroup =
        (context as Activity).findViewById<TextView>(R.id.txt_debug_info)

      var colorToUse = when (consoleMessage.messageLevel()) {
        MessageLevel.LOG -> Color.BLACK
        MessageLevel.ERROR -> Color.RED
        MessageLevel.WARNING -> Color.rgb(240, 230, 140)
        else -> Color.BLACK
      }

      val colored: Spannable = SpannableString(consoleMessage.message())
      colored.setSpan(
        ForegroundColorSpan(colorToUse),
        0,
        colored.length,
        0
      )
      val builder = SpannableStringBuilder()
      builder.append(colored)
      if (lineGroup?.text != null) {
        builder.append(lineGroup.text)

      }
      lineGroup?.setText(builder, TextView.BufferType.SPANNABLE)
      return lineGroup != null
    }

    override fun onCreateWindow(
      view: WebView,
      isDialog: Boolean,
      isUserGesture: Boolean,
      resultMsg: Message
    ): Boolean {

      // With no callback the result is false, so no new window is created.
      return webViewCallback?.onCreateWindow(view, resultMsg) ?: false
    }

    override fun onGeolocationPermissionsShowPrompt(
      origin: String,
      callback: GeolocationPermissions.Callback
    ) {
      // init throws unless the context implements this interface, so on any constructed view the
      // prompt is always forwarded.
      if (context is TWXGeoPermissionListener) {
        (context as TWXGeoPermissionListener).geoPermissionListener(origin, callback)
      }
    }

    override fun onHideCustomView() {
      super.onHideCustomView()
      customViewListener?.onHideCustomView(webView)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
      // The title callback is posted to the main dispatcher instead of being called inline.
      CoroutineScope(Dispatchers.Main).launch {
        webViewCallback?.onReceivedTitle(title)
      }
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
      super.onShowCustomView(view, callback)
      customViewListener?.onShowCustomView(view, callback, webView)
    }
  }

  interface TWXGeoPermissionListener {
    fun geoPermissionListener(
      origin: String,
      callback: GeolocationPermissions.Callback
    )
  }

  var twxWebViewListener: TWXWebViewListener? = null

  /**
   * Example for the request path "/twixlmediacontent/img/a.png" with pathFileLocation
   * "/issue1/pages/": it tries "/issue1/pages//img/a.png", then "/issue1/pages/img/a.png", then
   * "/issue1/img/a.png". It stops at the first hit, or once the folder no longer contains
   * "issue1", and returns the last URL tried even if nothing matched. For a font, the first
   * attempt uses the font handle with the first path segment; later attempts fall back to the
   * content climb.
   */
  @SuppressLint("RestrictedApi")
  private fun findFileLocation(uri: Uri): Uri {
    if (pathFileLocation == null) return uri
    var urlLoaded = uri
    var folderPath = pathFileLocation
    var fontLoaded = false
    do {
      val isFont = urlLoaded.toString().endsWith(
        ".otf",
        true
      ) || urlLoaded.toString().endsWith(".ttf", true)
      urlLoaded = when {
        isFont && !fontLoaded -> {
          fontLoaded = true
          generateWebViewAssetLoaderUrl(
            "https",
            PATH_HANDLE_FONT,
            uri.path!!.trimStart('/').split('/').first()
          )
        }
        else -> {
          generateWebViewAssetLoaderUrl(
            "https",
            PATH_HANDLE_CONTENT,
            "$folderPath/${uri.path!!.replace("/twixlmediacontent/", "")}"
          )
        }
      }
      val response = assetLoader?.shouldInterceptRequest(urlLoaded)
      folderPath = folderPath?.substring(0, folderPath!!.lastIndexOf("/"))
      if (response?.data != null) {
        break
      }
    } while (folderPath != null && Uri.parse(pathFileLocation).pathSegments.firstOrNull()
        ?.let { folderPath!!.contains(it) } == true
    )
    return urlLoaded
  }

  /**
   * Uri.Builder.appendPath encodes each argument as one segment, so slashes in handle or path
   * become %2F instead of separate segments.
   */
  private fun generateWebViewAssetLoaderUrl(
    scheme: String,
    handle: String,
    path: String
  ): Uri {
    return Uri.Builder()
      .scheme(scheme)
      .authority(WebViewAssetLoader.DEFAULT_DOMAIN)
      .appendPath(handle)
      .appendPath(path)
      .build()
  }

  /**
   * Requires the context to implement TWXGeoPermissionListener and throws otherwise. It then
   * builds the asset loader, installs both clients and applies the WebSettings.
   */
  private fun init() {
    if (context !is TWXGeoPermissionListener) {
      throw RuntimeException("Activity should implement the GeoLocationListener")
    }
    val fileContentRepositoryPath =
      File((context!!.filesDir), fileContentRepositoryName ?: "")
    val fileFontRepositoryPath =
      File((context.filesDir), fileFontRepositoryName ?: "")

    assetLoader = setAssetLoader(
      fileContentRepositoryPath,
      fileFontRepositoryPath
    )

    webViewClient = object : WebViewClient() {

      // The client is created once per view, so these flags live as long as the view does:
      // onFinishedLoading fires once, and mLoaded stays true after the first page finishes.
      private var initScale = 0f
      var isOnFinished = false
      private var mLoaded = false
      private var firstRun = true

      override fun onPageFinished(view: WebView, url: String) {
        mLoaded = true
        if (url.contains(
            "autoplay=0"
          )
        ) {
          // Adds a listener to the first video element that calls App.sendMovieAnalytics when
          // playback starts.
          view.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].addEventListener('playing', function () {\n  App.sendMovieAnalytics();\n}); })()")
        }
        // Reports the text after the last slash once %2F is decoded, for example "…/p3.html#intro"
        // gives "p3.html#intro"; webViewCallback must be set for any URL with a fragment.
        if (url.contains("#")) {
          val cleanUrl = url.replace("%2F", "/")
          webViewCallback!!.registerWebLinkAnalyticEvent(
            Uri.parse(cleanUrl.substring(cleanUrl.lastIndexOf("/") + 1, cleanUrl.length))
          )
        }

        super.onPageFinished(view, url)

        // Walks backwards so removals do not shift entries still to be visited; a listener
        // re-added from onPageLoaded lands past index i and is not fired again here.
        for (i in pageListeners.size - 1 downTo 0) {
          val listener = pageListeners[i]
          if (listener.url == url) {
            pageListeners.remove(listener)
            listener.onPageLoaded()
          }
        }

        CoroutineScope(Dispatchers.Main).launch {
          if (!isOnFinished) {
            webViewCallback?.onFinishedLoading()
            isOnFinished = true
          }
        }
      }

      override fun onPageStarted(
        view: WebView,
        url: String,
        favicon: Bitmap?
      ) {
        // onStartLoading is reported only when the page start comes with a favicon.
        if (favicon != null) {
          super.onPageStarted(
            view,
            url,
            favicon
          )
          CoroutineScope(Dispatchers.Main).launch {
            webViewCallback?.onStartLoading()
          }
        }
      }

      override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
      ) {
        super.onReceivedError(
          view,
          request,
          error
        )
        CoroutineScope(Dispatchers.Main).launch {
          webViewCallback?.onError(
            "${error.description}: ${request.url}"
          )
        }
      }

      override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
      ) {
        val message = when (error.primaryError) {
          SslError.SSL_NOTYETVALID -> "The certificate is not yet valid."
          SslError.SSL_EXPIRED -> "The certificate has expired."
          SslError.SSL_IDMISMATCH -> "The certificate Hostname mismatch."
          SslError.SSL_UNTRUSTED -> "The certificate authority is not trusted."
          else -> "SSL Certificate error."
        }

        // The default implementation that follows cancels the request, so the error is reported
        // and the page does not load.
        webViewCallback?.onError("$message (${error.primaryError})")
        super.onReceivedSslError(
          view,
          handler,
          error
        )
      }

      // Example: the first call stores oldScale 1.0. A later newScale of 1.5 marks the page as
      // zoomed and not at a scroll end; a newScale back at 1.0 marks zoom as ended.
      override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        if (firstRun) {
          //For the first run, the initial default scale should be captured
          initScale = oldScale
          firstRun = false
        } else if (initScale < newScale) {
          isZoomEnded = false
          callbackScrollView?.onScrollEnded(false)
        } else if (initScale >= newScale) {
          isZoomEnded = true
          callbackScrollView?.onScrollEnded(true)
        }
        super.onScaleChanged(view, oldScale, newScale)
      }

      override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
      ): WebResourceResponse? {
        // URLs that already name a handle go straight to the loader; others pass through
        // processUrl first. A null result lets the WebView fetch the URL itself.
        val uri = when {
          request!!.url.toString().contains(
            "twixlmediacontent"
          ) -> request.url
          request.url.toString().contains(
            "twixlmediafont"
          ) -> request.url
          else -> processUrl(request.url)
        }
        return assetLoader?.shouldInterceptRequest(uri)
      }

      override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
      ): Boolean {
        // A set-custom-vars URL goes to the listener and reloads the original page only when it
        // differs from the last URL seen. Returning true stops the WebView from navigating to it.
        if (request.url.toString().contains("tp-set-custom-vars")) {
          CoroutineScope(Dispatchers.Main).launch {
            twxWebViewListener!!.onSetCustomVars(request.url.toString(), context)
            if (previousCustomUrl != request.url.toString()) {
              view.loadUrl(view.originalUrl.toString())
            }
            previousCustomUrl = request.url.toString()
          }
          return true
        } else if (request.url.toString().contains("tp-get-custom-vars")) {
          CoroutineScope(Dispatchers.Main).launch {
            twxWebViewListener!!.onGetCustomVars(request.url.toString(), view, context)
          }
          return true
        } else {
          previousCustomUrl = request.url.toString()
        }
        // Strips the encoded non-breaking space before the URL is reported or passed on.
        val cleanUrl = request.url.toString().replace("%C2%A0", "")

        val responseUrl: Boolean
        if (webViewCallback != null) {
          webViewCallback?.registerWebLinkAnalyticEvent(Uri.parse(cleanUrl))
          // Asset-domain links load inside the WebView. Other links are decided by the callback,
          // and with no callback the WebView loads them itself.
          if (cleanUrl.contains("appassets.androidplatform.net")) {
            return false
          } else {
            responseUrl =
              webViewCallback?.shouldOverrideUrlLoading(view, cleanUrl, mLoaded) ?: return false
          }
        } else {
          return false
        }
        return responseUrl
      }
    }
    val webSettings = settings
    webSettings.builtInZoomControls = true
    webSettings.displayZoomControls = false
    webSettings.setSupportZoom(true)
    webSettings.domStorageEnabled = true
    webSettings.javaScriptCanOpenWindowsAutomatically = true
    webSettings.javaScriptEnabled = true
    webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
    webSettings.loadWithOverviewMode = true
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
      webSettings.saveFormData = true
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      webSettings.allowUniversalAccessFromFileURLs = false
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      webSettings.allowFileAccessFromFileURLs = false
    }
    // File and content access are off, so local pages are reachable only through the asset
    // loader's HTTPS URLs.
    webSettings.allowFileAccess = false
    webSettings.allowContentAccess = false
    webSettings.useWideViewPort = true
    // Multiple windows are enabled so that window requests reach onCreateWindow and thus
    // webViewCallback.
    webSettings.setSupportMultipleWindows(true)
    webSettings.setGeolocationEnabled(true)
    webSettings.cacheMode = WebSettings.LOAD_DEFAULT
    webSettings.mediaPlaybackRequiresUserGesture = false
    webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    isFocusable = true
    isFocusableInTouchMode = true
    requestFocus(View.FOCUS_DOWN)
    // Remote debugging is turned on only when the app is built debuggable.
    setWebContentsDebuggingEnabled(
      (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    )

    webChromeClient = TWXWebChromeClient(this)
    // Downloads go to onDownloadStart.
    setDownloadListener(this)
  }

  /**
   * True when abs(x) ≤ abs(center) + distanceFromCenter and x ≥ abs(center) − distanceFromCenter;
   * with center 300 and distance 247 that accepts x from 53 to 547.
   */
  private fun isBetween(
    x: Float,
    center: Float,
    distanceFromCenter: Float
  ): Boolean {
    return abs(x) <= abs(
      center
    ) + distanceFromCenter && x >= abs(
      center
    ) - distanceFromCenter
  }

  /**
   * Maps "/assets/" to app assets, "/res/" to resources, and the content and font handles to the
   * two storage directories, all on the loader's default domain.
   */
  private fun setAssetLoader(
    fileContentRepositoryPath: File,
    fileFontRepositoryPath: File,

    ): WebViewAssetLoader {
    val list = arrayListOf<Pair<String, PathHandler>>()
    val assetsPathHandler =
      AssetsPathHandler(context)
    list.add(Pair("/assets/", assetsPathHandler))
    val resourcePathHandler =
      ResourcesPathHandler(context)
    list.add(Pair("/res/", resourcePathHandler))
    val contentRepositoryPathHandler =
      WebViewAssetLoader.InternalStoragePathHandler(
        context,
        fileContentRepositoryPath
      )
    list.add(
      Pair(
        "/${PATH_HANDLE_CONTENT}/",
        contentRepositoryPathHandler
      )
    )
    val fontRepositoryPathHandler =
      WebViewAssetLoader.InternalStoragePathHandler(
        context,
        fileFontRepositoryPath
      )
    list.add(
      Pair(
        "/${PATH_HANDLE_FONT}/",
        fontRepositoryPathHandler
      )
    )

    val builder = WebViewAssetLoader.Builder()
    list.forEach { (first, second) ->
      builder.addPathHandler(
        first,
        second
      )
    }
    return builder.build()
  }

  override fun onDownloadStart(
    url: String,
    userAgent: String,
    contentDisposition: String,
    mimetype: String,
    contentLength: Long
  ) {
    // Hands the URL to any app that can view it. In both outcomes the page is then replaced with a
    // blank one, and a toast is shown only when no activity could be started.
    try {
      val i = Intent(Intent.ACTION_VIEW)
      i.data = Uri.parse(url)
      context.startActivity(i)
      unloadWebview()
    } catch (e: Exception) {
      Toast.makeText(
        context,
        R.string.error_download_not_available,
        Toast.LENGTH_LONG
      ).show()
      unloadWebview()
    }
  }

  @SuppressLint("DrawAllocation")
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (isDrawMode) {
      val paint = Paint()
      if (isRequestDisallow) {
        paint.color = Color.argb(
          125,
          0,
          255,
          0
        )
      } else {
        paint.color = Color.argb(
          125,
          255,
          0,
          0
        )
      }
      canvas.drawRect(
        Rect(
          startX.toInt() - touchArea,
          startY.toInt() - touchArea,
          startX.toInt() + touchArea,
          startY.toInt() + touchArea
        ),
        paint
      )
    }
  }

  override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
    return if (allowInteraction) {
      super.onInterceptTouchEvent(event)
    } else {
      // Without interaction mode, moves are refused while scrolling is off so that the WebView
      // does not start a scroll.
      if (event.action == MotionEvent.ACTION_MOVE && !isAllowScroll) {
        return false
      } else {
        super.onInterceptTouchEvent(event)
      }
    }
  }

  override fun onPause() {
    // Pauses the first audio element before the WebView itself pauses; onResume plays it again in
    // the same way.
    evaluateJavascript(
      "javascript:document.querySelector('audio').pause();",
      null
    )
    super.onPause()
  }

  override fun onResume() {
    evaluateJavascript(
      "javascript:document.querySelector('audio').play();",
      null
    )
    super.onResume()
  }

  public override fun onScrollChanged(
    left: Int,
    top: Int,
    oldLeft: Int,
    oldTop: Int
  ) {
    super.onScrollChanged(
      left,
      top,
      oldLeft,
      oldTop
    )
    // Only while zoomed. Example: range 2000 and width 1000 report the end once left reaches 1000.
    if (!isZoomEnded) {
      if (left == computeHorizontalScrollRange() - width) {
        callbackScrollView?.onScrollEnded(true)
      } else if (left == computeHorizontalScrollExtent() - width) {
        callbackScrollView?.onScrollEnded(true)
      }
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    return if (allowInteraction) {
      // In interaction mode every down disallows ancestors, and the pager stays disabled for every
      // action except up.
      if (event.action == MotionEvent.ACTION_DOWN) {
        TWXViewHelper.requestDissalowViews(
          this,
          true
        )
      }
      if (event.action == MotionEvent.ACTION_UP) {
        viewPager2Listener?.onViewPager2Disable(false)
      } else {
        viewPager2Listener?.onViewPager2Disable(true)
      }
      super.onTouchEvent(event)
    } else {
      if (event.action == MotionEvent.ACTION_DOWN) {
        startX = event.x
        startY = event.y
        // Example: an up at 1000 ms and a new down at 1300 ms gives 300 < 500, so if the last
        // gesture had disallowed ancestors they are disallowed again at once.
        if (startTime != null && event.eventTime - startTime!! < timeBetween && wasRequestDissalow) {
          TWXViewHelper.requestDissalowViews(
            this,
            true
          )
          isRequestDisallow = true
        }
        startTime = event.eventTime
      } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
        // startTime is set to the lift time, so timeBetween is measured from the lift and the hold
        // check below cannot fire on this up.
        wasRequestDissalow = isRequestDisallow
        isRequestDisallow = false
        startTime = event.eventTime
      } else if (event.action == MotionEvent.ACTION_MOVE && !isAllowScroll) {
        return false
      }
      // Example: 250 ms after the down, a finger still within touchArea of its start point makes
      // ancestors stop intercepting, and the flag keeps this from repeating in the same gesture.
      if (startTime != null && event.eventTime - startTime!! > timeOverArea && !isRequestDisallow) {
        if (isBetween(
            event.x,
            startX,
            touchArea.toFloat()
          ) && isBetween(
            event.y,
            startY,
            touchArea.toFloat()
          )
        ) {
          TWXViewHelper.requestDissalowViews(
            this,
            true
          )
          isRequestDisallow = true
        }
      }

      if (event.action == MotionEvent.ACTION_MOVE) {
        // Horizontal swipes hand control back to the pager, but only when the page is not zoomed
        // and the URL does not contain "youtube". Any other move keeps the pager disabled. A
        // missing URL counts as not containing it.
        if (url?.contains("youtube") != true && TWXViewHelper.isScrollingHorizontally(
            resources.displayMetrics.density,
            startY,
            startX,
            event,
            20
          ) == true && isZoomEnded
        ) {
          viewPager2Listener?.onViewPager2Disable(false)
        } else {
          viewPager2Listener?.onViewPager2Disable(true)
        }
      } else if (event.action == MotionEvent.ACTION_UP) {
        viewPager2Listener?.onViewPager2Disable(false)
      }
      super.onTouchEvent(event)
    }
  }

  /**
   * Returns the request unchanged unless it targets the asset domain, the loader has no data for
   * it, and it is not a favicon; only then does it search the page folders.
   */
  fun processUrl(requestUri: Uri): Uri {
    val response = assetLoader?.shouldInterceptRequest(requestUri)
    val uri = if (!requestUri.toString()
        .contains("appassets.androidplatform.net") || response?.data != null || requestUri.toString()
        .contains("favicon.ico")
    ) {
      requestUri
    } else {
      findFileLocation(requestUri)
    }
    return uri

  }

  fun setAllowInteraction(allowInteraction: Boolean) {
    this.allowInteraction = allowInteraction
  }

  fun setCustomViewListener(customViewListener: CustomViewListener?) {
    this.customViewListener = customViewListener
  }

  /**
   * Rebuilds the asset loader for the new directories; pathFileLocation from an earlier loadUrl
   * stays in place.
   */
  fun setFileContentRepositoryName(fileContentRepositoryName: String, fileFontRepositoryName: String) {
    this.fileContentRepositoryName = fileContentRepositoryName
    this.fileFontRepositoryName = fileFontRepositoryName
    assetLoader = setAssetLoader(
      File((context.filesDir), fileContentRepositoryName),
      File((context.filesDir), fileFontRepositoryName)
      )
  }

  fun setProgressBar(progressBar: View?) {
    this.progressBar = progressBar
  }

  fun unloadWebview() {
    // Goes through loadUrl(String), which leaves "about:blank" unchanged.
    loadUrl("about:blank")
  }
}
