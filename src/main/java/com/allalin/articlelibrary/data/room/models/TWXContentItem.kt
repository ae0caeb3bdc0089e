/*
 * Stores a content item as a Room row that can also be passed as a Parcelable or Serializable, and
 * works out its image URLs, purchase and download state, and on-disk paths. An item may point at
 * another item through targetContentItemId. The path methods then look up that row and use its id
 * and contentVersion, so all such items share one folder. localFolder caches the folder it
 * resolves in a field that is neither stored nor parcelled. Both localFolder and localURL throw on
 * the main thread because they may query the database, and the path and packaging methods all
 * build on localFolder.
 */
package com.allalin.articlelibrary.data.room.models

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.userSettings.TWXPreferences
import com.allalin.articlelibrary.kits.TWXFileKit
import com.allalin.articlelibrary.kits.TWXInAppPurchasesKit
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.Serializable
import java.util.Date
import java.util.UUID

/**
 * Each index is non-unique, so several rows may share a target, project, collection or flag value.
 */
@Entity(
    tableName = "ContentItem",
    indices = [
        Index(value = ["id"], unique = false),
        Index(value = ["targetContentItemId"], unique = false),
        Index(value = ["projectId"], unique = false),
        Index(value = ["collectionId"], unique = false),
        Index(value = ["showInToc"], unique = false),
        Index(value = ["showInDetail"], unique = false),
    ]
)
@Keep
@Parcelize
data class TWXContentItem(
    @NonNull
    @PrimaryKey(autoGenerate = false)
    var id: String = "",
    var projectId: String? = null,
    var collectionId: String? = null,
    var cellStyleId: String? = null,
    var targetContentItemId: String? = null,
    var targetCollectionId: String? = null,
    var name: String? = null,
    var title: String? = null,
    var articleUrl: String? = null,
    var sharingText: String? = null,
    var isFree: Boolean = true,
    var isMostRecent: Boolean = false,
    var productIdentifier: String? = null,
    var contentSize: Long = 0L,
    var contentVersion: Long = 0L,
    var lastVisit: Date? = null,
    var showInToc: Boolean = true,
    var showInBrowse: Boolean = true,
    var showInDetail: Boolean = false,
    var hasContent: Boolean = true,
    var contentData: String? = null,
    var contentUrlString: String? = null,
    var contentType: String? = null,
    var contentTemplate: String? = null,

    @SerializedName("text")
    var textLibrary: MutableMap<String, String>? = null,

    @SerializedName("image")
    var imageLibrary: MutableMap<String, String>? = null,

    @SerializedName("previewImage")
    var previewImageLibrary: MutableMap<String, String>? = null,

    var diskUsage: Long = 0,
    var sortOrder: Long = 0,
    var purchaseTitle: String? = null,
    var purchaseInfo: String? = null,
    var publishedOn: Int? = null,
) : Parcelable, Serializable {

    // Builds an item with every other field at its default above, then sets only the key.
    constructor(id: String) : this() {
        this.id = id
    }

    //region calculated
    @Ignore @IgnoredOnParcel private var localFolder: String? = null
    // Returns targetContentItemId when it is non-null and non-empty, and otherwise the item's own
    // id. For example, id "a" with target "" gives "a", and target "b" gives "b".
    val targetId: String
        get() {
            val target = targetContentItemId
            if (target != null && target.isNotEmpty()) {
                return targetContentItemId!!
            }
            return id
        }

    // Returns null at once when imageLibrary is null. Otherwise it reads the "cover" key and never
    // uses the preview library.
    fun getCoverImageUrl(withSize: Boolean, width: Int, height: Int): String? {
        if (null != imageLibrary)
            return getImage("cover", withSize, width, height, false)
        return null
    }

    // The preview library is used only when usePreview is set and the library is non-empty.
    // Otherwise the value comes from imageLibrary, and a missing key or library gives null.
    fun getImage(key: String?, withSize: Boolean, width: Int, height: Int, usePreview: Boolean): String? {
        val urlString: String?
        val preview = previewImageLibrary
        urlString = if (usePreview && preview != null && preview.isNotEmpty())
            previewImageLibrary!![key]
        else imageLibrary?.get(key)

        if (urlString != null) {
            val builder = Uri.parse(urlString).buildUpon()
            if (withSize) {
                // The larger side becomes the size parameter. For example, 300x200 appends
                // size=300 to the URL's existing query.
                val size = if (width > height) width else height
                builder.appendQueryParameter("size", size.toString())
            }
            return builder.build().toString()
        }
        return null
    }

    fun hasImage(key: String?): Boolean {
        // Throws when imageLibrary is null, unlike getImage, which tolerates it.
        return imageLibrary!!.containsKey(key)
    }

    // Goes through localPath and therefore localFolder, so it must not run on the main thread.
    fun isDownloaded(context: Context): Boolean {
        val path = localPath(context)
        if (!TWXFileKit.fileExists(path)) return false
        val type = contentType ?: return true
        // For these types the path must also contain files. A null type, or any other type, counts
        // as downloaded once the path exists.
        when (type) {
            "pdf",
            "article",
            "image",
            "movie",
            "indesign-article",
            "embedded-webviewer",
            -> return TWXFileKit.hasFiles(path)
        }
        return true
    }

    fun isHighlightable(): Boolean {
        // A null type is highlightable, and only these three types are excluded.
        val type = contentType ?: return true
        when (type) {
            "placeholder",
            "webviewer",
            "embedded-webviewer", -> return false
        }
        return true
    }

    // Exactly five types count as packaged. "movie" is not among them.
    fun isPackaged(): Boolean {
        val type = contentType
        return contentType == "pdf" || contentType == "article" || contentType == "indesign-article" || type == "image" || type == "embedded-webviewer"
    }

    // Built once per instance from a random UUID, so repeated calls return the same path. The
    // field is not stored or parcelled, so an unparcelled copy generates a new one.
    @Ignore @IgnoredOnParcel private var localTempPath: String? = null
    fun localTempPath(context: Context?): String {
        if (localTempPath == null)
            localTempPath = TWXFileKit.localPath(context!!) + "/${targetId}/${UUID.randomUUID()}"
        return localTempPath!!
    }

    fun mayBeDeleted(database: TWXDatabase): Boolean {
        // An item whose targetId is its own id owns its content and may always be deleted.
        if (targetId == id)
            return true // own the content.
        // An item pointing elsewhere may be deleted only when the DAO's getByCountOfTarget result
        // for that target is at most 1.
        return database.itemDao()!!.getByCountOfTarget(targetId)!! <= 1
    }

    fun isPurchased(context: Context?): Boolean {
        // Free items need no lookup. Paid items require a non-null productIdentifier and count as
        // purchased if either the in-app purchase kit or the stored preferences report it.
        if (isFree)
            return true
        return TWXInAppPurchasesKit.productIdentiferIsPurchased(productIdentifier!!) ||
                (TWXPreferences.isRegisteredAsPurchase(productIdentifier, context!!))
    }
    //endregion

    //region calculated paths
    fun localFolder(context: Context): String {
        // Resolving the folder may read the target row from the database, so the call is refused
        // on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper())
            throw RuntimeException("THIS CAN NOT BE CALLED FROM THE MAIN THREAD!!!")

        // The folder is computed only once per instance. Later changes to contentVersion or the
        // target do not change the cached value.
        if (null == localFolder) {
            var folder = TWXFileKit.localPath(context)
            var itemId = targetId
            var itemVersion = contentVersion

            // The target row's id and version override the defaults. If the row is missing,
            // targetId is still used but with this item's own contentVersion. For example, target
            // "abc" at version 3 gives "<base>/abc/v3".
            if (targetContentItemId != null && targetContentItemId!!.isNotEmpty()) {
                val database = TWXDatabaseHelper.getDatabase(context)
                val targetItem = database!!.itemDao()!!.getById(targetContentItemId)
                if (targetItem != null) {
                    itemId = targetItem.id
                    itemVersion = targetItem.contentVersion
                }
            }
            folder += "/$itemId/v$itemVersion"
            localFolder = folder
        }
        return localFolder!!
    }

    fun localFolderPath(path: String, context: Context): String {
        return localFolder(context) + "/" + path
    }

    // Appends a fixed file name for pdf, image and movie. Every other type gets the folder itself.
    fun localPath(context: Context): String {
        var name: String = localFolder(context)
        val type = contentType ?: return name
        when (type) {
            "pdf" -> name += "/content.pdf"
            "image" -> name += "/content.jpg"
            "movie" -> name += "/movie.mp4"
        }
        return name
    }

    // Resolves the id and version the same way localFolder does, but recomputes them on every call
    // and never reads the cache.
    fun localURL(context: Context?): String? {
        if (Looper.myLooper() == Looper.getMainLooper())
            throw RuntimeException("THIS CAN NOT BE CALLED FROM THE MAIN THREAD!!!")

        val type = contentType
        var itemId = targetId
        var itemVersion = contentVersion

        if (targetContentItemId != null && targetContentItemId!!.isNotEmpty()) {
            val database = TWXDatabaseHelper.getDatabase(context)
            val targetItem = database!!.itemDao()!!.getById(targetContentItemId)
            if (targetItem != null) {
                itemId = targetItem.id
                itemVersion = targetItem.contentVersion
            }
        }
        // The default result is index.html inside the versioned folder, and image and article
        // types keep this default.
        val folder = TWXFileKit.localPath(context!!)
        var pathPostFix = "/$itemId/v$itemVersion"
        pathPostFix += "/index.html"
        val fullPath = folder + pathPostFix
        var returnString: String? = fullPath

        // pdf and movie return the content file from localPath, while webviewer and online-article
        // return contentData unchanged, which may be null.
        if (type == "pdf" || type == "movie")
            returnString = localPath(context)
        if (type == "webviewer") {
            returnString = contentData
        }
        if (type == "online-article") {
            returnString = contentData
        }
        return returnString
    }
    //endregion

    //region packaging
    fun updateDiskUsage(context: Context) {
        // Measures the whole versioned folder, not only the content file.
        diskUsage = TWXFileKit.fileSize(localFolder(context))
    }

    fun clearDiskCache(context: Context) {
        // Deletes the parent of the versioned folder, which removes every version of this item id.
        // It then recreates an empty folder for the current version, so the order of these two
        // calls matters.
        TWXFileKit.deleteItem(File(localFolder(context)).parent)
        TWXFileKit.createDirectory(localFolder(context))
    }

    fun zipPath(context: Context): String {
        val type = contentType
        val path = localPath(context)

        // Single-file types return their file path unchanged.
        when (type) {
            "movie" -> return path
            "image" -> return path
            "pdf" -> return path
        }
        // Folder types get ".zip" appended to the folder path. For example, "<base>/abc/v3"
        // becomes "<base>/abc/v3.zip".
        return "$path.zip"
    }


    // Only items with a non-empty contentTemplate are checked. The json file is tested before the
    // html file, and the first one missing decides the message. Null means there is nothing to
    // report.
    fun validationErrors(context: Context): String? {
        val jsonPath = localFolderPath("index.json", context)
        val htmlPath = localFolderPath("index.html", context)

        if (!contentTemplate.isNullOrEmpty()) {
            // region check of json/html was built
            val packagedJsonPresent = TWXFileKit.fileExists(jsonPath)
            if (packagedJsonPresent == false) return "Failed to determine template"

            val packagedHtmlPresent = TWXFileKit.fileExists(htmlPath)
            if (packagedHtmlPresent == false) return "Failed to render template"
            // endregion
        }
        return null
    }

    // Compares only a subset of fields. Flags, sizes, contentVersion, contentData,
    // previewImageLibrary and publishedOn are left out, so two items differing only in those
    // fields are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TWXContentItem) return false
        return sortOrder == other.sortOrder &&
                id == other.id &&
                projectId == other.projectId &&
                collectionId == other.collectionId &&
                cellStyleId == other.cellStyleId &&
                targetContentItemId == other.targetContentItemId &&
                targetCollectionId == other.targetCollectionId &&
                name == other.name &&
                title == other.title &&
                articleUrl == other.articleUrl &&
                sharingText == other.sharingText &&
                productIdentifier == other.productIdentifier &&
                lastVisit == other.lastVisit &&
                contentUrlString == other.contentUrlString &&
                contentType == other.contentType &&
                contentTemplate == other.contentTemplate &&
                purchaseTitle == other.purchaseTitle &&
                purchaseInfo == other.purchaseInfo &&
                textLibrary == other.textLibrary &&
                imageLibrary == other.imageLibrary
    }

    // Hashes only the fields that equals compares, so equal items hash alike
    override fun hashCode(): Int {
        // Each field is folded in with the multiplier 31, and a null field contributes 0. The
        // order differs from equals, which does not affect equality.
        var result = id.hashCode()
        result = 31 * result + (projectId?.hashCode() ?: 0)
        result = 31 * result + (collectionId?.hashCode() ?: 0)
        result = 31 * result + (cellStyleId?.hashCode() ?: 0)
        result = 31 * result + (targetContentItemId?.hashCode() ?: 0)
        result = 31 * result + (targetCollectionId?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (articleUrl?.hashCode() ?: 0)
        result = 31 * result + (sharingText?.hashCode() ?: 0)
        result = 31 * result + (productIdentifier?.hashCode() ?: 0)
        result = 31 * result + (lastVisit?.hashCode() ?: 0)
        result = 31 * result + (contentUrlString?.hashCode() ?: 0)
        result = 31 * result + (contentType?.hashCode() ?: 0)
        result = 31 * result + (contentTemplate?.hashCode() ?: 0)
        result = 31 * result + (textLibrary?.hashCode() ?: 0)
        result = 31 * result + (imageLibrary?.hashCode() ?: 0)
        result = 31 * result + sortOrder.hashCode()
        result = 31 * result + (purchaseTitle?.hashCode() ?: 0)
        result = 31 * result + (purchaseInfo?.hashCode() ?: 0)
        return result
    }
    //endregion
}
