/*
 * Turns a list of content items, each with its related collections, into RecyclerView rows, and
 * picks for each row one of three item-style view holders or an error holder. Subclasses supply
 * the style lookup, whether web content may be shown, and a hook that runs once prices are ready.
 * processContentItems builds billing product requests and hands them to setPrice, which fetches
 * prices off the main thread. It then writes a "price" entry into each item's textLibrary and
 * calls preparingContentItemsAreDone on the main thread. The adapter is also the web view callback
 * for web-based holders, and routes their URL loads and popup windows through
 * onLoadOverrideWebviewUrl.
 */
package com.allalin.articlelibrary.ui.collection.base.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Message
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.purchase.TWXPurchaseRepository
import com.allalin.articlelibrary.data.room.interfaces.TWXIStyle
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXCustomFont
import com.allalin.articlelibrary.data.room.models.TWXItemStyle
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXDebugKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXJavaScriptKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXUrlNavigator
import com.allalin.articlelibrary.ui.activities.base.TWXBaseCollectionActivity
import com.allalin.articlelibrary.ui.collection.base.viewholders.TWXErrorViewHolder
import com.allalin.articlelibrary.ui.collection.base.viewholders.itemstyle.TWXItemStyleEmbeddedBrowseViewHolder
import com.allalin.articlelibrary.ui.collection.base.viewholders.itemstyle.TWXItemStyleViewHolder
import com.allalin.articlelibrary.ui.collection.base.viewholders.itemstyle.TWXItemStyleWebViewHolder
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener
import com.allalin.pageslibrary.viewholders.base.TWXBaseViewHolder
import com.allalin.pageslibrary.views.viewpager.TWXViewPager
import com.allalin.pageslibrary.views.webview.TWXWebView

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The adapter passes itself as the TWXCallbackWebView to web-based holders. The context must be an
 * Activity for price lookup and URL navigation, because both cast it, and it should be a
 * TWXBaseCollectionActivity for debug info and error display to work.
 */
