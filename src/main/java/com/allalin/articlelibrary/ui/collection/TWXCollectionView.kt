/*
 * A RelativeLayout that stacks a RecyclerView, a centred progress spinner and an empty/error view,
 * and fills the list through one of four adapters: free collections, downloaded collections, a
 * single collection, or search results. Each configure or search method builds its adapter only
 * when none is attached yet, except a collection configured for search results, which always gets
 * a fresh one. Each then calls setLayoutManager to apply the style before handing data to the
 * adapter. setLayoutManager keeps the last applied style, the layout manager and two item dividers
 * in fields, so later calls adjust them rather than rebuild them.
 */
package com.allalin.articlelibrary.ui.collection

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion
import com.allalin.articlelibrary.data.room.interfaces.TWXIStyle
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.kits.TWXBackgroundImageKit
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXFileKit
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.articlelibrary.ui.activities.base.TWXBaseCollectionActivity
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter
import com.allalin.articlelibrary.ui.collection.base.decoration.TWXItemDivider
import com.allalin.articlelibrary.ui.collection.browse.adapter.TWXCollectionViewLayoutAdapter
import com.allalin.articlelibrary.ui.collection.downloads.adapter.TWXDownloadCollectionsViewLayoutAdapter
import com.allalin.articlelibrary.ui.collection.library.adapter.TWXFreeCollectionsViewLayoutAdapter
import com.allalin.articlelibrary.ui.collection.search.adapter.TWXSearchViewLayoutAdapter
import com.allalin.articlelibrary.ui.error.TWXErrorWithButtonView
import com.allalin.pageslibrary.layoutManager.TWXFreeFlowLayoutManager
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener

import androidx.activity.result.ActivityResultLauncher

import androidx.appcompat.app.AppCompatActivity

