package com.allalin.articlelibrary.ui.activities.pdf

import okio.buffer
import okio.sink

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts

import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.databinding.LayoutLoadingCollectionBinding
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.TWXFileKit
import com.allalin.articlelibrary.kits.TWXHttpKit
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.activities.base.TWXBaseActivity
import com.allalin.articlelibrary.ui.activities.base.TWXMenuItemsClickListener
import com.allalin.pdflibrary.AppResources
import com.allalin.allalin.Allalin

import androidx.activity.result.ActivityResultLauncher
import android.content.Intent

import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Activity for downloading and showing external PDF Files
 */

class TWXExternalPDFDownloadProgressActivity : TWXBaseActivity(), TWXMenuItemsClickListener {

    //Variables
    private lateinit var context: Activity
    /**
     * Checked both before starting a download and after one completes; when true, the screen
     * finishes without opening the viewer.
     */
    private var isCancelled: Boolean = false
    private var coverThumbnail: String? = null

    private lateinit var layoutLoadingCollectionBinding: LayoutLoadingCollectionBinding

    // Closes this screen once the launched screen returns
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { finish() }

    //<editor-fold desc="Private methods">
    private fun downloadExternalPdf(path: String?, pageNumber: Int) {
        if (path == null || path.startsWith("file://") || isCancelled) {
            if (path == null || isCancelled) finish()
            else {
                TWXNavigator.navigateToPDFController(
                    path, project!!,
                    collection, context, launcher, contentItem, project?.title, pageNumber
                )

                finish()
            }
        } else
            Thread { startExternalPdfDownload(path, pageNumber) }.start()
    }

