/*
 * Builds a preview library in the database from a parsed XML article list, then opens it.
 * executeQuery empties five tables and inserts one "Preview" project, collection style "0" and
 * collection "PreviewCollection". For each article element it adds an item style and a content
 * item, linked by id. It then reads the collection and project back into static fields of
 * TWXProjectActivity. onResult opens the root collection on success or finishes the activity.
 */
package com.allalin.articlelibrary.ui.activities

import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.dao.TWXCollectionStyleDao
import com.allalin.articlelibrary.data.room.dao.TWXCollectionsDao
import com.allalin.articlelibrary.data.room.dao.TWXContentItemDao
import com.allalin.articlelibrary.data.room.dao.TWXNewItemStyleDao
import com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXItemStyle
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.room.models.style.TWXTocStyle
import com.allalin.articlelibrary.kits.core.TWXLogger
import org.w3c.dom.Element
import org.w3c.dom.NodeList
import java.io.File
import java.util.HashMap

internal class PreviewProjectCallback
    (private val finalProjectTitle: String?, private val articleLength: Int, private val articleList: NodeList,
     private val finalShowTOC: Boolean, private val appPath: String?, private val activity: TWXProjectActivity)
    : RoomCallback<Boolean> {
    override fun executeQuery(database: TWXDatabase): Boolean {
        try {
            val newItemStyleDao: TWXNewItemStyleDao = database.itemStyleDao()!!
            // Clearing happens before anything is inserted, so a failure later in the first block
            // leaves the tables empty or partly filled and the method returns false.
            newItemStyleDao.clearAll()

            val collectionStyleDao: TWXCollectionStyleDao = database.collectionStyleDao()!!
            collectionStyleDao.clearAll()

            val itemDao: TWXContentItemDao = database.itemDao()!!
            itemDao.clearAll()

            val collectionsDao: TWXCollectionsDao = database.collectionsDao()!!
            collectionsDao.clearAll()

            val projectsDao: TWXProjectsDao = database.projectsDao()!!
            projectsDao.clearAll()

            val project = TWXProject("Preview")
            val projects = arrayOf(project)
            val collectionId = "PreviewCollection"
            project.title = finalProjectTitle
            project.titleFontSize = 1.0f
            project.keepAllDataOffline = true
            // Colors are stored as six-digit hex strings without a leading '#'.
            project.navBarBackgroundColor = "EEEEEE"
            project.navBarForegroundColor = "000000"
            project.navBarTintColor = "5F60D4"
            project.offlineMode = true
            projectsDao.insert(*projects)

            val newStyle = TWXCollectionStyle("0")
            val styles = arrayOf(newStyle)
            // Style id "0" is the one the collection refers to through collectionStyleId below.
            newStyle.projectId = project.id
            newStyle.allowSwipingInDetailView = true
            collectionStyleDao.insert(*styles)

            val collection = TWXCollection(collectionId)
            val collections = arrayOf(collection)
            collection.isRoot = false
            collection.isFree = true
            collection.title = finalProjectTitle
            collection.openCollectionAs = "detail"
            collection.projectId = project.id
            collection.collectionStyleId = "0"
            collectionsDao.insert(*collections)

            // articleLength decides how many entries of articleList are read. An entry that is
            // missing or not an Element makes the cast throw, which ends the whole build with
            // false.
            for (i in 0 until articleLength) {
                val articleElement = articleList.item(i) as Element
                val tocStyle = TWXTocStyle()
                tocStyle.id = "TOCStyle"
                // A missing title element, or one without a child node, gives empty strings
                // instead of an error; the tagline is handled the same way.
                if (articleElement.getElementsByTagName("title").item(0) != null
                        && articleElement.getElementsByTagName("title").item(0).firstChild != null) {
                    tocStyle.tocTitleText = articleElement.getElementsByTagName("title").item(0).firstChild.nodeValue
                    tocStyle.tocTitleTextTransform = articleElement.getElementsByTagName("title").item(0).firstChild.nodeValue
                } else {
                    tocStyle.tocTitleText = ""
                    tocStyle.tocTitleTextTransform = ""
                }
                if (articleElement.getElementsByTagName("tagline").item(0) != null
                        && articleElement.getElementsByTagName("tagline").item(0).firstChild != null) {
                    tocStyle.tocSubtitleText = articleElement.getElementsByTagName("tagline").item(0).firstChild.nodeValue
                    tocStyle.tocSubtitleTextTransform = articleElement.getElementsByTagName("tagline").item(0).firstChild.nodeValue
                } else {
                    tocStyle.tocSubtitleText = ""
                    tocStyle.tocSubtitleTextTransform = ""
                }
                val itemStyle = TWXItemStyle()
                val itemStyleArr = arrayOf(itemStyle)
                // The per-article style id, for example "ItemStyle2" for the third article, is the
                // same string given to the item's cellStyleId.
                itemStyle.id = "ItemStyle$i"
                itemStyle.tocStyle = tocStyle
                newItemStyleDao.insert(*itemStyleArr)

                // Item ids are the article index as text, and sortOrder repeats that index, so
                // items keep their XML order.
                val contentItem = TWXContentItem(i.toString())
                val items = arrayOf(contentItem)
                // Unlike title and tagline, name and thumb have no fallback: if either is missing,
                // the exception aborts the build.
                contentItem.name = articleElement.getElementsByTagName("name").item(0).firstChild.nodeValue
                contentItem.sortOrder = i.toLong()
                contentItem.contentSize = 1
                contentItem.isFree = true
                contentItem.showInDetail = true
                contentItem.showInToc = finalShowTOC
                contentItem.contentType = "indesign-article"
                val imageLibrary = HashMap<String, String>()
                // For example, an appPath of "/preview" and a thumb of "a.jpg" give
                // "/preview/a.jpg" where the separator is '/'.
                imageLibrary["cover"] = appPath + File.separator + articleElement.getElementsByTagName("thumb").item(0).firstChild.nodeValue
                contentItem.imageLibrary = imageLibrary
                contentItem.collectionId = "PreviewCollection"
                contentItem.projectId = "Preview"
                contentItem.cellStyleId = "ItemStyle$i"
                contentItem.articleUrl = appPath

                itemDao.insert(*items)
            }
        } catch (e: Exception) {
            TWXLogger.error(e)
            return false
        }
        // Reading back is a separate step: a failure here is ignored, and the method still returns
        // true.
        try {
            val collectionsDao: TWXCollectionsDao = database.collectionsDao()!!
            TWXProjectActivity.rootCollection = collectionsDao.getById("PreviewCollection")
            val projectsDao: TWXProjectsDao = database.projectsDao()!!
            TWXProjectActivity.project = projectsDao.getProjectById("Preview")
        } catch (e: Exception) { }

        return true
    }

    override fun onResult(result: Any?) {
        val success = result as Boolean
        if (success) {
            // Passes true here, where the other callbacks pass false.
            activity.goToRootCollection(true)
        } else {
            activity.finish()
        }
    }
}