import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class TWXCollectionView : RelativeLayout {

	val layout: RecyclerView
	private val progressBar: ProgressBar

	/**
	 * Passed unchanged to every adapter and to the background image loader.
	 */
	internal val tag: String
	var adapter: TWXBaseCollectionAdapter? = null
	val activity: AppCompatActivity
	/**
	 * Written by setCurrentItem; getCurrentItem works out its answer from the RecyclerView
	 * instead.
	 */
	private var currentItem: Int = 0

	/**
	 * Last style applied by setLayoutManager, compared on the next call to decide whether the
	 * layout manager must be rebuilt.
	 */
	private var style: TWXCollectionStyle? = null

	private var manager: TWXFreeFlowLayoutManager? = null
	private var vdecoration: TWXItemDivider? = null
	private var hdecoration: TWXItemDivider? = null
	/**
	 * Held so the next setLayoutManager call can detach it before registering a new one.
	 */
	private var backgroundLayoutListener: View.OnLayoutChangeListener? = null

	private val launcher: ActivityResultLauncher<Intent>

	var emptyView: TWXErrorWithButtonView? = null

	private constructor(
		tag: String,
		context: AppCompatActivity,
		launcher: ActivityResultLauncher<Intent>
	) : super(context) {
		this.activity = context
		this.launcher = launcher

		// The view is inflated without attaching, then added below with MATCH_PARENT params, so it
		// fills this layout whatever the XML root says.
		layout = LayoutInflater.from(context).inflate(R.layout.vertical_recycler_view, this, false) as RecyclerView
		val layoutParams = RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT)

		// With no item animator, adapter updates appear at once without change animations.
		layout.itemAnimator = null
		layout.contentDescription = resources.getString(R.string.recycler_view)
		addView(layout, layoutParams)

		val progressParams = RelativeLayout.LayoutParams(
			TWXPixelKit.scaledPixel(50f, context),
			TWXPixelKit.scaledPixel(50f, context))

		// Added after the list, so the spinner draws on top of it in the centre.
		progressParams.addRule(CENTER_IN_PARENT)
		progressBar = ProgressBar(context)
		progressBar.contentDescription = resources.getString(R.string.progress_bar)
		addView(progressBar, progressParams)
		this.tag = tag
	}

	/**
	 * The only public constructor, so every instance also gets an empty view, which starts
	 * invisible and transparent and sits above the list and spinner.
	 */
	constructor(
		tag: String,
		context: AppCompatActivity,
		launcher: ActivityResultLauncher<Intent>,
		resourceId: Int,
		messageArgument: Int,
		titleArgument: Int,
		callback: TWXCallback?
	) : this(
		tag,
		context,
		launcher
	) {

		val errorParams = RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
		)

		emptyView = TWXErrorWithButtonView(
			context,
			resourceId,
			messageArgument,
			titleArgument,
			callback
		)

		emptyView?.setBackgroundColor(Color.TRANSPARENT)

		emptyView?.setVisibility(View.INVISIBLE)
		setContentDescription(getContext().getString(R.string.collection_view))
		addView(emptyView, errorParams)
	}

	fun setUpEmptyView(project: TWXProject?, style: TWXCollectionStyle?) {
		emptyView?.configureWithCollection(project, style)
	}

	fun showLoading() {
		progressBar.visibility = View.VISIBLE
	}

	fun hideLoading() {
		progressBar.visibility = View.GONE
	}

	fun configureWithFreeCollections(
		context: Context?,
		project: TWXProject,
		collectionStyle: TWXCollectionStyle?,
		browseStyle: TWXIStyle?,
		delegate: TWXBaseCollectionAdapter.CollectionAdapterListener?,
		webViewListener: TWXWebViewListener
	) {
		if (adapter == null) {
			adapter =
				TWXFreeCollectionsViewLayoutAdapter(
					tag,
					project,
					context,
					delegate,
					webViewListener,
					launcher
				)
			layout.adapter = adapter as TWXFreeCollectionsViewLayoutAdapter
		}

		emptyView?.configureWithCollection(project, collectionStyle)

		setLayoutManager(context, collectionStyle)
		(adapter as TWXFreeCollectionsViewLayoutAdapter).updateCollectionAndStyle(
			collectionStyle,
			browseStyle,
			project.entitlementToken,
			object : TWXCallbackCompletion {
				// The completion may arrive off the UI thread, so the view changes are posted to
				// the main looper. The case-insensitive compare returns false for a null message,
				// which then only hides the spinner.
				override fun complete(message: String?) {
					Handler(Looper.getMainLooper()).post {
						hideLoading()
						if (message.equals("NOTHING FREE", true)) {
							displayEmptyView()
							configureWithErrorTopMessage(R.string.contentitems_nothing_found)
						}
					}
				}
			}
		)
	}

	fun configureWithDownloadedCollections(
		context: Context?,
		project: TWXProject,
		collectionStyle: TWXCollectionStyle?,
		browseStyle: TWXIStyle?,
		delegate: TWXBaseCollectionAdapter.CollectionAdapterListener?,
		webViewListener: TWXWebViewListener
	) {
		if (adapter == null) {
			adapter =
				TWXDownloadCollectionsViewLayoutAdapter(
					tag,
					project,
					context,
					delegate,
					webViewListener,
					launcher
				)
			layout.adapter = adapter as TWXDownloadCollectionsViewLayoutAdapter
		}

		emptyView?.configureWithCollection(project, collectionStyle)

		setLayoutManager(context, collectionStyle)
		(adapter as TWXDownloadCollectionsViewLayoutAdapter).updateCollectionAndStyle(
			collectionStyle,
			browseStyle,
			project.entitlementToken,
			object : TWXCallbackCompletion {
				override fun complete(message: String?) {
					Handler(Looper.getMainLooper()).post {
						hideLoading()
						if (message.equals("NOTHING DOWNLOADED", true)) {
							displayEmptyView()
							configureWithErrorTopMessage(R.string.contentitems_nothing_downloaded)
						}
					}
				}
			}
		)
	}

	fun configureWithCollection(
		context: Context?,
		project: TWXProject?,
		collection: TWXCollection?,
		collectionStyle: TWXCollectionStyle?,
		delegate: TWXBaseCollectionAdapter.CollectionAdapterListener?,
		webViewListener: TWXWebViewListener,
		isShowingSearchResults: Boolean
	) {

		// Search results always replace the current adapter, so an adapter left over from an
		// earlier query is never reused.
		if (adapter == null || isShowingSearchResults) {
			adapter =
				TWXCollectionViewLayoutAdapter(
					tag,
					project,
					context,
					delegate,
					webViewListener,
					launcher
				)
			layout.adapter = adapter as TWXCollectionViewLayoutAdapter
		}

		emptyView?.configureWithCollection(project, collectionStyle)

		setLayoutManager(context, collectionStyle)
		(adapter as TWXCollectionViewLayoutAdapter).updateCollectionAndStyle(
			collection,
			collectionStyle,
			project?.entitlementTokenValue ?: ""
		)
	}

	fun updateContentItemInCollection(
		context: Context?,
		project: TWXProject?,
		contentItem: TWXContentItem?,
		collectionStyle: TWXCollectionStyle?,
		delegate: TWXBaseCollectionAdapter.CollectionAdapterListener?,
		webViewListener: TWXWebViewListener
	) {

		if (adapter == null) {
			adapter =
				TWXCollectionViewLayoutAdapter(
					tag,
					project,
					context,
					delegate,
					webViewListener,
					launcher
				)
			layout.adapter = adapter as TWXCollectionViewLayoutAdapter
		}

		setLayoutManager(context, collectionStyle)
		// A null item still applies the style through setLayoutManager but leaves the adapter's
		// data alone.
		if (contentItem != null) {
			(adapter as TWXCollectionViewLayoutAdapter).updateContentItem(
				contentItem
			)
		}
	}

	fun search(
		context: Context?,
		style: TWXCollectionStyle?,
		project: TWXProject?,
		searchTitles: TWXIStyle?,
		searchText: String?,
		listener: TWXBaseCollectionAdapter.CollectionAdapterListener?,
		webViewListener: TWXWebViewListener,
		callback: TWXCallback
	) {
		// The callback reaches the adapter only when it is first built; later searches on the same
		// view keep the first callback.
		if (adapter == null) {
			adapter =
				TWXSearchViewLayoutAdapter(
					tag,
					project,
					context,
					listener,
					webViewListener,
					launcher,
					callback
				)
			layout.adapter = adapter as TWXSearchViewLayoutAdapter
		}

		emptyView?.configureWithCollection(project, style)

		setLayoutManager(context, style)
		(adapter as TWXSearchViewLayoutAdapter).search(
			style,
			searchTitles,
			searchText
		)
	}

	/**
	 * Reports the adapter position of the first attached child, which is the first visible item.
	 * It returns 0 when nothing is laid out or no layout manager is set.
	 */
	fun getCurrentItem(): Int {
		if (layout.childCount > 0) {
			val firstChild = layout.getChildAt(0)
			return layout.layoutManager?.getPosition(firstChild) ?: 0
		}
		return 0
	}

	fun setCurrentItem(position: Int) {
		currentItem = position
	}

	/**
	 * A null style changes nothing. With a style, context must be non-null, because the spacing
	 * code and the background listener both assert it.
	 */
	fun setLayoutManager(context: Context?, style: TWXCollectionStyle?) {
		if (style == null) {
			return
		}

		var debugMode = false
		if (activity is TWXBaseCollectionActivity) {
			debugMode = (activity as TWXBaseCollectionActivity).isShowDebugInfo()
		}

		// The background work is queued on the main dispatcher, so it runs after this method
		// returns, while the layout manager and dividers below are set at once.
		CoroutineScope(Dispatchers.Main).launch {
			backgroundLayoutListener?.let { layout.removeOnLayoutChangeListener(it) }
			backgroundLayoutListener = null
			if (debugMode) {
				// Debug mode paints a translucent random tint instead of the style's background,
				// with each channel in 0–254, so neighbouring views can be told apart.
				val r = random.nextInt(255)
				val g = random.nextInt(255)
				val b = random.nextInt(255)

				layout.setBackgroundColor(Color.argb(80, r, g, b))
			} else {
				style.backgroundImage?.let {
					// A listener is added on every call that has a background image, replacing the
					// previous one. It decodes the image again on every layout pass, sized to the
					// current width and height.
					val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
						val drawable = TWXBackgroundImageKit.getDrawableFromPath(
							"${TWXFileKit.backgroundImagesPath(context!!)}/${style.backgroundImage}",
							context,
							tag,
							layout.width,
							layout.height
						)
						// The decoded drawable is applied both to this view and to the list,
						// matching how the colours are set below.
						background = drawable
						layout.background = drawable
					}
					backgroundLayoutListener = listener
					layout.addOnLayoutChangeListener(listener)
				}

				// The colour is applied right away. On the next layout pass, a registered image
				// listener replaces it with the decoded drawable.
				if (style.backgroundColor == null) {
					layout.setBackgroundColor(Color.WHITE)
					setBackgroundColor(Color.WHITE)
				} else {
					setBackgroundColor(TWXColorKit.parseColor(style.backgroundColor))
					layout.setBackgroundColor(
						TWXColorKit.parseColor(style.backgroundColor)
					)
				}
			}
		}

		emptyView!!.setForegroundTextColor(
			TWXColorKit.parseColor(style.textColor)
		)

		val oldStyle = this.style
		// The manager is rebuilt on the first call, or when the scroll direction differs from the
		// previous style; otherwise the existing one keeps its state and only its spacing is
		// updated.
		if (manager == null ||
			oldStyle == null ||
			style.scrollDirection != oldStyle.scrollDirection
		) {
			// Only the exact value "horizontal" selects the first argument; any other value takes
			// the second branch.
			if (style.scrollDirection == "horizontal") {
				manager = TWXFreeFlowLayoutManager(
					1,
					context
				)
			} else {
				manager = TWXFreeFlowLayoutManager(
					0,
					context
				)
			}

			layout.layoutManager = manager
		}

		manager?.setSpacing(
			TWXPixelKit.scaledPixel(style.paddingTop, context!!),
			TWXPixelKit.scaledPixel(style.paddingBottom, context),
			TWXPixelKit.scaledPixel(style.paddingLeft, context),
			TWXPixelKit.scaledPixel(style.paddingRight, context)
		)

		layout.isHorizontalScrollBarEnabled = style.showScrollbars
		layout.isVerticalScrollBarEnabled = style.showScrollbars

		val spacingFirst: Int
		val spacingSecond: Int

		// The spacing along the scroll axis goes to the horizontal-orientation divider. For
		// example, a horizontal manager with spacingHorizontal 8 and spacingVertical 4 gives
		// vdecoration scaled 8 and hdecoration scaled 4; a vertical manager swaps them.
		if (manager?.canScrollHorizontally() == true) {
			spacingFirst = style.spacingHorizontal
			spacingSecond = style.spacingVertical
		} else {
			spacingFirst = style.spacingVertical
			spacingSecond = style.spacingHorizontal
		}

		// Each divider is added to the list only once, since adding it on every call would stack
		// duplicate spacing. Its creation-time values are overwritten just below on every call.
		if (hdecoration == null) {
			hdecoration = TWXItemDivider(
				RecyclerView.VERTICAL,
				TWXPixelKit.scaledPixel(
					spacingSecond.toFloat(),
					context
				),
				Color.argb(125, 0, 255, 255),
				debugMode
			)
			layout.addItemDecoration(hdecoration!!)
		}

		if (vdecoration == null) {
			vdecoration = TWXItemDivider(
				RecyclerView.HORIZONTAL,
				TWXPixelKit.scaledPixel(
					spacingFirst.toFloat(),
					context
				),
				Color.argb(125, 255, 255, 0),
				debugMode
			)
			layout.addItemDecoration(vdecoration!!)
		}

		vdecoration!!.setValue(
			TWXPixelKit.scaledPixel(
				spacingFirst.toFloat(),
				context
			)
		)
		vdecoration!!.setDraw(debugMode)
		// Both dividers receive the style's column count.
		vdecoration!!.setMaxDifference(style.numberOfColumns)

		hdecoration!!.setValue(
			TWXPixelKit.scaledPixel(
				spacingSecond.toFloat(),
				context
			)
		)
		hdecoration!!.setDraw(debugMode)
		hdecoration!!.setMaxDifference(style.numberOfColumns)

		// Saved last, so the scroll-direction check above compared against the previous style.
		this.style = style
	}

	/**
	 * Does nothing when there is no empty view; the three resource ids are resolved to strings
	 * here.
	 */
	fun configureWithError(title: Int, message: Int, buttonTitle: Int) {
		if (emptyView != null) {
			val errorTitle = resources.getString(title)
			val errorMessage = resources.getString(message)
			val buttonTitleString = resources.getString(buttonTitle)
			emptyView?.configureWithError(errorTitle, errorMessage, buttonTitleString)
		}
	}

	fun configureWithErrorTopMessage(message: Int) {
		if (emptyView != null) {
			val errorMessage = resources.getString(message)
			emptyView?.configureWithErrorTopMessage(errorMessage)
		}
	}

	/**
	 * Re-reads the activity's debug flag so the dividers start or stop drawing without a full
	 * style pass, then asks the adapter to refresh.
	 */
	fun refresh() {
		var debugMode = false
		if (activity is TWXBaseCollectionActivity) {
			debugMode = (activity as TWXBaseCollectionActivity).isShowDebugInfo()
		}

		hdecoration?.setDraw(debugMode)
		vdecoration?.setDraw(debugMode)

		adapter?.refresh()
	}

	/**
	 * Only makes the empty view visible; the list and spinner keep their current visibility.
	 */
	fun displayEmptyView() {
		emptyView?.visibility = View.VISIBLE
	}

	/**
	 * Acts only when grid is true. A positive height shows the list and hides the spinner and
	 * empty view; zero or a negative height hides the list and shows the empty view. When grid is
	 * false nothing changes.
	 */
	fun onSizeResize(newHeight: Int, grid: Boolean) {
		val newGrid = newHeight > 0
		if (newGrid && grid) {
			layout.visibility = View.VISIBLE
			progressBar.visibility = View.GONE
			emptyView?.visibility = View.INVISIBLE
		} else if (!newGrid && grid) {
			layout.visibility = View.INVISIBLE
			progressBar.visibility = View.GONE
			emptyView?.visibility = View.VISIBLE
		}
	}

	companion object {
		/**
		 * One generator shared by every instance, used only for the debug background tint.
		 */
		internal val random = Random()
	}
}
