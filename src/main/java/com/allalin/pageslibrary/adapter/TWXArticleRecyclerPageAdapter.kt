/*
 * Turns one page's element list into RecyclerView items, picking a view holder class for each
 * element and passing page lifecycle calls (pause, resume, reset, rescale, destroy) on to the
 * holders that are currently attached. The holders list is filled and emptied by the attach and
 * detach callbacks, and every fan-out method walks it. During binding, background, multistate and
 * scrollable holders get the BackgroundLoaderChecker, which tells each attached holder once that
 * the background has loaded and records the adapter's tag. After the first global layout,
 * onLayoutReady resumes the page if that tag was already recorded. Lookup by id also searches the
 * adapters nested inside scrollable and multistate holders.
 */
package com.allalin.pageslibrary.adapter

import com.squareup.picasso.Callback

import android.content.Context
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import com.allalin.pageslibrary.layoutManager.TWXFreeFlowLayoutManager
import com.allalin.pageslibrary.models.TWXButton
import com.allalin.pageslibrary.models.TWXImageSequence
import com.allalin.pageslibrary.models.TWXMediaHolder
import com.allalin.pageslibrary.models.TWXMovie
import com.allalin.pageslibrary.models.TWXMultistate
import com.allalin.pageslibrary.models.TWXPage
import com.allalin.pageslibrary.models.TWXScrollable
import com.allalin.pageslibrary.models.TWXSound
import com.allalin.pageslibrary.models.TWXTwixlElement
import com.allalin.pageslibrary.models.TWXWebviewer
import com.allalin.pageslibrary.models.background.TWXBackgroundImage
import com.allalin.pageslibrary.models.background.TWXTumb
import com.allalin.pageslibrary.models.interfaces.IPageViewAdapter
import com.allalin.pageslibrary.models.interfaces.OnBackgroundedLoadedListener
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener
import com.allalin.pageslibrary.viewholders.background.TWXBackgroundViewHolder
import com.allalin.pageslibrary.viewholders.background.TWXTumbnailHolder
import com.allalin.pageslibrary.viewholders.base.TWXBaseArticleViewHolder
import com.allalin.pageslibrary.viewholders.base.TWXBaseViewHolder
import com.allalin.pageslibrary.viewholders.button.TWXButtonViewHolder
import com.allalin.pageslibrary.viewholders.error.TWXErrorViewHolder
import com.allalin.pageslibrary.viewholders.imageSequence.TWXImageSequenceViewHolder
import com.allalin.pageslibrary.viewholders.movie.TWXMovieViewHolder
import com.allalin.pageslibrary.viewholders.multistate.TWXMultistateViewHolder
import com.allalin.pageslibrary.viewholders.pdf.TWXPdfViewHolder
import com.allalin.pageslibrary.viewholders.scrollable.TWXScrollableHolder
import com.allalin.pageslibrary.viewholders.webview.TWXWebViewHolder
import com.allalin.pageslibrary.views.recyclerview.TWXPageCollectionView
import com.allalin.pageslibrary.views.viewpager.TWXViewPager

import androidx.activity.result.ActivityResultLauncher
import android.content.Intent

import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

/**
 * The primary constructor leaves pageNumber at 0 and eventAnalyticEventListener null until
 * onCreateViewHolder fills it in. The secondary constructor sets both straight away.
 */
