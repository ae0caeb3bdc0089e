/*
 * Shows a loading screen while one PDF content item is downloaded, then opens the PDF reader for
 * it. onCreate reads the project, collection and item from the intent extras and subscribes to
 * download updates. It loads the item and collection styles from the database in the background to
 * set the title and colors, and calls reloadData right away. reloadData checks purchase and free
 * state, then either opens the reader at once, starts a download, or shows the paywall. Download
 * progress arrives through onDownloadArticleUpdate, and results from launched screens return
 * through onLauncherResult; isStarted keeps the reader from being opened twice from this screen.
 */
package com.allalin.articlelibrary.ui.activities.pdf

import com.squareup.picasso.Picasso
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.download.TWXDownloadManager
import com.allalin.articlelibrary.data.download.TWXDownloadSubscribe
import com.allalin.articlelibrary.data.download.models.TWXArticleUpdate
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXItemStyle
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.databinding.LayoutLoadingCollectionBinding
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.activities.base.TWXBaseActivity
import com.allalin.articlelibrary.ui.activities.base.TWXMenuItemsClickListener
import com.allalin.articlelibrary.util.categories.TWXString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as a download subscriber only between the subscribe call in onCreate and one of the remove
 * calls in onDownloadArticleUpdate or onDestroy.
 */
class TWXPDFDownloadProgressActivity : TWXBaseActivity(), TWXMenuItemsClickListener, TWXDownloadSubscribe.TWXDownloaderSubscriber {

    private lateinit var layoutLoadingCollectionBinding: LayoutLoadingCollectionBinding
    private var isCanceled = false
    /**
     * Gates onDownloadArticleUpdate: set before subscribing and cleared at stage 4, 5 or 112, so
     * updates that arrive after those stages are ignored.
     */
    private var isSubscribed = false
    /**
     * Filled from the item style query in getTitleText; stays null when no style row exists.
     */
    private var itemStyle: TWXItemStyle? = null

    /**
     * Written on the IO dispatcher in reloadData and read on the main thread right after.
     */
    var isDownloaded = false
    /**
     * Set to true just before either navigation to the reader and never reset, so a stage 4 update
     * and the reloadData check cannot both open it.
     */
    var isStarted = false
    /**
     * Passed through to the reader as its starting page; 0 when the intent has no "page_number"
     * extra.
     */
    var pageNumber: Int = 0
    private var coverThumbnail: String? = null

    /**
     * Registered when the field is initialized, because registerForActivityResult has to run
     * before the activity is started. Every screen this activity launches (reader, paywall,
     * project reload) reports back through onLauncherResult.
     */
    var launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> onLauncherResult(this, result) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before subscribing so an update delivered right after registration already passes
        // the guard.
        isSubscribed = true
        TWXDownloadSubscribe.subscribe(this)

        // Get TWXProject, TWXCollection and TWXContentItem from intent
        val intent = intent
        val bundle = intent.extras