abstract class TWXBaseCollectionAdapter(
    @JvmField protected val tag: String,
    @JvmField protected val project: TWXProject,
    @JvmField protected val context: Context,
    @JvmField protected var listener: CollectionAdapterListener,
    private val twxWebViewListener: TWXWebViewListener,
    private val launcher: ActivityResultLauncher<Intent>
) : RecyclerView.Adapter<TWXBaseViewHolder<*>>(), TWXWebView.TWXCallbackWebView {

    /**
     * A null result marks the item as unstyled. getItemViewType then returns -1, which gives the
     * error holder, and setItems drops the row when it replaces an existing one. onBindViewHolder
     * casts the result to TWXItemStyle with !!, so any other result throws and is only logged.
     */
    abstract fun getStyle(contentItemWithRelation: TWXContentItemWithRelation): TWXIStyle?
    abstract fun allowWebContent(): Boolean
    /**
     * Called on the Main dispatcher with the same list that was given to processContentItems,
     * after every price that could be resolved has been written into textLibrary.
     */
    abstract fun preparingContentItemsAreDone(contentItemWithRelation: List<TWXContentItemWithRelation>)

    /**
     * Set by onAttachedToRecyclerView or setRecyclerView.
     */
    @JvmField protected var recyclerView: RecyclerView? = null
    /**
     * A null list gives an item count of 0. setItems stores an ArrayList here so that it can call
     * removeAt on it.
     */
    @JvmField protected var contentItems: List<TWXContentItemWithRelation>? = null
    @JvmField protected var fonts: List<TWXCustomFont>? = null
    /**
     * Must be non-null before an embedded-webviewer holder is created, because onCreateViewHolder
     * uses collection!!. It is also handed to every TWXUrlNavigator started from web content.
     */
    @JvmField protected var collection: TWXCollection? = null

    /**
     * The three constraint sets are cloned from their layouts once, when the adapter is built, and
     * every item-style holder created afterwards shares the same instances.
     */
    private val centerSet = ConstraintSet().apply {
        clone(
            context,
            R.layout.layout_new_cell_style_with_center
        )
    }
    private val noCenterSet = ConstraintSet().apply {
        clone(
            context,
            R.layout.layout_new_cell_style_without_center
        )
    }
    private val centerButCenterInvisible = ConstraintSet().apply {
        clone(
            context,
            R.layout.layout_new_cell_style_with_center_but_no_textviews_in_it
        )
    }

    /**
     * Passed by value only to embedded browse holders when they are created, so a later
     * setBackgroundColor does not reach holders that already exist.
     */
    private var backgroundColor: Int = 0

    /**
     * These web view callbacks are ignored by this adapter.
     */
    override fun onReceivedTitle(title: String?) {}
    override fun onError(description: String?) {}
    override fun onStartLoading() {}
    override fun onFinishedLoading() {}
    override fun onCloseWindow() {}
    override fun registerWebLinkAnalyticEvent(uri: Uri) {}

    /**
     * getItemViewType returns -1 for rows it cannot style, and that value falls to the else branch
     * of onCreateViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_ITEM_STYLE_NORMAL = 4
        private const val VIEW_TYPE_ITEM_STYLE_WEBVIEWER = 5
        private const val VIEW_TYPE_ITEM_STYLE_COLLECTION_WEBVIEWER = 6
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Any failure while binding, such as a null style or a bad cast, is caught. It is logged, and
     * in debug mode it is also shown through the activity. Holders that are not
     * TWXItemStyleViewHolder are not bound here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(
        holder: TWXBaseViewHolder<*>,
        position: Int
    ) {
        try {
            val contentItemWithRelation = contentItems!![position]
            // Debug info is shown only when the context is a TWXBaseCollectionActivity that
            // reports it as enabled.
            val isShowDebugInfo = if (context is TWXBaseCollectionActivity)
                (context as TWXBaseCollectionActivity).isShowDebugInfo()
                else
                false

            val item = getStyle(contentItemWithRelation)
            if (holder is TWXItemStyleViewHolder) {
                var collection: TWXCollection? = null
                // A weblink with at least one collection always uses the first collection. Any
                // other item uses the collection whose id equals targetCollectionId, and the
                // result may be null when none matches.
                if (contentItemWithRelation.item?.contentType == "weblink" &&
                    !contentItemWithRelation.collections.isNullOrEmpty()) {
                    collection = contentItemWithRelation.collections?.get(0)
                } else {
                    collection = contentItemWithRelation.collections?.firstOrNull {
                        it.id == contentItemWithRelation.item!!.targetCollectionId
                    }
                }

                holder.onBind(
                    collection,
                    contentItemWithRelation.item,
                    item!! as TWXItemStyle,
                    fonts,
                    isShowDebugInfo
                )
            }
        } catch (e: Exception) {
            // The error is shown on screen only in debug mode and only from a collection activity,
            // but it is always logged.
            if (TWXDebugKit.isDebugMode()) {
                if (context is TWXBaseCollectionActivity) {
                    (context as TWXBaseCollectionActivity).displayError(e.message)
                }
            }
            TWXLogger.error(e)
        }
    }

    /**
     * Only item-style holders are told to unbind when they leave the window.
     */
    override fun onViewDetachedFromWindow(holder: TWXBaseViewHolder<*>) {
        if (holder is TWXItemStyleViewHolder) {
            holder.onUnbind()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TWXBaseViewHolder<*> {
        // Every holder gets the shared constraint sets and the listener. The web variants also get
        // this adapter as the web callback and a view-pager listener that does nothing.
        return when (viewType) {
            VIEW_TYPE_ITEM_STYLE_NORMAL -> {
                TWXItemStyleViewHolder(
                    context = context,
                    listener = listener,
                    centerSet = centerSet,
                    noCenterSet = noCenterSet,
                    centerButCenterInvisible = centerButCenterInvisible,
                    project = project
                )
            }
            VIEW_TYPE_ITEM_STYLE_WEBVIEWER -> {
                TWXItemStyleWebViewHolder(
                    context,
                    listener,
                    centerSet,
                    noCenterSet,
                    centerButCenterInvisible,
                    this,
                    project,
                    twxWebViewListener,
                    object : TWXViewPager.OnViewPager2Listener {
                        override fun onViewPager2Disable(isScrolling: Boolean) {
                            //not required
                        }
                    }
                )
            }
            // The holder takes the current collection and background color at creation time, and
            // collection!! throws if no collection has been set.
            VIEW_TYPE_ITEM_STYLE_COLLECTION_WEBVIEWER -> {
                TWXItemStyleEmbeddedBrowseViewHolder(
                    context = context,
                    listener = listener,
                    centerSet = centerSet,
                    noCenterSet = noCenterSet,
                    centerButCenterInvisible = centerButCenterInvisible,
                    callbackWebView = this,
                    project = project,
                    collection = collection!!,
                    backgroundColor = backgroundColor,
                    twxWebViewListener = twxWebViewListener,
                    viewPager2Listener = object : TWXViewPager.OnViewPager2Listener {
                        override fun onViewPager2Disable(isScrolling: Boolean) {
                            //Not required
                        }
                    }
                )
            }
            else -> {
                // The error holder wraps a RelativeLayout that fills the parent in both
                // directions.
                val frameLayout = RelativeLayout(context)
                frameLayout.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
                )
                TWXErrorViewHolder(frameLayout, context)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (contentItems != null) contentItems!!.size
            else 0
    }

    /**
     * The row type is chosen by comparing contentType without regard to case, then checking
     * allowWebContent. For example, "WebViewer" gives 5 when web content is allowed and 4 when it
     * is not. An item that is missing, or whose style is not a TWXItemStyle, gives -1, and so does
     * any exception such as an index out of range.
     */
    override fun getItemViewType(position: Int): Int {
        return try {
            val contentItemWithRelation = contentItems!![position]
            val item = getStyle(contentItemWithRelation)
            // getStyle runs before this check, so it also receives entries whose item is null.
            if (contentItemWithRelation.item == null) return -1
            if (item is TWXItemStyle) {

                if (contentItemWithRelation.item!!.contentType.equals("webviewer", true) &&
                    allowWebContent()
                ) {
                    VIEW_TYPE_ITEM_STYLE_WEBVIEWER
                } else {
                    if (contentItemWithRelation.item!!.contentType.equals("embedded-webviewer", true) &&
                        allowWebContent()
                    ) {
                        VIEW_TYPE_ITEM_STYLE_COLLECTION_WEBVIEWER
                    } else {
                        VIEW_TYPE_ITEM_STYLE_NORMAL
                    }
                }
            } else {
                -1
            }
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * A null list returns at once, and preparingContentItemsAreDone is then never called.
     * Collection-link and weblink items are priced by their first collection's productIdentifier,
     * and all other items by their own. Items that need no lookup get an empty "price" right away.
     * For example, a paid article with identifier "p1" adds one INAPP request, and a free article
     * gets price "".
     */
    fun processContentItems(contentItemWithRelations: List<TWXContentItemWithRelation>?) {
        if (contentItemWithRelations == null) {
            return
        }

        val requests = arrayListOf<QueryProductDetailsParams.Product>()
        for (contentItemWithRelation in contentItemWithRelations) {
            // Each entry is expected to have a non-null item.
            val contentItem = contentItemWithRelation.item!!
            if (contentItem.contentType != "collection-link" &&
                contentItem.contentType != "weblink") {
                if (contentItem.productIdentifier != null && !contentItem.isFree) {
                    val builder = QueryProductDetailsParams.Product.newBuilder()
                    builder.setProductId(contentItem.productIdentifier!!)
                    builder.setProductType(BillingClient.ProductType.INAPP)
                    requests.add(builder.build())
                } else {
                    // textLibrary is copied into a new mutable map and reassigned, so the map the
                    // item held before is never changed in place.
                    val localizedText: MutableMap<String, String?> = if (contentItem.textLibrary != null)
                        contentItem.textLibrary!!.toMutableMap()
                    else
                        mutableMapOf()
                    localizedText["price"] = ""
                    contentItem.textLibrary = localizedText as MutableMap<String, String>
                }
            } else {
                // A link item whose collection list is empty gets neither a request nor a price
                // entry here, so setPrice deals with it later.
                if (contentItemWithRelation.collections!!.isNotEmpty()) {
                    val collection = contentItemWithRelation.collections?.get(0)
                    // The collection counts as free when it has no productIdentifier, or when
                    // isFree is true.
                    if (collection!!.productIdentifier == null || collection.isFree!!) {
                        val localizedText: MutableMap<String, String?> =
                            if (contentItem.textLibrary != null)
                                contentItem.textLibrary!!.toMutableMap()
                            else
                                mutableMapOf()
                        localizedText["price"] = ""
                        contentItem.textLibrary = localizedText as MutableMap<String, String>
                    } else {
                        val builder = QueryProductDetailsParams.Product.newBuilder()
                        builder.setProductId(collection.productIdentifier!!)
                        builder.setProductType(BillingClient.ProductType.INAPP)
                        requests.add(builder.build())
                    }
                }
            }
        }

        setPrice(
            requests,
            contentItemWithRelations
        )
    }

    /**
     * Callbacks from the holders back to the screen. onNewSize reports a measured height and
     * whether to show page control, together with this adapter's tag.
     */
    interface CollectionAdapterListener {
        fun onNewSize(
            height: Int,
            showPageControl: Boolean,
            tag: String
        )

        fun reloadRecyclerView()
        fun onContentItemClicked(contentItem: TWXContentItem)
        fun onContentItemDownloadIconClicked(contentItem: TWXContentItem)
        fun onContentItemLongClicked(contentItem: TWXContentItem)
    }

    /**
     * With no requests, only the done hook runs, posted to Main. Otherwise the repository is
     * started from the IO dispatcher, and its callback fills in prices. A null result means no
     * product details came back: reviewer mode then gets the "{price}" placeholder and normal mode
     * gets an empty price. In both cases the done hook is posted to Main afterwards.
     */
    private fun setPrice(
        productIdentifiers: MutableList<QueryProductDetailsParams.Product> = arrayListOf(),
        contentItems: List<TWXContentItemWithRelation>
    ) {
        // No products to look up.
        if (productIdentifiers.isEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                preparingContentItemsAreDone(contentItems)
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                // Convert price to text for the items.
                val purchaseRepository = TWXPurchaseRepository()
                purchaseRepository.getPrices(
                    context as Activity,
                    productIdentifiers,
                    object : TWXCallbackWithResult<MutableList<ProductDetails>> {
                        override fun callback(result: MutableList<ProductDetails>?) {
                            if (result == null) {
                                for (contentItemWithRelation in contentItems) {
                                    val contentItem = contentItemWithRelation.item!!
                                    // Items that already have a "price" entry, such as the free
                                    // ones from processContentItems, keep the value they have.
                                    if (contentItem.textLibrary!!.containsKey("price")) {
                                        continue
                                    }
                                    if (TWXReaderSettings.isReviewerMode()) {
                                        val localizedText: MutableMap<String, String?> =
                                            if (contentItem.textLibrary != null)
                                                contentItem.textLibrary!!.toMutableMap()
                                            else
                                                mutableMapOf()
                                        localizedText["price"] = "{price}"
                                        contentItem.textLibrary = localizedText as MutableMap<String, String>
                                    } else {
                                        val localizedText: MutableMap<String, String?> =
                                            if (contentItem.textLibrary != null)
                                                contentItem.textLibrary!!.toMutableMap()
                                            else
                                                mutableMapOf()
                                        localizedText["price"] = ""
                                        contentItem.textLibrary = localizedText as MutableMap<String, String>
                                    }
                                }
                            } else {
                                // Search the right price.
                                for (contentItemWithRelation in contentItems) {
                                    val contentItem = contentItemWithRelation.item!!
                                    if (contentItem.textLibrary!!.containsKey("price")) {
                                        continue
                                    }
                                    // Link items with collections switch to the first collection's
                                    // identifier, the same one that processContentItems requested.
                                    var productIdentifier: String? = contentItem.productIdentifier
                                    if (contentItem.contentType == "collection-link" || contentItem.contentType == "weblink") {
                                        if (contentItemWithRelation.collections!!.isNotEmpty()) {
                                            productIdentifier =
                                                contentItemWithRelation.collections!![0].productIdentifier
                                        }
                                    }

                                    // Items without an identifier get no price entry at all.
                                    if (!productIdentifier.isNullOrEmpty())
                                        setPriceValue(productIdentifier, result, contentItem)
                                }
                            }
                            // Runs after either branch, so the subclass hook always follows a
                            // callback from getPrices.
                            CoroutineScope(Dispatchers.Main).launch {
                                preparingContentItemsAreDone(contentItems)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Finds the first product whose productId equals productIdentifier and stores its one-time
     * offer's formattedPrice. That value is null when the product has no one-time offer. If
     * nothing matches, the "{price}" placeholder is stored instead. For example, with identifier
     * "a" and results "b" and "a", the second result's price is used.
     */
    internal fun setPriceValue(
        productIdentifier: String,
        purchases: MutableList<ProductDetails>,
        contentItem: TWXContentItem
    ) {
        for (purchase in purchases) {
            if (purchase.productId == productIdentifier) {
                val localizedText: MutableMap<String, String?> = if (contentItem.textLibrary != null)
                    contentItem.textLibrary!!.toMutableMap()
                else
                    mutableMapOf()
                localizedText["price"] = purchase.oneTimePurchaseOfferDetails?.formattedPrice
                contentItem.textLibrary = localizedText as MutableMap<String, String>
                return
            }
        }

        val localizedText: MutableMap<String, String?> = if (contentItem.textLibrary != null)
            contentItem.textLibrary!!.toMutableMap()
        else
            mutableMapOf()
        localizedText["price"] = "{price}"
        contentItem.textLibrary = localizedText as MutableMap<String, String>
    }

    /**
     * Trailing rows that no longer exist are notified as removed first. The new list is then
     * walked from its last index down to 0: an index with no old item is inserted, an unstyled
     * item is removed, and an item that is not equal to the old one is changed. The backwards walk
     * keeps removeAt from shifting indexes not yet visited. For example, going from 5 items to 3
     * notifies removals at 4 and 3, then compares indexes 2, 1 and 0.
     */
    fun setItems(newContentItems: List<TWXContentItemWithRelation>) {
        val oldContentItems = contentItems
        // When the caller passes an ArrayList, that same instance is kept, so later removals also
        // change the caller's list.
        contentItems = if (newContentItems is ArrayList) newContentItems else ArrayList(newContentItems)

        // Remove items that are not present anymore.
        if (oldContentItems != null && oldContentItems.size > newContentItems.size)
            for (index in oldContentItems.size - 1 downTo newContentItems.size)
                notifyItemRemoved(index)

        // What indexes are different.
        for (newIndex in newContentItems.size - 1 downTo 0) {
            val oldItem =
                if (oldContentItems != null && newIndex < oldContentItems.size)
                    oldContentItems[newIndex]
                else
                    null
            val newItem = newContentItems[newIndex]

            // Brand new item.
            if (oldItem == null) {
                notifyItemInserted(newIndex)

                // Unknown styling. Remove it.
            } else if (getStyle(newItem) == null) {
                (contentItems as ArrayList).removeAt(newIndex)
                notifyItemRemoved(newIndex)

                // Changed content item.
            } else if (newItem.item!! != oldItem.item) {
                notifyItemChanged(newIndex)
            }
        }
    }

    /**
     * Calls from holders are always treated as coming from outside a popup, whatever isInternal
     * says.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, s: String?, isInternal: Boolean): Boolean {
        return onLoadOverrideWebviewUrl(s, view, false)
    }

    /**
     * The popup WebView is handed to the requesting view through WebViewTransport. Only its first
     * onPageStarted URL is routed through onLoadOverrideWebviewUrl with isInternal true, and later
     * page starts in the same popup are not routed again. Returning true tells WebView that a
     * window was created.
     */
    override fun onCreateWindow(webView: WebView?, message: Message?): Boolean {
        val popup = WebView(context)
        popup.webViewClient = object : WebViewClient() {
            var hasLoaded = false
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (hasLoaded)
                    return
                hasLoaded = true
                TWXLogger.info("Loading popup view: $url")
                onLoadOverrideWebviewUrl(url, view, true)
                super.onPageStarted(view, url, favicon)
            }
        }

        // Lock down file and content access for the popup.
        val platform = Build.VERSION.SDK_INT
        // File and content access are turned off. The two file-URL cross-access flags are set only
        // below API R, the level below which the code sets them.
        popup.settings.apply {
            // Don't let file URLs read content from any origin.
            if (platform < Build.VERSION_CODES.R) {
                allowUniversalAccessFromFileURLs = false
            }
            // Don't let file URLs read other file URLs.
            if (platform < Build.VERSION_CODES.R) {
                allowFileAccessFromFileURLs = false
            }
            allowFileAccess = false
            allowContentAccess = false
        }
        (message!!.obj as WebView.WebViewTransport).webView = popup
        // The message is sent only after the popup is placed in the transport, so the opener
        // receives a WebView that is already set up.
        message.sendToTarget()

        return true
    }

    /**
     * Returns true when the URL was handled here and the WebView should not load it. It returns
     * false for a null URL, a URL with no scheme, and Facebook schemes, which are opened in an
     * external activity instead. Device-info and entitlement-token schemes answer through
     * JavaScript. Internal links load in the same view, and everything else goes to
     * TWXUrlNavigator, whose start() result is returned.
     */
    private fun onLoadOverrideWebviewUrl(s: String?, view: WebView?, isInternal: Boolean): Boolean {
        if (s == null) {
            return false
        }

        val uri = Uri.parse(s)
        if (uri.scheme == null) {
            return false
        }
        var result = true

        // Exceptions from the Facebook and device-info branches are logged and processing falls
        // through to the later checks.
        try {
            // navigate to a facebook app
            if (uri.scheme != null && (uri.scheme.equals("fb", true) ||
                        uri.scheme.equals("facebook", true))) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
                return false
            } else if (uri.scheme != null && uri.scheme.equals("tp-device-info", true)) {
                val uuid = TWXDeviceKit.getUUID(context)
                val version = TWXReaderSettings.appVersion(context)
                val appIdentifier = TWXReaderSettings.appIdentifier(context)
                TWXJavaScriptKit.runGetDeviceInfo(
                    uri = uri,
                    webView = view!!,
                    deviceUUID = uuid!!,
                    appVersion = version,
                    appIdentifier = appIdentifier,
                    entitlementToken = project.entitlementTokenValue
                )
                return true
            }
        } catch (ex: Exception) {
            TWXLogger.error(ex.toString())
        }

        // Popups pass isInternal true and skip this, so their internal links go through
        // TWXUrlNavigator. Cookies are flushed after loading so the session is written to storage.
        if (!isInternal && TWXUrlNavigator.Companion.isAnInternalLink(s)) {
            view!!.loadUrl(s)
            CookieManager.getInstance().flush()
            return true
        }

        if (uri.scheme != null && uri.scheme.equals("tp-entitlements-get-token", true)) {
            TWXJavaScriptKit.runGetEntitlementToken(
                uri = uri,
                webView = view!!,
                entitlementToken = project.entitlementTokenValue
            )
            return true
        } else if (uri.scheme.equals("tp-device-info", true)) {
            val uuid = TWXDeviceKit.getUUID(context)
            val version = TWXReaderSettings.appVersion(context)
            val appIdentifier = TWXReaderSettings.appIdentifier(context)
            TWXJavaScriptKit.runGetDeviceInfo(
                uri = uri,
                webView = view!!,
                deviceUUID = uuid!!,
                appVersion = version,
                appIdentifier = appIdentifier,
                entitlementToken = project.entitlementTokenValue
            )
            return true
        } else {
            // The view is passed only when it is a TWXWebView, and null otherwise.
            val urlNavigator = TWXUrlNavigator(
                url = s,
                activity = context as Activity,
                launcher = launcher,
                project = project,
                collection = collection,
                contentItem = null,
                webView = view as? TWXWebView
            )
            result = urlNavigator.start()
        }

        return result
    }

    /**
     * Finds the row whose item id matches, then the collection with the same id inside that row,
     * and copies its isOffline flag. If any of these is missing, nothing happens. No notify is
     * sent, so rows already on screen show the change only after a rebind, for example through
     * refresh.
     */
    fun updateCollectionIsOffline(
        contentItemWithRelation: TWXContentItem,
        collection: TWXCollection
    ) {
        if (contentItems == null) {
            return
        }

        var tempContentItemWithRelation: TWXContentItemWithRelation? = null
        for (tmp in contentItems!!) {
            if (tmp.item?.id == contentItemWithRelation.id) {
                tempContentItemWithRelation = tmp
                break
            }
        }

        if (tempContentItemWithRelation == null || tempContentItemWithRelation.collections == null) {
            return
        }

        var tempCollection: TWXCollection? = null
        for (tmp in tempContentItemWithRelation.collections!!) {
            if (tmp.id == collection.id) {
                tempCollection = tmp
                break
            }
        }

        tempCollection?.isOffline = collection.isOffline
    }

    /*
     * Getters / Setters
     */

    fun getCollection(): TWXCollection? {
        return collection
    }

    fun setCollection(collection: TWXCollection?) {
        this.collection = collection
    }

    fun setFonts(fonts: List<TWXCustomFont>?) {
        this.fonts = fonts
    }

    fun getTag(): String {
        return tag
    }

    fun getContentItems(): List<TWXContentItemWithRelation>? {
        return contentItems
    }

    /**
     * Replaces the list without any notification, unlike setItems.
     */
    fun setContentItems(contentItems: List<TWXContentItemWithRelation>?) {
        this.contentItems = contentItems
    }

    /**
     * Returns, in list order, a new list of the items whose related collections include
     * collectionId. Entries with a null item are skipped.
     */
    fun getContentItemsWithCollection(collectionId: String): ArrayList<TWXContentItem> {
        val contentItems = arrayListOf<TWXContentItem>()

        this.contentItems?.forEach {
            var collectionFound: TWXCollection? = null
            it.collections?.let {
                for (collection in it) {
                    if (collection.id == collectionId) {
                        collectionFound = collection
                        break
                    }
                }
            }

            if (collectionFound == null) {
                return@forEach
            }

            if (it.item != null) {
                contentItems.add(it.item!!)
            }
        }

        return contentItems
    }

    fun getFonts(): List<TWXCustomFont>? {
        return fonts
    }

    fun getContext(): Context {
        return context
    }

    fun getListener(): CollectionAdapterListener {
        return listener
    }

    fun setListener(listener: CollectionAdapterListener) {
        this.listener = listener
    }

    fun getBackgroundColor(): Int {
        return backgroundColor
    }

    fun setBackgroundColor(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
    }

    fun getProject(): TWXProject {
        return project
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    /**
     * Rebinds every row. This is needed after setContentItems or updateCollectionIsOffline, which
     * do not notify.
     */
    fun refresh() {
        notifyDataSetChanged()
    }
}
