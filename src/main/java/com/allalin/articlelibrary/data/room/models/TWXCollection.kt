package com.allalin.articlelibrary.data.room.models

import android.content.Context
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.allalin.articlelibrary.data.userSettings.TWXPreferences
import com.allalin.articlelibrary.kits.TWXInAppPurchasesKit
import kotlinx.parcelize.Parcelize

/**
 * A collection of a project, stored in the "collections" table. Only project_id is a foreign key;
 * the style and paid/preview collection ids are plain text. The constructor order is the column
 * order the generated DAO code passes positionally.
 */
@Entity(
    tableName = "collections",
    foreignKeys = [
        ForeignKey(entity = TWXProject::class, parentColumns = ["id"], childColumns = ["project_id"]),
    ],
    indices = [
        Index(value = ["project_id"], name = "project_coll"),
        Index(value = ["collection_style_id"], name = "collection_style_coll"),
    ]
)
@Keep
@Parcelize
data class TWXCollection(
    @NonNull
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    var id: String,
    @ColumnInfo(name = "paid_collection_id")
    var paidCollectionId: String? = null,
    @ColumnInfo(name = "preview_collection_id")
    var previewCollectionId: String? = null,
    @ColumnInfo(name = "collection_style_id")
    var collectionStyleId: String? = null,
    @ColumnInfo(name = "project_id")
    var projectId: String? = null,
    @ColumnInfo(name = "name")
    var name: String? = null,
    @ColumnInfo(name = "title")
    var title: String? = null,
    // Nullable in the table, unlike content_items.is_free; null means the server sent no value.
    @ColumnInfo(name = "is_free")
    var isFree: Boolean? = null,
    @ColumnInfo(name = "is_most_recent")
    var isMostRecent: Boolean = false,
    @ColumnInfo(name = "is_root")
    var isRoot: Boolean = false,
    @ColumnInfo(name = "requires_entitlements")
    var requiresEntitlements: Boolean = false,
    @ColumnInfo(name = "product_identifier")
    var productIdentifier: String? = null,
    @ColumnInfo(name = "sort_mode")
    var sortMode: String? = null,
    @ColumnInfo(name = "open_collection_as")
    var openCollectionAs: String? = null,
    @ColumnInfo(name = "previous_open_collection_as")
    var previousOpenCollectionAs: String? = null,
    @ColumnInfo(name = "sort_order")
    var sortOrder: Long = 0L,
    @ColumnInfo(name = "purchase_title")
    var purchaseTitle: String? = null,
    @ColumnInfo(name = "purchase_info")
    var purchaseInfo: String? = null,
    // Set on the device when the user keeps the collection offline; the server does not send it.
    @ColumnInfo(name = "is_offline")
    var isOffline: Boolean = false,
    @ColumnInfo(name = "is_atomic")
    var isAtomic: Boolean = false,
    @ColumnInfo(name = "published_on")
    var publishedOn: Int? = null,
    @ColumnInfo(name = "created_on")
    var createdOn: Int? = null,
    @ColumnInfo(name = "is_hamburger_menu")
    var isHamburgerMenu: Boolean = false,
) : Parcelable {

    //region calculated
    fun isPurchased(context: Context?): Boolean {
        // Same sources as TWXContentItem.isPurchased: free collections count as purchased, paid
        // ones need the store or a locally registered purchase. Only an explicit true is free.
        if (isFree == true)
            return true
        // A paid collection without a product can never be bought, so it is not purchased.
        val product = productIdentifier ?: return false
        // Either source is enough: a store purchase or a purchase registered locally through
        // TWXPreferences. The || stops at a store hit, so the context is only read when the store
        // says no, and then it must not be null.
        return TWXInAppPurchasesKit.productIdentiferIsPurchased(product) ||
                TWXPreferences.isRegisteredAsPurchase(product, context!!)
    }
    //endregion
}
