/*
 * Shows the table-of-contents items of one collection as a paged list, styles each row from its
 * TOC style, and reports taps to a listener. updateCollection runs a database query through
 * TWXDatabaseHelper. The query wraps the item DAO's DataSource.Factory in a Pager and returns its
 * PagingData as LiveData. The result callback observes that LiveData and passes each emission to
 * submitData on a main-thread coroutine. Rows are bound from whatever pages have loaded, and each
 * row's cover image is loaded by Picasso only after the row's image view has been laid out.
 */
package com.allalin.articlelibrary.ui.detail.toc

import com.squareup.picasso.Picasso
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.paging.liveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation
import com.allalin.articlelibrary.ui.base.TWXTopCropImageView
import com.allalin.articlelibrary.util.categories.TWXString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Paged TOC menu adapter that displays content items with their TOC styling.
 */
class TWXTOCMenuAdapter(private val context: Context, private val menuItemSelectedListener: MenuItemSelectedListener, private val project: TWXProject?) : PagingDataAdapter<TWXContentItemWithRelation, TWXTOCMenuAdapter.MenuViewHolder>(object : DiffUtil.ItemCallback<TWXContentItemWithRelation>() {
    /**
     * Rows match when their wrapped items have the same id; a null item throws here.
     */
    override fun areItemsTheSame(oldItem: TWXContentItemWithRelation, newItem: TWXContentItemWithRelation): Boolean {
        // Id is unique.
        return oldItem.item!!.id == newItem.item!!.id
    }

    /**
     * Contents are compared by id only, so a changed title or style under the same id counts as
     * unchanged and the row is not rebound by the diff.
     */
    override fun areContentsTheSame(
        oldItem: TWXContentItemWithRelation,
        newItem: TWXContentItemWithRelation
    ): Boolean {
        return oldItem.item!!.id == newItem.item!!.id
    }
}) {

    interface MenuItemSelectedListener {
        fun menuItemSelected(item: TWXContentItem?)
    }

    // Every view is looked up once per holder; the item layout must contain all four ids or the !!
    // throws.
    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: TWXTopCropImageView = itemView.findViewById(R.id.menuImage)!!
        val textView: TextView = itemView.findViewById(R.id.menuTextview)!!
        val subtitleView: TextView = itemView.findViewById(R.id.menuSubtitleview)!!
        val relLayout: ConstraintLayout = itemView.findViewById(R.id.menuRelativeLayout)!!
    }

    companion object {

        private fun handleItemClick(adapter: TWXTOCMenuAdapter, item: TWXContentItem, view: View) {
            adapter.menuItemSelectedListener.menuItemSelected(item)
        }

        private fun loadCoverImage(
            adapter: TWXTOCMenuAdapter,
            item: TWXContentItem,
            holder: MenuViewHolder
        ) {
            // Returns early when there is no project or no URL. The URL depends on the view's
            // current width and height, which is why it is requested only after layout.
            if (adapter.project == null || TextUtils.isEmpty(item.getCoverImageUrl(!adapter.project.offlineMode, holder.imageView.width, holder.imageView.height)))
                return

            // Obtain the cover image url for the current view size
            val imageURL = item.getCoverImageUrl(!adapter.project.offlineMode, holder.imageView.width, holder.imageView.height)

            if (imageURL!!.startsWith("http") || imageURL.startsWith("https")) {
                // Remote image, load it from its url
                val requestCreator = Picasso.get().load(imageURL)
                // fit() waits until the target has a measured size, then centerInside scales the
                // image to fit within it without cropping.
                requestCreator.fit()
                requestCreator.centerInside()
                requestCreator.into(holder.imageView, null)
            } else {
                // Local image, load it through a file uri
                val requestCreator = Picasso.get().load(Uri.fromFile(File(imageURL)))
                requestCreator.fit()
                requestCreator.centerInside()
                requestCreator.into(holder.imageView, null)
            }
        }

        /**
         * submitData suspends, so each emission launches a main-thread coroutine to hand over the
         * new PagingData.
         */
        private fun handleResultData(adapter: TWXTOCMenuAdapter, it: PagingData<TWXContentItemWithRelation>?) {
            CoroutineScope(Dispatchers.Main).launch {
                adapter.submitData(it!!)
            }
        }

    }

    // Requires a non-null owner; the LiveData is observed with that owner's lifecycle once the
    // query returns.
    fun updateCollection(owner: LifecycleOwner?, project: TWXProject, collection: TWXCollection) {
        TWXDatabaseHelper.executeTask(context, object : RoomCallback<LiveData<PagingData<TWXContentItemWithRelation>>> {
            override fun executeQuery(database: TWXDatabase): LiveData<PagingData<TWXContentItemWithRelation>> {
                // Loads one item per page and disables placeholders, so getItem returns only
                // loaded rows.
                val config = PagingConfig(
                    pageSize = 1,
                    enablePlaceholders = false
                )

                val dataSourceFactory = database.itemDao()!!.getTocItemsDatasourceFromCollection(project.id, collection.id)!! as DataSource.Factory<Int, TWXContentItemWithRelation>

                // The legacy factory is turned into a PagingSource loaded on the IO dispatcher,
                // and the Pager emits new PagingData each time that source is invalidated.
                return Pager(config, pagingSourceFactory = dataSourceFactory.asPagingSourceFactory(Dispatchers.IO)).liveData
            }

            // Each call to updateCollection registers a new observer on the LiveData it gets back.
            override fun onResult(result: Any?) {
                val list = result as LiveData<PagingData<TWXContentItemWithRelation>>?
                list!!.observe(owner!!) { handleResultData(this@TWXTOCMenuAdapter, it) }
            }
        })
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MenuViewHolder {
        return MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.menu_toc_item_cell, viewGroup, false))
    }

    override fun onBindViewHolder(menuViewHolder: MenuViewHolder, position: Int) {
        // Skips a position whose item is not available yet.
        val itemWithRelation = getItem(position) ?: return

        val item = itemWithRelation.item
        // Only the first style is used; an empty style list gives null, and the text views then
        // keep whatever they showed before.
        val style = if (itemWithRelation.itemStyle!!.isNotEmpty()) itemWithRelation.itemStyle!![0] else null

        item ?: return

        // Add the onClick Listener
        menuViewHolder.itemView.setOnClickListener { handleItemClick(this, item, it) }

        // Obtain basic style and style the cell!
        if (style?.tocStyle != null) {
            // Remap title and subtitle through the item's text library
            val titleText = TWXString.remapString(style.tocStyle!!.tocTitleText, item.textLibrary)
            // The tocStyle template text is remapped through the item's text library before it is
            // transformed for display.
            val subtitleText = TWXString.remapString(style.tocStyle!!.tocSubtitleText, item.textLibrary)

            // Now set text
            val transformedTitle = style.transformString(titleText, style.tocStyle!!.tocTitleTextTransform!!) //Transform the string based on the transform mode.

            // For accessibility reasons we set content description
            menuViewHolder.relLayout.contentDescription = "item: $transformedTitle"
            menuViewHolder.textView.text = transformedTitle
            menuViewHolder.subtitleView.text = style.transformString(subtitleText, style.tocStyle!!.tocSubtitleTextTransform!!) //Transform the string based on the transform mode.
        }

        // Add a post runnable to load the cover image. This ensures the cell is done drawing on the main thread (syncing size)
        menuViewHolder.imageView.post { loadCoverImage(this, item, menuViewHolder) }
    }
}