    private fun displayErrorMessage() {
        // The error is raised from the download thread, so the toast is posted to the main
        // dispatcher where UI calls must run.
        CoroutineScope(Dispatchers.Main).launch {
            Toast.makeText(
                this@TWXExternalPDFDownloadProgressActivity,
                AppResources.string.pdf_error,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this

        val intent = this.intent
        // API 33 added the type-checked getParcelableExtra overload; older releases use the
        // untyped form.
        project = if (Build.VERSION.SDK_INT >= 33)
            intent.getParcelableExtra("project", TWXProject::class.java)
        else
            intent.getParcelableExtra<TWXProject>("project")
        collection =
            if (Build.VERSION.SDK_INT >= 33)
                intent.getParcelableExtra("collection", TWXCollection::class.java)
            else
                intent.getParcelableExtra<TWXCollection>("collection")

        contentItem = if (Build.VERSION.SDK_INT >= 33)
            intent.getParcelableExtra("contentItem", TWXContentItem::class.java)
        else
            intent.getParcelableExtra<TWXContentItem>("contentItem")
        val url = intent.getStringExtra("url")
        val pageNumber = intent.getIntExtra("page_number", 0)
        val decodedUrl = Allalin.fileBaseName(url)
        coverThumbnail = intent.getStringExtra("cover.thumbnail")


        // Navigation-bar foreground color from the reader settings, reused as the progress bar
        // tint.
        val color = TWXReaderSettings.navBarForegroundColor()

        configureWithProject(project, true, decodedUrl)

        val relativeLayout = RelativeLayout(this)
        val layoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        relativeLayout.setBackgroundColor(Color.WHITE)

        layoutLoadingCollectionBinding =
            LayoutLoadingCollectionBinding.inflate(this.layoutInflater, null, false)

        layoutLoadingCollectionBinding.progressBar.progressTintList =
            ColorStateList.valueOf(color)

        // The layout is attached and the download started only in onResult, after the query has
        // finished, so nothing is shown until the database task completes.
        TWXDatabaseHelper.executeTask(this, object : RoomCallback<Any> {
            private var style: TWXCollectionStyle? = null

            override fun onResult(result: Any?) {
                val paramsCenter = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                paramsCenter.addRule(RelativeLayout.CENTER_IN_PARENT)

                relativeLayout.addView(
                    layoutLoadingCollectionBinding.root,
                    paramsCenter
                )
                this@TWXExternalPDFDownloadProgressActivity.setContentView(
                    relativeLayout,
                    layoutParams
                )
                downloadExternalPdf(url, pageNumber)
            }

            override fun executeQuery(database: TWXDatabase): Any? {
                // The style lookup runs only when both project and collection arrived in the
                // intent; either way the query returns null, which onResult does not use.
                if (this@TWXExternalPDFDownloadProgressActivity.project != null && this@TWXExternalPDFDownloadProgressActivity.collection != null) {
                    this.style = database.collectionStyleDao()!!
                        .getFromCollectionStyleId(
                            this@TWXExternalPDFDownloadProgressActivity.project?.id,
                            this@TWXExternalPDFDownloadProgressActivity.collection?.collectionStyleId
                        )
                }
                return null
            }

        })
    }
    //</editor-fold>

    override fun onDatabaseError(exception: Exception?) {
        TWXAlerter.showError(exception!!.message, context)
    }

    override fun forceFullReloadWithHUD(launcher: ActivityResultLauncher<Intent>) {}

    /**
     * execute() below blocks until the server answers, so this method has to run on the worker
     * thread started by downloadExternalPdf, not on the main thread.
     */
    private fun startExternalPdfDownload(path: String, pageNumber: Int) {
        //Download the file to the phone
        try {
            val okHttpClient =
                TWXHttpKit.getOkHttpClient(context, true, true)
            val httpClient = okHttpClient.build()

            val httpRequest = TWXRetrofitBase.getRequest(
                path,
                TWXRetrofitBase.getBaseValues(context)
            ).build()

            TWXFileKit.createDirectory(TWXFileKit.cachePath(context))
            // Every download writes to the same cache file name, deleting any previous copy first
            // so createNewFile can succeed.
            val f = File(TWXFileKit.cachePath(context) + "/" + "test" + ".pdf")

            if (f.exists()) {
                f.delete()
            }

            // If the file cannot be created the screen just finishes, with no error toast.
            if (f.createNewFile()) {
                val httpResponse = httpClient.newCall(httpRequest).execute()
                // A non-success status closes the response, removes the empty file and throws, so
                // the IOException handler shows the error toast and finishes.
                if (!httpResponse.isSuccessful) {
                    httpResponse.close()
                    f.delete()
                    throw IOException("Unexpected response code " + httpResponse.code)
                }
                val response = httpResponse.body!!
                val responseSize = response.contentLength()
                var totalRead = 0L
                // Last percentage shown on the progress bar
                var progress = -10
                val source = response.source()
                val sink = f.sink().buffer()
                val sinkBuffer = sink.buffer
                while (true) {
                    // Reads up to 8 KiB straight into the sink's buffer; emitCompleteSegments then
                    // writes whole segments to the file, keeping memory bounded.
                    val len = source.read(sinkBuffer, 8 * 1024)
                    if (len == -1L) break
                    sink.emitCompleteSegments()
                    totalRead += len
                    // Long division truncates before the conversion, so pas is a whole percent,
                    // e.g. 204800 of 1000000 bytes gives 20 and updates the bar, while 212992
                    // gives 21 and is skipped since only multiples of ten count, each applied
                    // once.
                    val pas = (totalRead * 100 / responseSize).toDouble()
                    if (pas % 10.0 == 0.0) {
                        if (progress != pas.toInt()) {
                            layoutLoadingCollectionBinding.progressBar.setProgress(
                                pas.toInt(),
                                true
                            )
                            progress = pas.toInt()
                        }
                    }
                }
                // Flushing writes the last partial segment still held in the buffer before the
                // sink is closed.
                sink.flush()
                sink.close()
                source.close()
                response.close()
                // The downloaded file stays in the cache and only its path is handed to the
                // viewer.
                if (!isCancelled) {
                    TWXNavigator.navigateToPDFController(
                        f.path,
                        project!!, collection, context, launcher,
                        contentItem, project?.title, pageNumber
                    )
                    this@TWXExternalPDFDownloadProgressActivity.finish()
                }

            } else {
                this@TWXExternalPDFDownloadProgressActivity.finish()
            }
        } catch (ueee: UnsupportedEncodingException) {
            ueee.printStackTrace()
            this@TWXExternalPDFDownloadProgressActivity.finish()
        } catch (ioe: IOException) {
            ioe.printStackTrace()
            // Shows the toast on the main thread and closes the screen, which covers both network
            // errors and bad response codes.
            this.displayErrorMessage()
            this@TWXExternalPDFDownloadProgressActivity.finish()
        }
    }

    //<editor-fold desc="Menu">
    override fun onDetailPageHideTOC() {}

    override fun onDetailPageToggleTOC() {}

    /**
     * Passes the same launcher whose result callback finishes this activity, so a screen opened
     * from the menu also closes it when it returns.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean =
        TWXActivityKit.onOptionsItemSelected(
            this, launcher, this, item, null, null, null
        )
    //</editor-fold>
}
