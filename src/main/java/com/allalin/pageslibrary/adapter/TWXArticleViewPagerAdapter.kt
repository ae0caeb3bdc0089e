/*
 * Serves one full-screen page per ViewPager2 item for an article pager, and each page scrolls its
 * own components inside it. onCreateViewHolder supplies an empty container. onBindViewHolder
 * builds a fresh TWXPageCollectionView with its own TWXArticleRecyclerPageAdapter, places it in
 * that container and records it in pagesViews under its position. The pause, reset and resume
 * calls, component lookups and scale changes all reach pages through that map. Lifecycle calls
 * only reach the page at the pager's current item.
 */
package com.allalin.pageslibrary.adapter

import android.content.Context
import android.content.Intent
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.allalin.pageslibrary.models.TWXPage
import com.allalin.pageslibrary.models.interfaces.IPageViewAdapter
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener
import com.allalin.pageslibrary.viewholders.base.TWXBaseViewHolder
import com.allalin.pageslibrary.views.recyclerview.TWXPageCollectionView
import com.allalin.pageslibrary.views.viewpager.TWXArticlePageViewPager
import com.allalin.pageslibrary.views.viewpager.TWXViewPager

class TWXArticleViewPagerAdapter(
    private val context: Context,
    private val launcher: ActivityResultLauncher<Intent>,
    private var pages: List<TWXPage>?,
    private val pager: TWXArticlePageViewPager,
    private val viewPager2Listener: TWXViewPager.OnViewPager2Listener?,
    private val listener: TWXArticleRecyclerPageAdapter.AdapterListener,
    private val analyticEventListener: TWXCallbackAnalyticEvent,
    private val twxWebViewListener: TWXWebViewListener,
    private val fileContentRepositoryName: String,
    private val fileFontRepositoryName: String,
    private val audioPlaysInBackground: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IPageViewAdapter {

    /**
     * Each bind reads this pool, so setRecyclePool must run before pages bind for them to share
     * it.
     */
    private var pool: RecyclerView.RecycledViewPool? = null
    /**
     * Maps each bound position to its page view; a rebind of the same position overwrites the
     * entry.
     */
    private val pagesViews = SparseArray<TWXPageCollectionView>()
    /**
     * Each bind applies this scale to its new view, and setScale pushes it to views that already
     * exist.
     */
    private var scale = 1.0

    override fun getItemViewHolder(componentId: String?): TWXBaseViewHolder<*>? {
        // Uses the pager's current item as the page index; the !! throws if getPageViewer2 returns
        // null.
        return getItemViewHolder(componentId, pager.getPageViewer2()!!.currentItem)
    }

    /**
     * Returns null when no view is stored at pageIndex or its adapter is not a
     * TWXArticleRecyclerPageAdapter.
     */
    fun getItemViewHolder(componentId: String?, pageIndex: Int): TWXBaseViewHolder<*>? {
        val epcv = pagesViews.get(pageIndex)
        var viewHolder: TWXBaseViewHolder<*>? = null
        if(epcv != null && epcv.adapter is TWXArticleRecyclerPageAdapter) {
            viewHolder = (epcv.adapter as TWXArticleRecyclerPageAdapter).getItemViewHolder(componentId)
        }
        return viewHolder
    }

    /**
     * Compares the pages in order with equals, so lists of sizes 3 and 4 return false at once;
     * both lists must be non-null because of the !!.
     */
    override fun areTheSamePages(newPages: List<TWXPage>?): Boolean {
        if (newPages!!.size != this.pages!!.size) {
            return false
        } else {
            for (i in newPages.indices) {
                if (this.pages!![i] != newPages[i]) {
                    return false
                }
            }
        }
        return true
    }

    override fun getItemCount(): Int {
        return pages!!.size
    }

    fun getPagesViews(): SparseArray<TWXPageCollectionView> {
        return pagesViews
    }

    /**
     * Expects a view already bound at position.
     */
    fun getView(position: Int): TWXPageCollectionView {
        return pagesViews.get(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // By default the page's inner view enables or disables this pager itself.
        var viewPager2ListenerImpl: TWXViewPager.OnViewPager2Listener = object : TWXViewPager.OnViewPager2Listener {
            override fun onViewPager2Disable(disable: Boolean) {
                if(disable) {
                    pager.disable()
                } else {
                    pager.enable()
                }
            }
        }
        // Vertical pagers hand the constructor's listener to the page instead, so that listener
        // must be non-null in vertical mode.
        if(pager.orientation == ViewPager2.ORIENTATION_VERTICAL){
            viewPager2ListenerImpl = viewPager2Listener as TWXViewPager.OnViewPager2Listener
        }

        val page = pages!![position]
        // A new view is built on every bind, so any state held by the previous view at this
        // position is dropped.
        val pcv = TWXPageCollectionView(context, null, viewPager2ListenerImpl)
        pcv.setOnClickListener(pager.getOnClickListener())
        pcv.setAdapter(
            TWXArticleRecyclerPageAdapter(
                context,
                launcher,
                page,
                listener,
                position,
                analyticEventListener,
                twxWebViewListener,
                viewPager2ListenerImpl,
                fileContentRepositoryName,
                fileFontRepositoryName,
                audioPlaysInBackground
            )
        )

        pcv.setRecycledViewPool(pool)
        if (page.isLongPage()) {
            pcv.setScrollDirection(0)
        } else {
            pcv.setScrollDirection(3)
        }
        pcv.setScale(scale)
        pagesViews.put(position, pcv)
        pcv.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        val ll = holder.itemView as ViewGroup
        // The holder may be recycled from another position, so its old page view is removed first.
        ll.removeAllViews()
        ll.addView(pcv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only an empty full-size container is created here; its content is attached in
        // onBindViewHolder.
        val ll = RelativeLayout(context)
        ll.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
        return ViewHolder(ll)
    }

    /**
     * Stored views of pages other than the current one are not paused.
     */
    override fun onPause() {
        val pSize = pagesViews.size()
        for (i in 0 until pSize) {
            val view = pagesViews.valueAt(i) as RecyclerView
            val pageIndex = pagesViews.keyAt(i)
            if(view.adapter is TWXArticleRecyclerPageAdapter && pageIndex == pager.getPageViewer2()!!.currentItem) {
                (view.adapter as TWXArticleRecyclerPageAdapter).onPause()
            }
        }
    }

    /**
     * The current page resets with this adapter as the argument and then starts playing again.
     */
    override fun onReset(isAnimated: Boolean, adapter: Any?) {
        val pSize = pagesViews.size()
        for (i in 0 until pSize) {
            val view = pagesViews.valueAt(i) as RecyclerView
            val pageIndex = pagesViews.keyAt(i)
            if(view.adapter is TWXArticleRecyclerPageAdapter && pageIndex == pager.getPageViewer2()!!.currentItem) {
                (view.adapter as TWXArticleRecyclerPageAdapter).onReset(isAnimated, this)
                (view.adapter as TWXArticleRecyclerPageAdapter).startPlaying()

            }
        }
    }

    /**
     * Only the current page is resumed, mirroring onPause.
     */
    override fun onResume() {
        val pSize = pagesViews.size()
        for (i in 0 until pSize) {
            val view = pagesViews.valueAt(i) as RecyclerView
            val pageIndex = pagesViews.keyAt(i)
            if(view.adapter is TWXArticleRecyclerPageAdapter && pageIndex == pager.getPageViewer2()!!.currentItem) {
                (view.adapter as TWXArticleRecyclerPageAdapter).onResume()
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    )

    override fun refreshPages(newPages: List<TWXPage>?) {
        /**
         * The lists are compared by reference, so a list that is mutated in place and passed again
         * changes nothing.
         */
        if (newPages !== pages) {
            pages = newPages
            val pSize = pagesViews.size()
            for (i in 0 until pSize) {
                val epcv = pagesViews.valueAt(i)
                val index = pagesViews.keyAt(i)
                // Skips stored views whose position no longer exists; with a new list of size 2,
                // the view stored at 4 is left as it is.
                if (index >= 0 && index < newPages!!.size) {
                    val page = newPages[index]
                    epcv.refreshPage(page)
                }
            }
            // Rebinds every item, which builds fresh page views that replace those just refreshed
            // in pagesViews.
            notifyDataSetChanged()
        }
    }

    fun setRecyclePool(pool: RecyclerView.RecycledViewPool?) {
        this.pool = pool
    }

    /**
     * Updates the views already bound, and later binds pick up the new value from the scale field.
     */
    fun setScale(newScale: Double) {
        scale = newScale
        val pSize = pagesViews.size()
        for (i in 0 until pSize) {
            val epcv = pagesViews.valueAt(i)
            epcv.setScale(scale)
        }
    }
}