        // API 33 and later use the typed getParcelable; older versions fall back to the untyped
        // form. bundle!! throws when the intent carries no extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            contentItem = bundle!!.getParcelable("contentItem", TWXContentItem::class.java)
            project = bundle.getParcelable("project", TWXProject::class.java)
            collection = bundle.getParcelable("collection", TWXCollection::class.java)
        } else {
            contentItem = bundle!!.getParcelable<TWXContentItem?>("contentItem")
            project = bundle.getParcelable<TWXProject?>("project")
            collection = bundle.getParcelable<TWXCollection?>("collection")
        }

        pageNumber = intent.getIntExtra("page_number", 0)

        coverThumbnail = intent.getStringExtra("cover.thumbnail")

        // The title is set asynchronously, once the item style query in getTitleText returns.
        getTitleText { s ->
            this@TWXPDFDownloadProgressActivity.configureWithProject(project, true, s)
        }

        // Inflated before the database callbacks below are queued, because their onResult handlers
        // write to this binding.
        layoutLoadingCollectionBinding = LayoutLoadingCollectionBinding.inflate(layoutInflater)
        setContentView(layoutLoadingCollectionBinding.root)

        // Written in executeQuery and read in onResult, which relies on onResult running after the
        // query has finished.
        var style: TWXCollectionStyle? = null

        TWXDatabaseHelper.executeTask(this, object : RoomCallback<Any?> {
            override fun executeQuery(database: TWXDatabase): Any? {
                // Without both a project and a collection, style stays null and the screen uses
                // the black-on-white defaults below.
                if (project != null && collection != null) {
                    style = database.collectionStyleDao()!!.getFromCollectionStyleId(project?.id, collection?.collectionStyleId)
                }
                return null
            }

            override fun onResult(result: Any?) {
                val backgroundColor = if (style != null) TWXColorKit.parseColor(style!!.backgroundColor) else Color.WHITE

                // Calls the private overload onCreate(Int), not the lifecycle method.
                onCreate(backgroundColor)

                if (style != null) {
                    layoutLoadingCollectionBinding.progressBar.setIndicatorColor(TWXColorKit.parseColor(style!!.textColor))
                    layoutLoadingCollectionBinding.progressBar.backgroundTintList = ColorStateList.valueOf(TWXColorKit.parseColor(style!!.backgroundColor))
                    layoutLoadingCollectionBinding.progressBar.progressTintList = ColorStateList.valueOf(TWXColorKit.parseColor(style!!.textColor))
                    layoutLoadingCollectionBinding.progressBar.setTrackColor(TWXColorKit.parseColor(style!!.textColor!!, 0.1))
                    layoutLoadingCollectionBinding.textView.setTextColor(TWXColorKit.parseColor(style!!.textColor))
                } else {
                    layoutLoadingCollectionBinding.progressBar.setIndicatorColor(Color.BLACK)
                    layoutLoadingCollectionBinding.progressBar.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                    layoutLoadingCollectionBinding.progressBar.progressTintList = TWXColorKit.setButtonColorTint(Color.BLACK, Color.BLACK, Color.BLACK)
                    layoutLoadingCollectionBinding.progressBar.setTrackColor(TWXColorKit.parseColor(Color.BLACK, 0.1))
                    layoutLoadingCollectionBinding.textView.setTextColor(Color.BLACK)
                }
            }
        })

        // Runs without waiting for the style query, so the purchase check and download can start
        // before the colors are applied.
        reloadData()
    }

    private fun onCreate(backgroundColor: Int) {
        // Throws if contentItem or project is null. The image view's width and height are read
        // only now, when the style query has returned.
        Picasso.get().load(contentItem!!.getCoverImageUrl(!project!!.offlineMode, layoutLoadingCollectionBinding.imageView.width, layoutLoadingCollectionBinding.imageView.height)).placeholder(R.drawable.default_image).into(layoutLoadingCollectionBinding.imageView, null)

        layoutLoadingCollectionBinding.container.setBackgroundColor(backgroundColor)
        layoutLoadingCollectionBinding.imageView.setBackgroundColor(TWXColorKit.parseColor(com.allalin.pdflibrary.R.color.dark_gray, 0.05))
    }

    /**
     * Looks up the item style by project id and item id. The title becomes the style's TOC title
     * text, remapped through the item's text library and then transformed. Without a TOC style it
     * is the item's title, and without an item it is an empty string.
     */
    private fun getTitleText(callback: TWXCallbackWithResult<String?>) {
        TWXDatabaseHelper.executeTask(this, object : RoomCallback<TWXItemStyle?> {
            override fun executeQuery(database: TWXDatabase): TWXItemStyle? {
                return if (contentItem != null) database.itemStyleDao()!!.getById(project?.id, contentItem!!.id) else null
            }

            override fun onResult(result: Any?) {
                itemStyle = result as TWXItemStyle?
                val s =
                    if (itemStyle != null && itemStyle!!.tocStyle != null && contentItem != null) {
                        // Throws when a TOC style exists but has no title text transform.
                        itemStyle!!.transformString(TWXString.remapString(itemStyle?.tocStyle?.tocTitleText, contentItem?.textLibrary), itemStyle?.tocStyle?.tocTitleTextTransform!!)
                    } else if (contentItem != null) {
                        contentItem!!.title
                    } else ""
                callback.callback(s)
            }
        })
    }

    override fun onDestroy() {
        TWXDownloadSubscribe.remove(this)
        super.onDestroy()
    }

    fun reloadProject() {
        TWXNavigator.reloadProject(project, false, true, this, launcher)
    }

    /**
     * Unlike reloadProject, this uses the launcher it is given and also sets the shared reload
     * flag.
     */
    override fun forceFullReloadWithHUD(launcher: ActivityResultLauncher<Intent>) {
        TWXNavigator.reloadProject(project, false, true, this, launcher)
        TWXBaseActivity.isReloadData = true
    }

    override fun onDatabaseError(exception: Exception?) {
        TWXAlerter.showError(exception!!.message, this)
    }

    /**
     * Only updates for this screen's item are handled, and the bar and percentage text are
     * refreshed on every stage. Stage 4 unsubscribes and opens the reader once, without finishing
     * this activity. Stage 5 or 112 unsubscribes and finishes only when the update carries a
     * throwable with a message; otherwise the screen stays open at its last progress.
     */
    override fun onDownloadArticleUpdate(update: TWXArticleUpdate) {
        if (isSubscribed && !isCanceled && update.item.id == contentItem!!.id) {
            layoutLoadingCollectionBinding.progressBar.setProgress(update.progress, true)
            layoutLoadingCollectionBinding.textView.text = update.progress.toString() + " %"
            if (update.stage == 4) {
                isSubscribed = false
                TWXDownloadSubscribe.remove(this)
                if (!isStarted) {
                    isStarted = true
                    TWXNavigator.navigateToPDFControllerForContentItem(project!!, collection, contentItem, pageNumber, this, launcher)
                    layoutLoadingCollectionBinding.shimmerView.stopShimmer()
                }
            } else if (update.stage == 112 || update.stage == 5) {
                isSubscribed = false
                TWXDownloadSubscribe.remove(this)
                try {
                    if (update.throwable != null && update.throwable!!.message != null) {
                        TWXLogger.error(update.item.id + "ERROR", update.throwable)
                        finish()
                    }
                } catch (e1: Exception) {
                    TWXLogger.error(e1)
                }
            }
        }
    }

    /**
     * These callbacks do nothing here; download failures are handled through the stage checks in
     * onDownloadArticleUpdate.
     */
    override fun onDownloadOfflineComplete(downloadId: String) {}

    override fun onDownloadFailed(update: TWXArticleUpdate) {}

    override fun onDetailPageHideTOC() {}

    override fun onDetailPageToggleTOC() {}

    /**
     * Menu handling is delegated entirely to TWXActivityKit, with no project argument.
     */
    override fun onOptionsItemSelected(item: MenuItem) = TWXActivityKit.onOptionsItemSelected(this, launcher, this, item, null, collection, contentItem)

    companion object {
        @JvmStatic
        private fun showLoadingIndicators(activity: TWXPDFDownloadProgressActivity) {
            activity.layoutLoadingCollectionBinding.shimmerView.stopShimmer()
            activity.layoutLoadingCollectionBinding.progressBar.visibility = View.VISIBLE
            activity.layoutLoadingCollectionBinding.textView.visibility = View.VISIBLE
        }

        @JvmStatic
        private fun onLauncherResult(activity: TWXPDFDownloadProgressActivity, result: ActivityResult) {
            val intent = result.data
            val requestCode = intent?.extras?.getInt("REQUEST_CODE")
            var newId = intent?.extras?.getString("com.allalin.twixlreader.COLLECTION_ID")

            if (result.resultCode == Activity.RESULT_OK && (requestCode != null && requestCode == 7)) {
                val message = intent!!.getIntExtra("com.allalin.twixlreader.MESSAGE", 2)

                // Messages 1 and 11 first refresh project, collection and item from the database
                // on the helper's task.
                if (message == 1 || message == 11) {
                    TWXDatabaseHelper.executeTask(activity, object : RoomCallback<Void?> {
                        override fun executeQuery(database: TWXDatabase): Void? {
                            activity.project = database.projectsDao()!!.getProjectById(activity.project?.id)
                            activity.collection = database.collectionsDao()!!.getById(activity.collection?.id)

                            // If the collection points to a paid collection whose stored record is
                            // free, that collection's id replaces newId.
                            if (activity.collection?.paidCollectionId != null && !activity.collection?.paidCollectionId!!.isEmpty()) {
                                val paidCollection = database.collectionsDao()!!.getById(activity.collection?.paidCollectionId)
                                if (paidCollection != null && paidCollection.isFree == true) {
                                    newId = paidCollection.id
                                }
                            }

                            activity.contentItem = database.itemDao()!!.getById(activity.contentItem!!.id)
                            return null
                        }

                        override fun onResult(result: Any?) {
                            // Message 1 reloads the whole project. Message 11 marks the item and
                            // collection free in memory, so the gate in reloadData passes on the
                            // rerun.
                            if (message == 1) {
                                activity.reloadProject()
                                TWXBaseActivity.isReloadData = true
                            } else {
                                activity.contentItem!!.isFree = true
                                activity.collection?.isFree = true
                                activity.reloadData()
                            }
                        }
                    })
                } else {
                    // Any other message, for example the default 2 when MESSAGE is absent, goes
                    // back and finishes with that message.
                    activity.onBackDispatched()
                    TWXActivityKit.finishWithMessage(message, activity, activity.collection, activity.contentItem)
                }
            } else if (!newId.isNullOrEmpty()) {
                val newIntent = Intent()
                newIntent.putExtra("com.allalin.twixlreader.COLLECTION_ID", newId)
                activity.setResult(Activity.RESULT_OK, newIntent)
                activity.finish()
            } else if (intent != null) {
                TWXDatabaseHelper.executeTask(activity, object : RoomCallback<Void?> {
                    override fun executeQuery(database: TWXDatabase): Void? {
                        activity.project = database.projectsDao()!!.getProjectById(activity.project?.id)
                        activity.collection = database.collectionsDao()!!.getById(activity.collection?.id)
                        // Unlike the message branch, the item is refreshed here only when one is
                        // present.
                        if (activity.contentItem != null) {
                            activity.contentItem = database.itemDao()!!.getById(activity.contentItem!!.id)
                        }
                        return null
                    }

                    override fun onResult(result: Any?) {
                        // An "error" extra finishes with that error; without one, reloadData
                        // repeats the purchase check on the refreshed objects.
                        val error = intent.getStringExtra("error")
                        if (error != null) {
                            TWXActivityKit.finishWithError(error, activity)
                        } else {
                            activity.reloadData()
                        }
                    }
                })
            } else {
                TWXActivityKit.finishWithMessage(2, activity)
            }
        }
    }

    /**
     * The gate passes when the item is absent or both purchased and free (or reviewer mode is on),
     * and the same holds for the collection. Example: a purchased item that is not free, with
     * reviewer mode off, goes to the paywall. collection.isFree!! throws when a collection's free
     * flag is null.
     */
    internal fun reloadData() {
        if ((contentItem == null || (contentItem!!.isPurchased(this) && (contentItem!!.isFree || TWXReaderSettings.isReviewerMode()))) && (collection == null || (collection!!.isPurchased(this) && (collection!!.isFree!! || TWXReaderSettings.isReviewerMode())))) {
            if (contentItem != null) {
                // The bar is preset to 1 % with a maximum of 100 but stays hidden until
                // showLoadingIndicators runs.
                layoutLoadingCollectionBinding.shimmerView.startShimmer()
                layoutLoadingCollectionBinding.progressBar.max = 100
                layoutLoadingCollectionBinding.progressBar.setProgress(1, true)
                layoutLoadingCollectionBinding.textView.text = "1 %"
                layoutLoadingCollectionBinding.progressBar.visibility = View.GONE
                layoutLoadingCollectionBinding.textView.visibility = View.GONE
                Handler(Looper.getMainLooper()).postDelayed({ showLoadingIndicators(this@TWXPDFDownloadProgressActivity) }, 4000)

                // The downloaded and in-progress checks run on the IO dispatcher, and the decision
                // runs on the main thread. Exceptions are only printed, which leaves the shimmer
                // running.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        isDownloaded = contentItem!!.isDownloaded(this@TWXPDFDownloadProgressActivity)
                        val downloadingArticle = TWXDownloadManager.getJobManager(this@TWXPDFDownloadProgressActivity)!!.isDownloadingArticle(contentItem!!.id)
                        withContext(Dispatchers.Main) {
                            // When the item is already downloaded or a download is already
                            // running, the reader opens and this screen finishes at once, so
                            // progress for that download is not shown here.
                            if (isDownloaded || downloadingArticle) {
                                if (!isStarted) {
                                    isStarted = true
                                    TWXNavigator.navigateToPDFControllerForContentItem(project!!, collection, contentItem, pageNumber, this@TWXPDFDownloadProgressActivity, launcher)
                                    finish()
                                }
                            } else {
                                // Only this branch starts a download; progress then arrives
                                // through onDownloadArticleUpdate. An item opened without a
                                // collection, which the gate above allows, downloads too.
                                TWXDownloadManager.getJobManager(this@TWXPDFDownloadProgressActivity)!!.downloadArticle(contentItem!!.id, project!!, collection, contentItem!!, false)
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            // The paywall's result comes back through the launcher to onLauncherResult, which may
            // rerun reloadData; the shimmer and indicators are hidden meanwhile.
            TWXNavigator.navigateToPayWall(1, this.project, this.collection, this.contentItem, false, this, launcher)
            layoutLoadingCollectionBinding.shimmerView.hideShimmer()
            layoutLoadingCollectionBinding.progressBar.visibility = View.GONE
            layoutLoadingCollectionBinding.textView.visibility = View.GONE
        }
    }
}
