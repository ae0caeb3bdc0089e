package com.allalin.articlelibrary.ui.collection.search.adapter

import androidx.activity.result.ActivityResultLauncher
import android.content.Context
import android.content.Intent
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.retrofit.calls.SearchCalls
import com.allalin.articlelibrary.data.room.RoomExecutor
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.interfaces.TWXIStyle
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXHttpKit
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter
import com.allalin.articlelibrary.ui.collection.search.calculator.TWXNewSearchCalculator
import com.allalin.pageslibrary.layoutManager.TWXFreeFlowLayoutManager
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener
import java.io.IOException
import java.util.regex.Pattern

/**
 * Search adapter
 *
 * @param collectionId Collection id
 * @param project Current project
 * @param context Current context
 * @param tpCollectionAdapterListener Implemented listener
 * @param twxWebViewListener Web view listener
 * @param launcher Launcher passed on to the base adapter
 * @param callback Called when the search results are processed
 */
@Suppress("RegExpRedundantEscape", "RegExpDuplicateCharacterInClass")
class TWXSearchViewLayoutAdapter(collectionId: String?,
                                 project: TWXProject?,
                                 context: Context?,
                                 tpCollectionAdapterListener: TWXBaseCollectionAdapter.CollectionAdapterListener?,
                                 twxWebViewListener: TWXWebViewListener,
                                 launcher: ActivityResultLauncher<Intent>,
                                 private val callback: TWXCallback) : TWXBaseCollectionAdapter(collectionId!!, project!!, context!!, tpCollectionAdapterListener!!, twxWebViewListener, launcher), RoomExecutor {

    /**
     * Remains null until search() sets it; execute() and cleanString() then dereference it with
     * !!, so search() must run before the task.
     */
    private var searchQuery: String? = null
    private var cellStyle: TWXIStyle? = null
    private var calculator: TWXNewSearchCalculator? = null
    private var style: TWXCollectionStyle? = null

    companion object {
        /**
         * Scrap (almost) all the special characters from the searchQuery
         *
         * @param text Source string
         * @return The string without those characters
         */
        fun cleanString(text: String?): String? {
            var cleanString = text
            // Each character is quoted before it is turned into a regex, so ?, *, ., (, ) and +
            // are removed literally. Example: "rock'n'roll!" becomes "rocknroll".
            val badChars = "\u201C\u201D\"'*\\/?!.;,%\$@()+-=".toCharArray()

            for (c in badChars) {
                // A null text throws here on the first character.
                cleanString = cleanString!!.replace(Pattern.quote("" + c).toRegex(), "")
            }

            return cleanString
        }
    }

    override fun allowWebContent(): Boolean {
        return false
    }

    @Throws(IOException::class)
    override fun execute(database: TWXDatabase?) {
        val fontsDao = database!!.fontsDao()!!
        val fonts = fontsDao.all
        setFonts(fonts)

        var contentItems: List<TWXContentItemWithRelation>?

        // Search through the database helper when possible, otherwise through the search API
        if(TWXDatabaseHelper.canSearch(context, project)) {
            val searchQueryClean = cleanString(searchQuery)!!
            val ids = TWXDatabaseHelper.search(context, searchQueryClean, project)
            val searchDao = database.searchDao()!!
            val foundItems = searchDao.getItemss(ids)
            val filteredItems = foundItems?.filterIsInstance<TWXContentItemWithRelation>()
            // If any looked-up row is null, the whole result becomes null rather than a shortened
            // list.
            contentItems = if (filteredItems?.size == foundItems?.size) filteredItems else null

        } else {
            // Only search online when the connection is available
            val reachable = TWXHttpKit.isReachable(context)
            if (reachable) {
                val searchReturn = SearchCalls.searchSync(context, project.id, searchQuery, TWXDeviceKit.twxDeviceType(context))!!
                val items = searchReturn.items!!

                // Get contentitem by id
                val contentItems2 = ArrayList<TWXContentItemWithRelation?>()
                var ids2 = items

                // Only the first 900 API ids are kept, so the batching loop below runs at most
                // once.
                val batchSize = 900
                if (ids2.size > batchSize) {
                    ids2 = ids2.subList(0, batchSize).toList()
                }
                for (i in 0 until ids2.size step batchSize) {
                    val end = if (i + batchSize < ids2.size) i + batchSize else ids2.size
                    val idsBatch = ids2.subList(i, end)
                    val searchDao = database.searchDao()!!
                    searchDao.getItemss(idsBatch)?.let { contentItems2.addAll(it) }
                }
                // Rows come back from the DAO in database order, so they are reordered to match
                // the API ranking.
                val final = sortContentItemWithRelationsByApiOrder(contentItems2, ids2)
                val moreFinalItems = final.filterIsInstance<TWXContentItemWithRelation>()
                contentItems = if(moreFinalItems.size == final.size) moreFinalItems else null

            } else {
                // Offline, the list is emptied and the method returns without invoking callback.
                processContentItems(ArrayList())
                return
            }
        }

        processContentItems(contentItems)
        callback.callback()
    }

    // Sort the content items in the order of the ids returned by the API
    private fun sortContentItemWithRelationsByApiOrder(elementsToSort: List<TWXContentItemWithRelation?>?, apiResponseOrder: List<String>?): List<TWXContentItemWithRelation?> {
        // The cast holds because the only caller passes an ArrayList. Ids missing from
        // apiResponseOrder get index -1 and sort first. sortedBy is stable. Example: order
        // ["b","a"] with rows [a,b] gives [b,a].
        return (elementsToSort as ArrayList<TWXContentItemWithRelation?>).sortedBy { apiResponseOrder!!.indexOf(it?.item?.id) }
    }

    override fun getStyle(relation: TWXContentItemWithRelation): TWXIStyle? {
        return this.cellStyle
    }

    override fun preparingContentItemsAreDone(contentItems: List<TWXContentItemWithRelation>) {
        if (calculator == null) {
            calculator = TWXNewSearchCalculator(context, cellStyle)
        }

        val tempCalculator = calculator!!
        tempCalculator.manager = recyclerView!!.layoutManager as TWXFreeFlowLayoutManager?
        tempCalculator.numberOfColumns = style!!.numberOfColumns
        // Vertical spacing is scaled to pixels and used as the calculator's single spacing value.
        tempCalculator.spacing = TWXPixelKit.scaledPixel(style!!.spacingVertical.toFloat(), context)

        setItems(contentItems)

        val result = tempCalculator.start(contentItems.size)
        // A false result from the calculator asks the listener for a full reload; the size is
        // reported once either way, so an empty result still shows the empty state.
        if(!result) {
            listener.reloadRecyclerView()
        }

        listener.onNewSize(contentItems.size, true, tag)
    }

    /**
     * Perform search
     *
     * @param style Style to use
     * @param cellStyle Style to use for the cells
     * @param searchQuery Term to search for
     */
    fun search(style: TWXCollectionStyle?, cellStyle: TWXIStyle?, searchQuery: String?) {

        this.cellStyle = cellStyle
        this.style = style
        this.searchQuery = searchQuery
        // With a null style nothing runs, because preparingContentItemsAreDone dereferences style
        // with !!.
        if(style != null) {
            TWXDatabaseHelper.executeTask(context, this)
        }
    }
}