class TWXArticleRecyclerPageAdapter(private val context: Context,
                                    private val launcher: ActivityResultLauncher<Intent>,
                                    mediaHolder: TWXMediaHolder,
                                    val listener: AdapterListener,
                                    private val onAnalyticEventListener: TWXCallbackAnalyticEvent,
                                    private val twxWebViewListener: TWXWebViewListener,
                                    private val viewPager2Listener: TWXViewPager.OnViewPager2Listener,
                                    private val fileContentRepositoryName: String,
                                    private val fileFontRepositoryName: String,
                                    private val audioPlaysInBackground: Boolean,
) : RecyclerView.Adapter<TWXBaseArticleViewHolder<*, *>>(), IPageViewAdapter {

    /**
     * Used only by isPageVisible, which asks the listener whether this page number is showing.
     */
    var pageNumber: Int = 0
        private set
    /**
     * mediaHolder and elements are swapped together in refreshPage.
     */
    var mediaHolder: TWXMediaHolder? = mediaHolder
        private set
    /**
     * getItemCount, getItemViewType and onBindViewHolder read this with !!, so it must be non-null
     * whenever the RecyclerView asks for items.
     */
    var elements: List<TWXTwixlElement>? = mediaHolder.elements
        private set
    private var recyclerView: RecyclerView? = null
    /**
     * Holds only holders whose views are attached to the window. Resume, pause, reset, rescale,
     * playback and background notifications reach only these.
     */
    private val holders = ArrayList<TWXBaseArticleViewHolder<*, *>>()
    private var eventAnalyticEventListener: TWXCallbackAnalyticEvent? = null
    val density : Float = context.resources.displayMetrics.density
    /**
     * A random UUID string for each adapter instance. The checker copies it on its first
     * successful load, and onLayoutReady compares the two ignoring case.
     */
    var tag: Any? = UUID.randomUUID().toString()
    private val checker: BackgroundLoaderChecker = BackgroundLoaderChecker(this)

    private val recyclerViewReadyCallback: RecyclerViewReadyCallback? =
        object : RecyclerViewReadyCallback {

            override fun onLayoutReady() {
                // The tags match only if a background load finished before the first layout pass,
                // so the page resumes once its layout is ready. Before any load, getSuccessTag is
                // null and the comparison is false.
                if (tag.toString().equals(checker.getSuccessTag(), true)) {
                    onResume()
                }
                // After onResume the shared map is empty, so this does nothing. Otherwise every
                // recorded holder is marked false, and the next onSuccess notifies them all again.
                checker.setHolderStatus(false)
            }
        }

    constructor(context: Context,
                launcher: ActivityResultLauncher<Intent>,
                mediaHolder: TWXMediaHolder,
                listener: AdapterListener,
                pageNumber: Int,
                onAnalyticEventListener: TWXCallbackAnalyticEvent,
                twxWebViewListener: TWXWebViewListener,
                viewPager2Listener: TWXViewPager.OnViewPager2Listener,
                fileContentRepositoryName: String,
                fileFontRepositoryName: String,
                audioPlaysInBackground: Boolean,
                ) : this(
        context,
        launcher,
        mediaHolder,
        listener,
        onAnalyticEventListener,
        twxWebViewListener,
        viewPager2Listener,
        fileContentRepositoryName,
        fileFontRepositoryName,
        audioPlaysInBackground,
        ) {
        // Filling the listener here means the null check in onCreateViewHolder never has to fill
        // it for this constructor.
        eventAnalyticEventListener = onAnalyticEventListener
        this.pageNumber = pageNumber
    }


    interface RecyclerViewReadyCallback {
         fun onLayoutReady()
    }

    /**
     * Serves as the Picasso image callback for background holders and as the loaded listener for
     * multistate and scrollable holders. Each adapter owns one checker.
     */
    class BackgroundLoaderChecker constructor(val adapter: TWXArticleRecyclerPageAdapter) : Callback, OnBackgroundedLoadedListener {
        var backgroundedLoadedListener: OnBackgroundedLoadedListener? = null
        private var successTag : String? = null

        companion object {
            // Shared by all checkers: marks holders that were already told their background is loaded
            private var holderStatus: MutableMap<Any, Boolean?> = HashMap()
        }

        fun getSuccessTag(): String? { return successTag }

        override fun onBackgroundLoaded(adapter: TWXArticleRecyclerPageAdapter) {

        }

        /**
         * Replaces the companion map, which every checker shares, so this clears the notified
         * state of holders from all adapters, not just this one.
         */
        fun resetHolderStatus() {
            holderStatus = HashMap()
        }

        /**
         * Writes the same value into every recorded entry. Both false and null let onSuccess
         * notify that holder again.
         */
        fun setHolderStatus(status : Boolean?) {
            for (entry in holderStatus) {
                entry.setValue(status)
            }
        }

        /**
         * A failed image load is treated exactly like a successful one, so holders are never left
         * waiting for a background.
         */
        override fun onError(e: Exception?) {
            onSuccess()
        }

        override fun onSuccess() {
            // Only the first completed load sets the tag, and later loads keep it.
            if (successTag == null) successTag = adapter.tag.toString()

            backgroundedLoadedListener?.onBackgroundLoaded(adapter)
            for (holder in adapter.holders) {
                // This skips only holders whose recorded status is true. A holder with false, null
                // or no entry gets onBackgroundIsLoaded and is then marked true.
                if (holderStatus[holder] != null && holderStatus[holder] ?: false) continue
                holder.onBackgroundIsLoaded()
                holderStatus[holder] = true
            }
        }
    }

    /**
     * Searches depth-first and returns the first match. It checks the top-level holder's id, then
     * the nested adapter of a scrollable holder, then each adapter of a multistate holder in
     * order. A null id returns null without searching.
     */
    private fun getItemViewHolder(id: String?, adapter: TWXArticleRecyclerPageAdapter) : TWXBaseViewHolder<*>? {
        if (id == null) return null
        for (holder in adapter.holders) {
            if(id == holder.id) {
               return holder
            } else if(holder is TWXScrollableHolder) {
                val itemViewHolder = holder.adapter!!.getItemViewHolder(id)
                if (itemViewHolder != null) return itemViewHolder
            } else if(holder is TWXMultistateViewHolder) {
                for (adapter in holder.adapters) {
                    val itemViewHolder = adapter!!.getItemViewHolder(id)
                    if (itemViewHolder != null) return itemViewHolder
                }
            }
        }
        return null
    }


    /**
     * The checker is attached before onBind so a background load started during binding can report
     * back. Any exception from binding goes to the listener instead of reaching the RecyclerView.
     */
    override fun onBindViewHolder(holder: TWXBaseArticleViewHolder<*, *>, position: Int) {
        try {
            when (holder) {
                is TWXBackgroundViewHolder -> {
                    holder.setCallback(checker)
                }
                is TWXMultistateViewHolder -> {
                    holder.setBackgroundedLoadedListener(checker)
                }
                is TWXScrollableHolder -> {
                    holder.setBackgroundedLoadedListener(checker)
                }
            }
            holder.onBind(elements!![position], this, false)
        } catch (e: Exception) {
            listener.onArticlePageException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TWXBaseArticleViewHolder<*, *> {
        // Needed for the primary constructor, which never sets this field.
        if (eventAnalyticEventListener == null) eventAnalyticEventListener = onAnalyticEventListener
        try {
            when (viewType) {
                TWX_TUMBNAIL_VIEW -> {
                    return TWXTumbnailHolder(context)
                }
                // Nested items share the outer RecyclerView's view pool, so recyclerView must
                // already be set by onAttachedToRecyclerView.
                TWX__SCROLLABLE_VIEW -> {
                    return TWXScrollableHolder(context,
                        launcher,
                        recyclerView!!.recycledViewPool,
                        eventAnalyticEventListener!!,
                        twxWebViewListener,
                        viewPager2Listener,
                        fileContentRepositoryName,
                        fileFontRepositoryName,
                        audioPlaysInBackground,
                    )
                }
                TWX_BACKGROUND_VIEW -> {
                    return TWXBackgroundViewHolder(context)
                }
                TWX_BUTTON_VIEW -> {
                    return TWXButtonViewHolder(context, eventAnalyticEventListener!!)
                }
                TWX_MOVIE_VIEW -> {
                    return TWXMovieViewHolder(context, audioPlaysInBackground, eventAnalyticEventListener!!)
                }
                TWX_WEBVIEW_VIEW -> {
                    return TWXWebViewHolder(context, eventAnalyticEventListener!!, twxWebViewListener, viewPager2Listener,
                        fileContentRepositoryName, fileFontRepositoryName)
                }
                TWX_PDF_VIEW -> {
                    return TWXPdfViewHolder(context, launcher)
                }
                TWX_MULTISTATE_VIEW -> {
                    return TWXMultistateViewHolder(context, launcher, eventAnalyticEventListener!!, twxWebViewListener,
                        viewPager2Listener, fileContentRepositoryName, fileFontRepositoryName, audioPlaysInBackground)
                }
                TWX_IMAGE_SEQUENCE_VIEW -> {
                    return TWXImageSequenceViewHolder(context, eventAnalyticEventListener!!, viewPager2Listener)
                }
                // Sound elements reuse the movie holder with the same arguments.
                TWX_SOUND_VIEW -> {
                    return TWXMovieViewHolder(context, audioPlaysInBackground, eventAnalyticEventListener!!)
                }
                else -> {
                    // Also covers the -1 that getItemViewType returns for unknown elements and
                    // empty multistates.
                    return TWXErrorViewHolder(context)
                }
            }
        } catch (e: Exception) {
            // A holder whose construction throws is replaced by an error holder showing the
            // exception's message.
            return TWXErrorViewHolder(context, e.localizedMessage)
        }
    }

    override fun onViewAttachedToWindow(holder: TWXBaseArticleViewHolder<*, *>) {
        super.onViewAttachedToWindow(holder)
        // Registers the holder so page-wide calls reach it while it is visible.
        holders.add(holder)
    }

    override fun onViewDetachedFromWindow(holder: TWXBaseArticleViewHolder<*, *>) {
        // The holder is unbound first and then dropped, so later lifecycle fan-out skips it.
        holder.onUnBind()
        holders.remove(holder)
    }

    /**
     * True only when the first page equals the current mediaHolder. An empty list gives false.
     */
    override fun areTheSamePages(list: List<TWXPage>?): Boolean = if (list!!.isNotEmpty()) mediaHolder == list[0] else false

    override fun getItemViewHolder(uuid: String?): TWXBaseViewHolder<*>? {
        return getItemViewHolder(uuid, this)
    }

    override fun getItemCount(): Int = elements!!.size

    /**
     * The codes are tested in order. A TWXWebviewer whose url contains ".mp4" becomes a movie
     * view, even if it also contains ".pdf". A url with "doc.pdf" becomes the PDF view, and any
     * other url becomes the web view. A TWXMovie with isPlayFullscreen shows as a button, and a
     * multistate with zero states gives -1.
     */
    override fun getItemViewType(position: Int): Int {
        val element = elements!![position]
        return when {
            element is TWXTumb -> TWX_TUMBNAIL_VIEW
            element is TWXBackgroundImage -> TWX_BACKGROUND_VIEW
            element is TWXScrollable -> TWX__SCROLLABLE_VIEW
            element is TWXButton -> TWX_BUTTON_VIEW
            element is TWXMovie -> if (!element.isPlayFullscreen) TWX_MOVIE_VIEW else TWX_BUTTON_VIEW
            element is TWXWebviewer -> {
                if (element.url!!.contains(".mp4")) TWX_MOVIE_VIEW else if (element.url!!.contains(".pdf")) TWX_PDF_VIEW else TWX_WEBVIEW_VIEW
            }
            element is TWXMultistate -> when {
                element.states.size > 0 -> TWX_MULTISTATE_VIEW
                else -> -1
            }
            element is TWXImageSequence -> TWX_IMAGE_SEQUENCE_VIEW
            element is TWXSound -> TWX_SOUND_VIEW
            else -> -1
        }
    }

    fun getRecyclerView(): TWXPageCollectionView? {
        // Expects the attached RecyclerView to be a TWXPageCollectionView.
        return recyclerView as TWXPageCollectionView?
    }

    /**
     * Reads the zoom from a TWXFreeFlowLayoutManager and falls back to 1.0 for any other layout
     * manager. It requires the adapter to be attached.
     */
    val scale: Double get() {
        val rv = recyclerView!!.getLayoutManager()
        return if (rv is TWXFreeFlowLayoutManager) rv.getScale() else 1.0
    }

    val isPageVisible: Boolean get() = listener.isPageVisible(pageNumber)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept for the shared view pool in onCreateViewHolder, and for scale and getRecyclerView.
        this.recyclerView = recyclerView

        // Fires the ready callback once, after the first layout pass
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                recyclerViewReadyCallback?.onLayoutReady()
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Walking from the end means removeAt never shifts the indexes still to be visited, so
        // every holder is destroyed exactly once.
        for (i in holders.size - 1 downTo 0) {
            holders[i].onDestroy()
            holders.removeAt(i)
        }
    }

    fun onEndRescale() {
        for (holder in holders) {
            holder.onEndRescale()
        }
    }

    override fun onPause() {
        for (holder in holders) {
            holder.onPause()
        }
    }

    override fun onReset(refreshOnly: Boolean, obj: Any?) {
        for (holder in holders) {
            // The obj argument is ignored, and each holder receives this adapter instead.
            holder.onReset(refreshOnly, this)
        }
    }

    override fun onResume() {
        println("LIFECYCLE onResume RecyclerAdapter")
        // Clearing the shared map first means background loads after the resume notify every
        // attached holder again.
        checker.resetHolderStatus()
        for (holder in holders) {
            holder.onResume()
        }
    }

    fun onStartRescale() {
        for (holder in holders) {
            holder.onStartRescale()
        }
    }

    fun refreshPage(mediaHolder: TWXPage?) {
        // An identical object is skipped by reference, so rebinding happens only when a different
        // page arrives. A new page replaces both fields and rebinds all items.
        if (this.mediaHolder === mediaHolder) return
        this.mediaHolder = mediaHolder
        this.elements = mediaHolder!!.elements
        notifyDataSetChanged()
    }

    override fun refreshPages(pages: List<TWXPage>?) {
        // Only the first page of the list is used, and an identical first page causes no refresh.
        if (this.mediaHolder === pages!![0]) return
        refreshPage(pages[0])
    }

    /**
     * The listener is called on each successful or failed background load, before holders are
     * notified.
     */
    fun setBackgroundedLoadedListener(listener: OnBackgroundedLoadedListener?) { checker.backgroundedLoadedListener = listener }

    fun startPlaying() {
        for (holder in holders) {
            // Only multistate holders start playing, and other holder types are left untouched.
            if (holder is TWXMultistateViewHolder) {
                holder.startPlaying()
            }
        }
    }

    /**
     * Combines the listener interfaces of all the holder types with page visibility and exception
     * reporting, so a single object can serve the whole page.
     */
    interface AdapterListener : TWXButtonViewHolder.Listener, TWXBackgroundViewHolder.Listener, TWXMovieViewHolder.MovieViewHolderListener,
        TWXMultistateViewHolder.Listener, TWXWebViewHolder.Listener, TWXImageSequenceViewHolder.Listener,
        TWXTumbnailHolder.Listener, TWXPdfViewHolder.Listener {
        fun isPageVisible(pagenumber: Int): Boolean
        fun onArticlePageException(exception: Exception?)
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. A code
     * outside 0 to 9 produces an error holder.
     */
    companion object {
        private const val TWX_TUMBNAIL_VIEW = 0
        private const val TWX__SCROLLABLE_VIEW = 1
        private const val TWX_BACKGROUND_VIEW = 2
        private const val TWX_BUTTON_VIEW = 3
        private const val TWX_MOVIE_VIEW = 4
        private const val TWX_WEBVIEW_VIEW = 5
        private const val TWX_PDF_VIEW = 6
        private const val TWX_MULTISTATE_VIEW = 7
        private const val TWX_IMAGE_SEQUENCE_VIEW = 8
        private const val TWX_SOUND_VIEW = 9
    }
}
