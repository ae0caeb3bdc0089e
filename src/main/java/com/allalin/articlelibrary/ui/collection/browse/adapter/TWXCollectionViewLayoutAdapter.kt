/*
 * Loads a collection's fonts and content items from the Room database and lays the items out with
 * a browse calculator. updateCollectionAndStyle stores the collection, style and entitlement
 * token, and queues execute only when both collection and style are non-null. execute reads fonts
 * and items, attaches the collections linked from weblink items, and passes the items to
 * processContentItems. preparingContentItemsAreDone configures the calculator from the style and
 * reports the resulting size to the listener. updateContentItem refreshes the changed item's row,
 * plus the rows of items in the changed item's target collection.
 */
package com.allalin.articlelibrary.ui.collection.browse.adapter

import android.content.Context
import android.content.Intent

import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.RoomExecutor
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.interfaces.TWXIStyle
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXCustomFont
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.articlelibrary.ui.TWXUrlNavigator
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter
import com.allalin.articlelibrary.ui.collection.browse.calculator.TWXNewBrowseCalculator
import com.allalin.pageslibrary.layoutManager.TWXFreeFlowLayoutManager
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener

import androidx.activity.result.ActivityResultLauncher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The nullable tag, project, context and listener are asserted non-null when passed to the base
 * class, so a null one throws at construction.
 */
