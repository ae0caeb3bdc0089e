/*
 * Builds and launches the app's screen transitions: project, collection, search, library and
 * download screens, settings and paywall dialogs, sharing, the PDF viewer, browsers, mail, dialer
 * and fullscreen video. Most methods fill an Intent with Parcelable project, collection and
 * content-item extras plus a REQUEST_CODE extra, and start it through the caller's
 * ActivityResultLauncher, so results return to that caller. navigateToContentItem is the central
 * dispatcher: it picks a route from the item's content type, and some routes first do database or
 * file checks on a background dispatcher or through TWXDatabaseHelper before navigating. The
 * object keeps no mutable state; every call works only on its arguments.
 */
package com.allalin.articlelibrary.ui

import androidx.core.content.FileProvider
import com.squareup.picasso.Picasso.LoadedFrom
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.MailTo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.text.TextUtils
import android.widget.Toast
import com.zaltero.sdk.PDFException
import com.allalin.articlelibrary.ResourceIds
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXCustomFont
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.download.TWXDownloadManager
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXFileKit
import com.allalin.articlelibrary.kits.TWXTranslationKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.activities.TWXProjectActivity
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity
import com.allalin.articlelibrary.ui.activities.collection.downloads.TWXDownloadsActivity
import com.allalin.articlelibrary.ui.activities.collection.library.TWXLibraryActivity
import com.allalin.articlelibrary.ui.activities.collection.search.TWXSearchActivity
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity
import com.allalin.articlelibrary.ui.activities.dialog.TWXDialogActivity
import com.allalin.articlelibrary.ui.activities.error.TWXErrorActivity
import com.allalin.articlelibrary.ui.activities.loading.TWXDownloadingActivity
import com.allalin.articlelibrary.ui.activities.movie.TWXFullScreenMovieActivity
import com.allalin.articlelibrary.ui.activities.pdf.TWXExternalPDFDownloadProgressActivity
import com.allalin.articlelibrary.ui.activities.pdf.TWXPDFDownloadProgressActivity
import com.allalin.articlelibrary.ui.activities.webbrowser.TWXWebBrowserViewController
import com.allalin.articlelibrary.ui.detail.article.pdf.TWXPdfHandler
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.allalin.articlelibrary.util.categories.TWXMailTo
import com.allalin.pdflibrary.TWXPdfViewActivity
import com.allalin.pdflibrary.models.TWXPdfContainer
import com.allalin.pdflibrary.models.TWXPdfReaderOptions
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.regex.Pattern

object TWXNavigator {
    /**
     * Passed as the REQUEST_CODE extra for the project screen; the other routes pass literal codes
     * (7 to 14) in the same extra.
     */
    private val PROJECT_ACTIVITY_REQUEST_ID = 4039

