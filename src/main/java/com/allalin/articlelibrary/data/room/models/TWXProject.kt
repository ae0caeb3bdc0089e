package com.allalin.articlelibrary.data.room.models

import android.content.Context
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.allalin.articlelibrary.data.room.converter.DateTypeConverter
import com.allalin.articlelibrary.kits.TWXFileKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.google.gson.JsonElement
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.io.File
import java.io.IOException
import java.util.Date

/**
 * A publisher's project as sent by the distribution server and stored in the "projects" table.
 * The constructor order is the column order the generated DAO code passes positionally, so new
 * columns must be added in the same place there.
 */
@Entity(tableName = "projects")
@TypeConverters(DateTypeConverter::class)
@Keep
@Parcelize
data class TWXProject(
    @NonNull
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    var id: String,
    @ColumnInfo(name = "title_font_id")
    var titleFontId: String? = null,
    @ColumnInfo(name = "is_favourite")
    var isFavourite: Boolean = false,
    @ColumnInfo(name = "last_visit")
    var lastVisit: Date? = null,
    // The uri of the last scanned QR code; the column keeps its older name.
    @ColumnInfo(name = "qrCodeUri")
    var lastRecievedUri: String? = null,
    @ColumnInfo(name = "name")
    var name: String? = null,
    @ColumnInfo(name = "mode")
    var mode: String? = null,
    @ColumnInfo(name = "json_etag")
    var jsonEtag: String? = null,
    @ColumnInfo(name = "resource_etag")
    var resourceEtag: String? = null,
    @ColumnInfo(name = "title")
    var title: String? = null,
    @ColumnInfo(name = "subscription_type")
    var subscriptionType: String? = null,
    @ColumnInfo(name = "summary")
    var summary: String? = null,
    @ColumnInfo(name = "logo_url")
    var logoUrl: String? = null,
    @ColumnInfo(name = "nav_bar_foreground_color")
    var navBarForegroundColor: String? = null,
    @ColumnInfo(name = "nav_bar_background_color")
    var navBarBackgroundColor: String? = null,
    @ColumnInfo(name = "nav_bar_tint_color")
    var navBarTintColor: String? = null,
    @ColumnInfo(name = "app_tint_color")
    var appTintColor: String? = null,
    @ColumnInfo(name = "support_email")
    var supportEmail: String? = null,
    @ColumnInfo(name = "prompt_for_app_store_rating")
    var promptForAppStoreRating: Boolean = false,
    @ColumnInfo(name = "prompt_for_app_updates")
    var promptForAppUpdates: Boolean = false,
    @ColumnInfo(name = "allow_social_sharing")
    var allowSocialSharing: Boolean = false,
    @ColumnInfo(name = "google_analytics_key")
    var googleAnalyticsKey: String? = null,
    @ColumnInfo(name = "next_full_reload")
    var nextFullReload: Date? = null,
    @ColumnInfo(name = "supported_orientations")
    var supportedOrientations: String? = null,
    @ColumnInfo(name = "entitlements_url")
    var entitlementsUrl: String? = null,
    @ColumnInfo(name = "entitlements_url_style")
    var entitlementsUrlStyle: String? = null,
    @ColumnInfo(name = "entitlements_auto_logout")
    var entitlementsAutoLogout: Boolean = false,
    @ColumnInfo(name = "entitlements_login_title")
    var entitlementsLoginTitle: String? = null,
    @ColumnInfo(name = "entitlements_logout_title")
    var entitlementsLogoutTitle: String? = null,
    @ColumnInfo(name = "entitlement_token")
    var entitlementToken: String? = null,
    @ColumnInfo(name = "title_font_size")
    var titleFontSize: Float = 0f,
    @ColumnInfo(name = "offline_mode")
    var offlineMode: Boolean = false,
    @ColumnInfo(name = "privacy_policy_button_title")
    var privacyPolicyButtonTitle: String? = null,
    @ColumnInfo(name = "privacy_policy_url")
    var privacyPolicyUrl: String? = null,
    @ColumnInfo(name = "keep_all_data_offline")
    var keepAllDataOffline: Boolean = false,
    @ColumnInfo(name = "entitlements_login_description")
    var entitlementsLoginDescription: String? = null,
    @ColumnInfo(name = "entitlements_logout_description")
    var entitlementsLogoutDescription: String? = null,
    @ColumnInfo(name = "search_cell_style_id")
    var searchCellStyleId: String? = null,
    @ColumnInfo(name = "search_collection_style_id")
    var searchCollectionStyleId: String? = null,
    @ColumnInfo(name = "downloads_cell_style_id")
    var downloadsCellStyleId: String? = null,
    @ColumnInfo(name = "downloads_collection_style_id")
    var downloadsCollectionStyleId: String? = null,
    @ColumnInfo(name = "library_cell_style_id")
    var libraryCellStyleId: String? = null,
    @ColumnInfo(name = "library_collection_style_id")
    var libraryCollectionStyleId: String? = null,
    @ColumnInfo(name = "use_hamburger_menu")
    var useHamburgerMenu: Boolean = false,
    @ColumnInfo(name = "hamburger_menu_width")
    var hamburgerMenuWidth: Float = 0f,
    @ColumnInfo(name = "hamburger_menu_height")
    var hamburgerMenuHeight: Float = 0f,
    @ColumnInfo(name = "owner")
    var owner: String? = null,
    @ColumnInfo(name = "show_unpublished")
    var showUnpublished: Boolean = false,
    @ColumnInfo(name = "blur_when_in_background")
    var blurWhenInBackground: Boolean = false,
    @ColumnInfo(name = "save_pdf_read_position")
    var savePdfReadPosition: Boolean = false,
) : Parcelable {

    //region not stored
    // Filled from the server response only; any JSON shape is accepted, so an unexpected value
    // here cannot fail the whole project parse. It is written to a file by saveAdvancedFilterLog.
    @Ignore
    @IgnoredOnParcel
    var advancedFilterLog: JsonElement? = null
    //endregion

    //region entitlements
    // The token to send to entitlement pages and scripts; an empty string when signed out.
    val entitlementTokenValue: String
        get() = entitlementToken ?: ""

    // An empty token counts as none, matching the empty entitlementTokenValue of a signed-out
    // user.
    fun hasEntitlementToken(): Boolean {
        return !entitlementToken.isNullOrEmpty()
    }

    // A project supports entitlements once the server gave it a sign-in page.
    fun supportsEntitlements(): Boolean {
        // An empty URL counts as no sign-in page.
        return !entitlementsUrl.isNullOrEmpty()
    }
    //endregion

    //region advanced filter log
    /**
     * Stores the advanced filter log of the last server response, one file per project. A response
     * without a log removes the file, so the settings screen only offers a current log.
     */
    fun saveAdvancedFilterLog(context: Context) {
        // The file is resolved before anything is checked, so every branch acts on the same
        // per-project path.
        val file = advancedFilterLogFile(context)
        val log = advancedFilterLog
        // A JSON null from the server is treated like an absent log.
        if (log == null || log.isJsonNull) {
            // Deleting a file that is not there returns false, which is ignored here.
            file.delete()
            return
        }
        // A JSON string is written as its text without quotes, so "abc" gives abc. Any other JSON
        // value is written as serialized JSON, so {"a":1} gives {"a":1}.
        val text = if (log.isJsonPrimitive && log.asJsonPrimitive.isString) log.asString else log.toString()
        // An empty string log removes the file, like a missing log.
        if (text.isEmpty()) {
            file.delete()
            return
        }
        // This runs inside the project refresh transaction, so a write failure is only logged.
        try {
            // UTF-8 bytes, so non-ASCII log text is kept when the file is read back.
            TWXFileKit.writeBytesToFile(file.path, text.toByteArray(Charsets.UTF_8))
        } catch (e: IOException) {
            TWXLogger.error(e)
        }
    }

    // Existence alone decides. saveAdvancedFilterLog deletes the file whenever the log is missing
    // or empty.
    fun hasAdvancedFilterLog(context: Context): Boolean {
        return advancedFilterLogFile(context).exists()
    }

    fun advancedFilterLogFile(context: Context): File {
        // The project id is the file name as it stands, so each project has one log file and each
        // save replaces it.
        return File(TWXFileKit.cachesPath("AllalinAdvancedFilterLogs", context), "$id.log")
    }
    //endregion
}