class TWXCollectionViewLayoutAdapter(
    tag: String?,
    project: TWXProject?,
    context: Context?,
    listener: TWXBaseCollectionAdapter.CollectionAdapterListener?,
    twxWebViewListener: TWXWebViewListener,
    launcher: ActivityResultLauncher<Intent>
) :
    TWXBaseCollectionAdapter(tag!!, project!!, context!!, listener!!, twxWebViewListener, launcher), RoomExecutor {

    /**
     * Created on the first preparingContentItemsAreDone call and reused afterwards.
     */
    private var calculator: TWXNewBrowseCalculator? = null

    /**
     * Must be set before items arrive, because preparingContentItemsAreDone dereferences it with
     * !! whenever the item list is non-empty.
     */
    private var style: TWXCollectionStyle? = null

    /**
     * Returns the first style of the item, or null when itemStyle is null or empty.
     */
    override fun getStyle(relation: TWXContentItemWithRelation): TWXIStyle? {
        return relation.itemStyle?.let {
            if (it.isNotEmpty()) {
                return it[0]
            } else {
                null
            }
        }
    }

    override fun allowWebContent(): Boolean {
        return true
    }

    /**
     * Each item's collections list must be an ArrayList, because the cast below throws otherwise.
     */
    private fun getCollectionInWeblinks(contentItems: List<TWXContentItemWithRelation>?, twxDatabase: TWXDatabase) {
        contentItems?.let {
            if (it.isNotEmpty()) {
                it.forEach { contentItem ->
                    if (contentItem.item?.contentType == "weblink") {
                        TWXUrlNavigator.getCollectionInWeblink(contentItem.item!!, twxDatabase)?.let { collection ->
                            (contentItem.collections as ArrayList<TWXCollection>).add(collection)
                        }
                    }
                }
            }
        }
    }

    fun updateCollectionAndStyle(
        currentCollection: TWXCollection?,
        currentStyle: TWXCollectionStyle?,
        entitlementToken: String?
    ) {
        this.collection = currentCollection
        this.style = currentStyle
        this.project.entitlementToken = entitlementToken
        // If either value is null, the fields still change but nothing is reloaded.
        if (currentCollection != null && currentStyle != null) {
            TWXDatabaseHelper.executeTask(context, this)
        }
    }

    /**
     * Does nothing while no collection has been set.
     */
    fun updateContentItem(contentItem: TWXContentItem) {
        collection?.let {
            updateCurrentItem(contentItem)
            updateItemsWithSameCollectionId(contentItem)
        }
    }

    private fun updateCurrentItem(contentItem: TWXContentItem) {
        TWXDatabaseHelper.executeTask(context, object : RoomCallback<TWXContentItemWithRelation> {
            // Written during the background query and read in onResult, which only notifies when a
            // matching row was found.
            private var position = 0
            override fun executeQuery(twxDatabase: TWXDatabase): TWXContentItemWithRelation? {
                // Refreshes the offline state of the collection this item points to before the row
                // is redrawn.
                val collection = twxDatabase.collectionsDao()?.getById(contentItem.targetCollectionId)
                collection?.let {
                    updateCollectionIsOffline(contentItem, it)
                }
                val itemsWithRelation = twxDatabase.browseDao()!!
                    .getItems(this@TWXCollectionViewLayoutAdapter.collection!!.id)!!
                // Ids are compared ignoring case, and the first matching row wins.
                itemsWithRelation.forEachIndexed { index, it ->
                    if (it!!.item!!.id.equals(contentItem.id, true)) {
                        position = index
                        return it
                    }
                }
                return null
            }

            override fun onResult(result: Any?) {
                result?.let {
                    notifyItemChanged(position)
                }
            }
        })
    }

    /**
     * Resolves the changed item's target collection, either by id or through a weblink, and loads
     * that collection's items. Every row of the current list whose item appears there is then
     * updated and redrawn.
     */
    private fun updateItemsWithSameCollectionId(contentItem: TWXContentItem) {
        TWXDatabaseHelper.executeTask(context, object : RoomCallback<List<TWXContentItem>> {
            private var collection: TWXCollection? = null
            private var currentList: List<TWXContentItemWithRelation>? = null
            override fun executeQuery(twxDatabase: TWXDatabase): List<TWXContentItem>? {
                collection = twxDatabase.collectionsDao()?.getById(contentItem.targetCollectionId)
                currentList = twxDatabase.browseDao()!!
                    .getItems(this@TWXCollectionViewLayoutAdapter.collection!!.id)
                var newList: List<TWXContentItem>? = null
                if (contentItem.targetCollectionId != null) {
                    newList = getContentItemsWithCollection(contentItem.targetCollectionId!!)
                } else if (contentItem.contentType == "weblink") {
                    collection = TWXUrlNavigator.getCollectionInWeblink(contentItem, twxDatabase)
                    if (collection != null) {
                        newList = collection?.let {
                            getContentItemsWithCollection(it.id)
                        }
                    }
                }
                return newList
            }

            override fun onResult(result: Any?) {
                // If any element is not a TWXContentItem, the size check below discards the whole
                // list. For example, three elements holding two items give a size of 2 against 3,
                // so newList becomes null and nothing is redrawn.
                val resultList = result.takeIf { it is List<*> } as List<*>?
                var newList: ArrayList<TWXContentItem>? = null
                resultList?.let { result ->
                    newList = arrayListOf()
                    result.forEach {
                        if (it is TWXContentItem) {
                            newList?.add(it)
                        }
                    }
                }
                if (newList?.size != resultList?.size) {
                    newList = null
                }
                // An empty resolved list also leaves every row untouched.
                if (currentList != null && newList != null && newList!!.isNotEmpty()) {
                    for (position in currentList!!.indices) {
                        val resultItem =
                            newList?.find { contentItemFromList -> contentItemFromList.id == currentList!![position]!!.item?.id }
                        if (resultItem != null) {
                            if (collection != null) {
                                // Here collection is either the one found by target id or the one
                                // resolved from the weblink.
                                updateCollectionIsOffline(currentList!![position]?.item!!, collection!!)
                            }
                            // Each matched row is notified separately on the main dispatcher.
                            CoroutineScope(Dispatchers.Main).launch {
                                notifyItemChanged(position)
                            }
                        }
                    }
                }
            }
        })
    }

    override fun execute(twxDatabase: TWXDatabase?) {
        // Fonts are kept only if every entry is a TWXCustomFont. For example, five fonts with four
        // custom ones give 4 against 5, so fonts becomes null.
        val allFonts = twxDatabase!!.fontsDao()!!.getAll()
        val customFonts = allFonts?.filterIsInstanceTo(ArrayList<TWXCustomFont>())
        fonts = if (customFonts?.size == allFonts?.size) customFonts else null

        // Items follow the same all-or-nothing rule. With no collection set, contentItems keeps
        // its previous value.
        collection?.let { collection ->
            val allItems = twxDatabase.browseDao()!!.getItems(collection.id)
            val itemsWithRelation = allItems?.filterIsInstanceTo(ArrayList<TWXContentItemWithRelation>())
            contentItems = if (itemsWithRelation?.size == allItems?.size) itemsWithRelation else null
        }
        // Weblink collections are attached before processing, so processContentItems sees them.
        getCollectionInWeblinks(contentItems, twxDatabase)
        processContentItems(contentItems)
    }

    override fun preparingContentItemsAreDone(contentItems: List<TWXContentItemWithRelation>) {
        if (calculator == null) {
            calculator = TWXNewBrowseCalculator(context)
        }
        if (contentItems.isNotEmpty()) {
            // The style's vertical spacing is scaled to pixels for the current context.
            calculator!!.numberOfColumns = style!!.numberOfColumns
            calculator!!.spacing = TWXPixelKit.scaledPixel(style!!.spacingVertical.toFloat(), context)
            // The layout is computed against the recycler view's layout manager, so the recycler
            // view must already be attached.
            calculator!!.manager = recyclerView!!.layoutManager as TWXFreeFlowLayoutManager?
            setItems(contentItems)
            calculator!!.items = contentItems
            // A false return from start asks the listener to reload the whole recycler view.
            // Otherwise the new item count is reported.
            if (!calculator!!.start(contentItems.size)) {
                listener.reloadRecyclerView()
            } else {
                listener.onNewSize(contentItems.size, true, tag)
            }
        } else {
            // An empty list reports a size of 0 without configuring the calculator.
            listener.onNewSize(0, true, tag)
        }
    }
}