    fun navigateToProject(projectID: String?, lastReceivedUrl: String?, shouldReload: Boolean, activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        val projectDetailIntent = Intent(activity, TWXProjectActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse a project activity already in the task and
        // drop the activities above it, instead of stacking a second copy.
        projectDetailIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        projectDetailIntent.putExtra("project-id", projectID)
        projectDetailIntent.putExtra("shouldReload", shouldReload)
        projectDetailIntent.putExtra("lastRecievedUrl", lastReceivedUrl)

        // lastReceivedUrl is parsed here only to read its show_unpublished query parameter; the
        // raw string is also forwarded above.
        val uri = Uri.parse(lastReceivedUrl)
        val showUnpublishedArticles = uri.getQueryParameter("show_unpublished")
        if (showUnpublishedArticles != null) {
            // Capitalises only the first character and keeps the rest, so "true" becomes "True"
            // and "false" becomes "False".
            val result = showUnpublishedArticles[0].toString().uppercase(Locale.getDefault()) + showUnpublishedArticles.substring(1)
            projectDetailIntent.putExtra("showUnpublishedArticles", result)
        }

        projectDetailIntent.putExtra("REQUEST_CODE", PROJECT_ACTIVITY_REQUEST_ID)
        // The launcher is called with null options, so no custom transition is used.
        launcher.launch(projectDetailIntent, null)
    }

    fun reloadProject(project: TWXProject?, stopJobs: Boolean, redownloadProject: Boolean, activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        // A reload goes through the downloading screen, not the project screen; stopJobs is sent
        // as "allowClose" and redownloadProject as "reloadData".
        val projectDetailIntent = Intent(activity, TWXDownloadingActivity::class.java)
        projectDetailIntent.putExtra("project", project)
        projectDetailIntent.putExtra("allowClose", stopJobs)
        projectDetailIntent.putExtra("reloadData", redownloadProject)
        projectDetailIntent.putExtra("REQUEST_CODE", 14)
        launcher.launch(projectDetailIntent, null)
    }

    fun navigateToViewControllerForCollection(collection: TWXCollection?, contentItem: TWXContentItem?, project: TWXProject, activity: Activity, showBackButton: Boolean, shouldReload: Boolean, pageNumber: Int, launcher: ActivityResultLauncher<Intent>) {
        // Only collection is checked here; project is non-null by its type.
        if (collection == null) {
            TWXAlerter.showError("COLLECTION OR PROJECT EQUALS NULL", activity)
            return
        }

        // PDF items skip the collection screen and open as content, unless the collection is
        // atomic and not offline. Example: isAtomic=false always opens the PDF route;
        // isAtomic=true with isOffline=false falls through to the collection screen.
        if (contentItem != null && contentItem.contentType.equals("pdf", ignoreCase = true) &&
                (!collection.isAtomic || collection.isAtomic && collection.isOffline)) {
            navigateToContentItem(contentItem, collection, project, 0, activity, launcher)
            return
        }

        // Collections whose openCollectionAs is exactly "detail" open the detail screen; any other
        // value, including null, opens the browse screen.
        val detailIntent: Intent = if (collection.openCollectionAs == "detail") {
            getProjectIntent(activity, TWXDetailCollectionActivity::class.java, project, collection, contentItem)
        } else {
            getProjectIntent(activity, TWXBrowseCollectionActivity::class.java, project, collection, contentItem)
        }

        var transitionOptions: androidx.core.app.ActivityOptionsCompat? = null
        // The shared transition from TWXActivityKit is used only when entering a root collection
        // without a preselected item; every other case launches with null options.
        if (collection.isRoot && contentItem == null) {
            transitionOptions = TWXActivityKit.configureTransitions(activity)
        }

        // Written again after getProjectIntent already set it, with the same value.
        detailIntent.putExtra("contentItem", contentItem as Parcelable?)
        detailIntent.putExtra("page_number", pageNumber)
        detailIntent.putExtra("show.back.button", showBackButton)
        detailIntent.putExtra("shouldReload", shouldReload)
        detailIntent.putExtra("REQUEST_CODE", 10)
        launcher.launch(detailIntent, transitionOptions)
    }

    /**
     * Opens the detail screen directly, without the PDF and atomic checks of
     * navigateToViewControllerForCollection; navigateToContentItem uses it as its fallback route.
     */
    private fun navigateToDetailViewControllerForCollection(project: TWXProject?, collection: TWXCollection?, selectedContentItem: TWXContentItem?,
                                                            pageNumber: Int, from_activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        val intent = getProjectIntent(from_activity, TWXDetailCollectionActivity::class.java, project, collection, selectedContentItem)
        intent.putExtra("page_number", pageNumber)
        intent.putExtra("REQUEST_CODE", 10)
        launcher.launch(intent, null)
    }

    /**
     * Builds the shared base Intent for collection-related screens; the cast to Parcelable? picks
     * the Parcelable overload of putExtra, so a null item is stored as a null Parcelable.
     */
    private fun getProjectIntent(fromActivity: Context, targetActivityClass: Class<*>, project: TWXProject?,
                                 collection: TWXCollection?, contentItem: TWXContentItem?): Intent {
        val intent = Intent(fromActivity, targetActivityClass)
        intent.putExtra("project", project)
        intent.putExtra("collection", collection)
        intent.putExtra("contentItem", contentItem as Parcelable?)
        return intent
    }

    /**
     * navigateToDownloads, navigateToSearch and navigateToLibrary differ only in target activity
     * and in the extra key that carries the query.
     */
    fun navigateToDownloads(query: String?, project: TWXProject?, activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        val detailIntent = Intent(activity, TWXDownloadsActivity::class.java)
        detailIntent.putExtra("project", project)
        detailIntent.putExtra("downloadQuery", query)
        detailIntent.putExtra("REQUEST_CODE", 10)
        launcher.launch(detailIntent, null)
    }

    fun navigateToSearch(query: String?, project: TWXProject?, activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        val detailIntent = Intent(activity, TWXSearchActivity::class.java)
        detailIntent.putExtra("project", project)
        detailIntent.putExtra("searchQuery", query)
        detailIntent.putExtra("REQUEST_CODE", 10)
        launcher.launch(detailIntent, null)
    }

    fun navigateToLibrary(query: String?, project: TWXProject?, activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        val detailIntent = Intent(activity, TWXLibraryActivity::class.java)
        detailIntent.putExtra("project", project)
        detailIntent.putExtra("libraryQuery", query)
        detailIntent.putExtra("REQUEST_CODE", 10)
        launcher.launch(detailIntent, null)
    }

    /**
     * Always returns true; the analytics event is sent only when a project is present, but the
     * dialog opens either way.
     */
    fun navigateToSettingsForProject(project: TWXProject?, collection: TWXCollection?, contentItem: TWXContentItem?, activity: Activity, launcher: ActivityResultLauncher<Intent>): Boolean {
        if (project != null) {
            TWXNewAnalyticsService.getInstance(activity)?.trackViewSettings(project)
        }
        // Dialog start fragment 0 with default back action 2; the other dialog routes use
        // fragments 1, 2 and 4.
        val intent = navigateToDialog(activity, 0, project, collection, contentItem, 2)
        intent.putExtra("REQUEST_CODE", 9)
        launcher.launch(intent, null)
        return true
    }

    /**
     * Builds, but does not launch, the TWXDialogActivity Intent; the caller adds its own flags and
     * REQUEST_CODE and launches it.
     */
    private fun navigateToDialog(activity: Activity, fragmentNumber: Int, project: TWXProject?, collection: TWXCollection?, contentItem: TWXContentItem?, defaultBackAction: Int): Intent {
        val intent = Intent(activity, TWXDialogActivity::class.java)
        intent.putExtra("ARG_START_FRAGMENT_ID", fragmentNumber)
        intent.putExtra("project", project)
        intent.putExtra("collection", collection)
        intent.putExtra("contentItem", contentItem as Parcelable?)
        intent.putExtra("default_back_action", defaultBackAction)
        return intent
    }

    fun navigateToReportAProblemForProject(project: TWXProject?, collection: TWXCollection?, contentItem: TWXContentItem?, activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        val intent = navigateToDialog(activity, 1, project, collection, contentItem, 2)
        // FLAG_ACTIVITY_NEW_TASK replaces any flags set earlier on this Intent, since flags is
        // assigned, not OR-ed.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("REQUEST_CODE", 13)
        launcher.launch(intent, null)
    }

    fun navigateToEntitlementsForProject(project: TWXProject, collection: TWXCollection?, contentItem: TWXContentItem?, isRootController: Boolean, activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        // The two branches differ only in default back action: 2 for a root controller, 3
        // otherwise.
        val intent = if (isRootController) {
            navigateToDialog(activity, 2, project, collection, contentItem, 2)
        } else {
            navigateToDialog(activity, 2, project, collection, contentItem, 3)
        }
        intent.putExtra("REQUEST_CODE", 8)
        launcher.launch(intent, null)
    }

    fun navigateToPayWall(pageType: Int, project: TWXProject?, collection: TWXCollection?, contentItem: TWXContentItem?, isRootController: Boolean, activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        // project is asserted non-null here, so a null project throws before any navigation even
        // though the parameter is nullable.
        TWXNewAnalyticsService.getInstance(activity)?.trackViewPaywall(project!!, collection, contentItem)
        val intent = if (isRootController) {
            navigateToDialog(activity, 4, project, collection, contentItem, 2)
        } else {
            navigateToDialog(activity, 4, project, collection, contentItem, 3)
        }
        intent.putExtra("paywall_type", pageType)
        // With CLEAR_TOP and SINGLE_TOP, an existing dialog activity in the task is brought
        // forward and gets the new Intent instead of a fresh instance; NO_ANIMATION suppresses the
        // transition.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        intent.putExtra("REQUEST_CODE", 7)
        launcher.launch(intent, null)
    }

    fun navigateToShare(project: TWXProject, collection: TWXCollection, contentItem: TWXContentItem, context: Context) {
        TWXNewAnalyticsService.getInstance(context)?.setSocialShareEventAttributes(project, collection, contentItem)
        // A cover URL is asked for in 1000 by 1000 size; the boolean passed is true only when the
        // project is not in offline mode.
        val coverImageUrl = contentItem.getCoverImageUrl(!project.offlineMode, 1000, 1000)
        if (coverImageUrl != null) {
            // Picasso loads the bitmap asynchronously and calls exactly one of the Target
            // callbacks below; both the success and failure paths open the share sheet, so a
            // failed image only drops the attachment.
            Picasso.get().load(coverImageUrl)
                .into(object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap, from: LoadedFrom) {
                        navigateToShare(contentItem, context, bitmap)
                    }
                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        navigateToShare(contentItem, context, null)
                    }
                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    }
                })
        } else {
            navigateToShare(contentItem, context, null)
        }
    }

    /**
     * Builds the ACTION_SEND Intent. The subject prefers the item title and otherwise falls back
     * to the sharing text. The title or the sharing text also names the attached PNG file.
     */
    private fun navigateToShare(item: TWXContentItem?, context: Context, bitmap: Bitmap?) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        val subject = if (item != null) "${item.sharingText}" else ""

        var socialSharingTitle = "${subject}"
        if (TextUtils.isEmpty(socialSharingTitle)) {
            socialSharingTitle = if (item != null) "${item.title}" else ""
        }
        if (item != null && !TextUtils.isEmpty(item.title)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, item.title)
        } else {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, socialSharingTitle)
        }
        // Joins sharing text and article URL with one space; with sharing text "Read" and URL "u"
        // the text is "Read u". trim then strips leading and trailing whitespace and control
        // characters.
        val extraText = item?.sharingText + " " + item?.articleUrl
        if (!TextUtils.isEmpty(extraText)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, extraText.trim { it <= ' ' }.toString())
        }
        if (bitmap != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(context, bitmap, socialSharingTitle))
        }
        shareIntent.type = "image/*"

        // The chooser reports the app the user picked through this broadcast PendingIntent, which
        // targets ApplicationSelectorReceiver.
        val receiver = Intent(context, ApplicationSelectorReceiver::class.java)
        // From Android 12 (API 31) a PendingIntent must declare its mutability; it is mutable here
        // so the system can add the chosen component to the broadcast.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(context, 0, receiver, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getBroadcast(context, 0, receiver, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val chooserIntent = Intent.createChooser(shareIntent, null, pendingIntent.intentSender)
        context.startActivity(chooserIntent)
    }

    /**
     * Returns null when writing fails with IOException. Otherwise it returns a content URI from
     * FileProvider, whose authority is the package name plus ".provider" and must match the
     * provider declared for the app.
     */
    private fun getLocalBitmapUri(context: Context, bmp: Bitmap, fileName: String): Uri? {
        var bmpUri: Uri? = null
        try {
            val directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            // The pictures directory is emptied first, so only the image of the latest share
            // remains on disk.
            TWXFileKit.deleteRecursive(directory)
            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$fileName.png")
            val out = FileOutputStream(file)
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.close()

            bmpUri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", file)
        } catch (e: IOException) {
            TWXLogger.error(e)
        }
        return bmpUri
    }

    /**
     * Produces two lowercase hex digits per byte. Adding 0x100 forces three digits and
     * substring(1) drops the leading 1. Example: byte 0x0A gives 266, "10a", then "0a"; byte -1
     * gives 511, "1ff", then "ff".
     */
    private fun byteArrayToHexString(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            sb.append(Integer.toString((b.toInt() and 0xFF) + 0x100, 16).substring(1))
        }
        return sb.toString()
    }

    /**
     * Returns the 40-character lowercase hex SHA-1 of the UTF-8 bytes of the input, or an empty
     * string if the platform has no SHA-1 provider.
     */
    private fun toSHA1(convertme: String): String {
        var md: MessageDigest? = null
        try {
            md = MessageDigest.getInstance("SHA-1")
        } catch (e: NoSuchAlgorithmException) {
            TWXLogger.error(e)
        }
        return if (md != null) {
            byteArrayToHexString(md.digest(convertme.toByteArray()))
        } else ""
    }

    fun navigateToPDFControllerForContentItem(project: TWXProject, collection: TWXCollection?, contentItem: TWXContentItem?, pageNumber: Int, context: Activity, launcher: ActivityResultLauncher<Intent>) {
        CoroutineScope(Dispatchers.IO).launch {
            // The local path is resolved on the IO dispatcher, off the calling thread. The viewer is
            // started from the Main block.
            val path = contentItem!!.localPath(context)
            // Packaged items open from localURL instead of localPath; the path is resolved in both
            // cases.
            val finalPath = if (contentItem.isPackaged()) contentItem.localURL(context) else path
            withContext(Dispatchers.Main) {
                // The viewer title is the item title, or the project title when the item title is
                // null or empty.
                val title = if (contentItem.title != null && contentItem.title!!.isNotEmpty()) contentItem.title else project.title
                navigateToPDFController(finalPath, project, collection, context, launcher, contentItem, title, pageNumber)
            }
        }
    }

    private fun navigateToPDFDownloadProgressControllerForContentItem(project: TWXProject?, collection: TWXCollection?, item: TWXContentItem?, pageNumber: Int, context: Context, launcher: ActivityResultLauncher<Intent>) {
        val intent = getProjectIntent(context, TWXPDFDownloadProgressActivity::class.java, project, collection, item)
        intent.putExtra("page_number", pageNumber)
        // The item must be non-null. An item without a cover passes no thumbnail.
        val thumbnail = item!!.getCoverImageUrl(true, 0, 0)
        // Removes only the first occurrence of the literal "&size=0" from the cover URL; a null
        // URL stays null.
        intent.putExtra("cover.thumbnail", thumbnail?.replaceFirst("&size=0", ""))
        launcher.launch(intent, null)
    }

    /**
     * Started with context.startActivity instead of a launcher, so no result returns to the
     * caller; FLAG_ACTIVITY_NEW_TASK lets it start from a Context that is not an Activity.
     */
    fun navigateToExternalPdfController(project: TWXProject?, url: String?, collection: TWXCollection?, item: TWXContentItem?, context: Context) {
        val intent = Intent(context, TWXExternalPDFDownloadProgressActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("project", project)
        intent.putExtra("collection", collection)
        intent.putExtra("contentItem", item as Parcelable?)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * The path must be non-null: path!! throws NullPointerException, which the catch blocks below
     * do not handle. The Intent is launched only later, from the database callback.
     */
    fun navigateToPDFController(path: String?, project: TWXProject, collection: TWXCollection?, context: Activity, launcher: ActivityResultLauncher<Intent>, contentItem: TWXContentItem?, title: String?, pageNumber: Int) {
        val intent = Intent(context, TWXPdfViewActivity::class.java)

        // The document password is derived from the project id, except for password type 1.
        var password = ""
        try {
            val container = TWXPdfContainer(path!!)
            val doc = container.doc
            val passwordType = doc.passwordType
            if (passwordType != 1) {
                // The password is the SHA-1 hex of the upper-cased project id followed by a fixed
                // hex-like constant string.
                password = toSHA1(project.id.uppercase(Locale.getDefault()) + "C3A0ACC85B0A37E04629B209FC1B510F")
            }
        } catch (e: PDFException) {
            // If opening the container throws PDFException, the same derived password is used; an
            // IOException instead leaves the password empty.
            password = toSHA1(project.id.uppercase(Locale.getDefault()) + "C3A0ACC85B0A37E04629B209FC1B510F")
        } catch (e: IOException) {
            TWXLogger.error("Error initializing TWXPdfContainer: $e")
        }

        // Options are created before the font lookup and completed in onResult, so the launch
        // waits for that lookup.
        val options = TWXPdfReaderOptions(context, path, title, password).apply {
            this.page = pageNumber
            this.handler = TWXPdfHandler(project, collection, contentItem)
        }

        // Set the color config.
        val backgroundColor = TWXColorKit.parseColor(project.navBarBackgroundColor)
        val foregroundColor = TWXColorKit.parseColor(project.navBarForegroundColor)
        val tintColor = TWXColorKit.parseColor(project.navBarTintColor)

        // The custom title font is read by id through Room; the viewer is configured and launched
        // only in onResult, after the query.
        TWXDatabaseHelper.executeTask(context, object : RoomCallback<TWXCustomFont> {
            override fun executeQuery(database: TWXDatabase): TWXCustomFont? {
                return database.fontsDao()?.getById(project.titleFontId)
            }

            override fun onResult(result: Any?) {
                val customFont = result as TWXCustomFont?
                // Set the title size.
                options.titleSize = project.titleFontSize

                // Set the icon tint color.
                options.toolbarIconTintColor = tintColor
                options.toolbarTextColor = foregroundColor
                options.toolbarColor = backgroundColor

                // Set the visibility of the shareButton
                options.toolbarShareButtonVisible = project.allowSocialSharing && contentItem?.articleUrl?.isNotEmpty() == true

                // Set the title typeface.
                if (customFont != null) {
                    // Only a found font sets a typeface path; otherwise the viewer keeps its
                    // default title font.
                    options.titleTypefacePath = customFont.getFontPath(context)
                }

                options.backgroundColor = Color.WHITE
                options.focusBackground = Color.BLACK

                // Without a content item there is nothing to share.
                if (contentItem == null) {
                    options.toolbarShareButtonVisible = false
                }

                intent.putExtra("com.allalin.EXTRA_PDF_OPTIONS", options)
                intent.putExtra("extraPdfCollectionId", collection?.id)
                intent.putExtra("extraPdfContentItemId", contentItem?.id)
                intent.putExtra("secureWhenInBackground", project.blurWhenInBackground)
                intent.putExtra("savePdfReadPosition", project.savePdfReadPosition)
                // The calling activity is marked RESULT_OK before the viewer starts, so it returns
                // OK if it finishes afterwards.
                context.setResult(Activity.RESULT_OK)
                intent.putExtra("REQUEST_CODE", 10)
                launcher.launch(intent, null)
            }
        })
    }

    fun navigateToContentItem(item: TWXContentItem?, collection: TWXCollection?, project: TWXProject, pageNumber: Int, context: Activity, launcher: ActivityResultLauncher<Intent>) {
        // Dispatches on content type. "weblink", "collection-link" and "pdf" have their own
        // routes, and any other type opens the detail screen. item must be non-null.
        when (item!!.contentType) {
            "weblink" -> {
                // A weblink needs non-null contentData and a non-null collection; both are
                // asserted here.
                val urlNavigator = TWXUrlNavigator(item.contentData!!, context, launcher, project, collection!!, item)
                urlNavigator.start()
            }
            "collection-link" -> {
                TWXDatabaseHelper.executeTask(context, object : RoomCallback<TWXCollection> {
                    private var twxContentItem: TWXContentItem? = null

                    override fun executeQuery(database: TWXDatabase): TWXCollection {
                        // Without a direct target collection id, the id is taken from the target
                        // content item's own targetCollectionId.
                        val collectionId = if (item.targetCollectionId == null) {
                            val item1 = database.itemDao()?.getById(item.targetContentItemId)
                            item1!!.targetCollectionId
                        } else item.targetCollectionId

                        val targetCollection = database.collectionsDao()!!.find(collectionId)!!
                        // Throws if the target collection is missing or its isFree is null, as
                        // both are asserted.
                        val urlCollectionFree = targetCollection.isFree!!
                        val previewCollectionId = targetCollection.previewCollectionId
                        // Unpurchased paid collections open their preview collection instead.
                        var targetPreviewCollection = if (!urlCollectionFree && previewCollectionId != null && previewCollectionId.isNotEmpty() && !targetCollection.isPurchased(context)) database.collectionsDao()!!.find(previewCollectionId) else null
                        val destionationCollection = targetPreviewCollection ?: targetCollection

                        // A destination with exactly one item, which is a PDF, in a "detail"
                        // collection preselects that item for the screen opened in onResult.
                        if (database.itemDao()!!.getCount(project.id, destionationCollection.id) == 1) {
                            val items = database.itemDao()!!.getAll(project.id, destionationCollection.id)
                            val firstItem = items!![0]
                            if (firstItem!!.contentType == "pdf" && destionationCollection.openCollectionAs == "detail") {
                                twxContentItem = firstItem
                            }
                        }

                        val items = (database.itemDao()!!.getAllFromCollectionId(project.id, destionationCollection.id) as ArrayList<TWXContentItem?>).sortedBy { it?.sortOrder }
                        // When the first item by sortOrder is not a PDF, its article download is
                        // started in a separate IO coroutine; the query does not wait for it.
                        if (items.isNotEmpty() && items[0]?.contentType != "pdf") CoroutineScope(Dispatchers.IO).launch {
                            val manager = TWXDownloadManager.getJobManager(context)
                            manager?.downloadArticle(destionationCollection.id, project, destionationCollection, items[0]!!, false)
                        }

                        return destionationCollection
                    }

                    override fun onResult(result: Any?) {
                        val destionationCollection = result as TWXCollection?
                        // Find the content item.
                        if (twxContentItem == null) twxContentItem = item

                        // Navigate to target collection.
                        navigateToViewControllerForCollection(destionationCollection, twxContentItem, project, context, true, false, pageNumber, launcher)
                    }
                })
            }
            "pdf" -> {
                // Check on a background thread whether the PDF is already downloaded.
                CoroutineScope(Dispatchers.IO).launch {
                    // isDownloaded runs on the IO dispatcher; the purchase checks and navigation
                    // run on Main.
                    val isDownloaded = item.isDownloaded(context)
                    withContext(Dispatchers.Main) {
                        // Check if Content Item is paid.
                        if (isDownloaded && item.isPurchased(context) && item.isFree) {
                            // Check if Collection is paid.
                            if (collection != null && !collection.isPurchased(context)) {
                                navigateToPDFDownloadProgressControllerForContentItem(project, collection, item, pageNumber, context, launcher)
                            }
                            // Check if Collection is paid, based on Collection Payment Type
                            else if (collection != null && !collection.isFree!!) {
                                navigateToPDFDownloadProgressControllerForContentItem(project, collection, item, pageNumber, context, launcher)
                            } else navigateToPDFControllerForContentItem(project, collection, item, pageNumber, context, launcher)
                        } else {
                            // Not downloaded or not purchased: show the download progress first.
                            navigateToPDFDownloadProgressControllerForContentItem(project, collection, item, pageNumber, context, launcher)
                        }
                    }
                }
            }
            else -> {
                // Reaches the detail screen without the checks of
                // navigateToViewControllerForCollection.
                navigateToDetailViewControllerForCollection(project, collection, item, pageNumber, context, launcher)
            }
        }
    }

    /**
     * Shows a chooser titled with the URL every time; any failure, such as a bad URL or no
     * handler, is only logged.
     */
    fun navigateToBrowser(url: String, context: Context) {
        try {
            val intentUri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, intentUri)
            val chooser = Intent.createChooser(intent, "Go to $url")
            context.startActivity(chooser)
        } catch (exp: Exception) {
            TWXLogger.error("Cannot navigate to URL: $url", exp)
        }
    }

    /**
     * Started with startActivity, not a launcher, so no result returns; any exception is logged.
     */
    fun navigateToInternalBrowser(currentURL: String?, project: TWXProject, collection: TWXCollection, contentItem: TWXContentItem?, pageNumber: Int, activity: Activity) {
        try {
            val internalBrowserIntent = Intent(activity, TWXWebBrowserViewController::class.java)
            internalBrowserIntent.putExtra("url", currentURL)
            internalBrowserIntent.putExtra("project", project)
            internalBrowserIntent.putExtra("collection", collection)
            internalBrowserIntent.putExtra("contentItem", contentItem as Parcelable?)
            internalBrowserIntent.putExtra("page_number", pageNumber)
            activity.startActivity(internalBrowserIntent)
        } catch (exp: Exception) {
            TWXLogger.error("Cannot navigate to URL: $currentURL", exp)
        }
    }

    fun navigateToEmailSheet(uri: Uri, context: Context) {
        // Non-mailto input is only logged; nothing opens.
        if (!MailTo.isMailTo(uri.toString())) {
            TWXLogger.error("Invalid mailto link: $uri")
        } else {
            val mailParams = TWXMailTo.parse(uri.toString())
            val intent = Intent(Intent.ACTION_SEND)
            // The message/rfc822 type limits the chooser to apps that handle email; to and cc each
            // go as a one-element array, even when null.
            intent.type = "message/rfc822"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String?>(mailParams.to))
            intent.putExtra(Intent.EXTRA_CC, arrayOf<String?>(mailParams.cc))
            intent.putExtra(Intent.EXTRA_SUBJECT, mailParams.subject)
            intent.putExtra(Intent.EXTRA_TEXT, mailParams.body)

            try {
                context.startActivity(
                    Intent.createChooser(
                        intent,
                        TWXTranslationKit.translate(context, ResourceIds.string.send_mail_button)
                    )
                )

            } catch (ex: ActivityNotFoundException) {
                // Raised when no app can take the send Intent, and shown as a translated error
                // instead of crashing.
                TWXAlerter.showError(ResourceIds.string.error_no_email_clients_registered, context)
            }
        }
    }

    /**
     * showJsonErrorMessages is sent under the report-a-problem key, and allowJsonErrorMessages
     * under the JSON-message key.
     */
    fun navigateToErrorView(activity: Activity, errorMessage: String?, showJsonErrorMessages: Boolean,
                            allowJsonErrorMessages: Boolean) {
        val errorViewIntent = Intent(activity, TWXErrorActivity::class.java)
        errorViewIntent.putExtra("errorMesssage", errorMessage)
        errorViewIntent.putExtra("com.twixl.SHOW_REPORT_A_PROBLEM", showJsonErrorMessages)
        errorViewIntent.putExtra("com.twixl.ALLOW_JSON_ERROR_MESSAGE", allowJsonErrorMessages)
        errorViewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(errorViewIntent)
        // The calling activity is finished right after the error screen starts, so Back does not
        // return to it.
        activity.finish()
    }

    fun navigateToCall(context: Context, url: String) {
        val isTelephonyEnabled = TWXDeviceKit.isTelephonyEnabled(context)
        if (isTelephonyEnabled) {
            val pattern = Pattern.compile("callto")
            val matcher = pattern.matcher(url)
            // Replaces every "callto" in the URL with "tel", so "callto:123" becomes "tel:123".
            val finalUrl = matcher.replaceAll("tel")
            // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse(finalUrl))
            context.startActivity(intent)
        } else {
            // On devices without telephony only a long toast is shown; the message text is fixed,
            // not translated.
            Toast.makeText(context, "Telephony is not enabled on this device", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Passes player id, position and URI so the fullscreen player can continue the same movie;
     * started without a launcher, so no result returns.
     */
    fun navigateToFullscreenMovie(activity: Activity, resize: Int, playerId: String?, position: Long, uri: String?, transition: String?,
                                  movieControls: Boolean, posterFrame: Boolean, movieLoop: Boolean) {
        val intent = Intent(activity, TWXFullScreenMovieActivity::class.java)
        intent.putExtra("movie.player.id", playerId)
        intent.putExtra("movie.resize", resize)
        intent.putExtra("movie.transition", transition)
        intent.putExtra("movie.player.position", position)
        intent.putExtra("movie.player.uri", uri)
        intent.putExtra("movie.movie_controls", movieControls)
        intent.putExtra("movie.poster_frame", posterFrame)
        intent.putExtra("movie.loop", movieLoop)
        activity.startActivity(intent)
    }
}
