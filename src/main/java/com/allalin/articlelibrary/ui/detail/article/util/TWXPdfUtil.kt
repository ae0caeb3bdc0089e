/*
 * Opens a PDF for an article, first deciding whether it must be downloaded or can be read from the
 * content item's local folder. Both handlePdf overloads do the same work: one takes each part as
 * an argument, the other reads them from a TWXDetailPage and first launches
 * TWXDownloadingActivity. The deciding work runs in a coroutine on Dispatchers.IO, and every
 * navigation or toast is moved to Dispatchers.Main. A remote PDF maps by its base file name to a
 * download path, and TWXDownloadPdfTask.tasksRunning, keyed by url, decides whether the existing
 * copy is opened or a new task is started.
 */
package com.allalin.articlelibrary.ui.detail.article.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.kits.TWXTranslationKit
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.activities.loading.TWXDownloadingActivity
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPage
import com.allalin.articlelibrary.ui.detail.tasks.TWXDownloadPdfTask
import com.allalin.pageslibrary.models.TWXTwixlElement
import com.allalin.allalin.Allalin
import java.io.File
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TWXPdfUtil {

    /**
     * Returns at once, because all work happens in the launched coroutine, so a null localFolder,
     * project or activity throws its NullPointerException there rather than at the call site.
     */
    fun handlePdf(
        project: TWXProject?,
        collection: TWXCollection?,
        localFolder: String?,
        activity: Activity?,
        launcher: ActivityResultLauncher<Intent>,
        item: TWXContentItem?,
        url: String?,
        pageNumber: Int,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val folder = File(localFolder!!)
            // A null or malformed url yields no uri, so only isValidWebUrl decides for it.
            val uri = runCatching { URI.create(url) }.getOrNull()
            // Remote PDFs are downloaded first; local ones are opened directly
            val isUrl = twixlElement.isValidWebUrl(url) &&
                    !uri?.scheme.equals("file", ignoreCase = true) &&
                    !uri?.scheme.equals("webresource", ignoreCase = true)

            if (isUrl) {
                val fileName = Allalin.fileBaseName(url)
                // The download path depends only on the url's base name and the folder, so two
                // urls ending in the same file name share one local file.
                val localPdf = TWXFileLocator.getDownloadPathForPDF(fileName!!, folder)
                val tasksRunning = TWXDownloadPdfTask.tasksRunning(url!!)

                // A file on disk is opened only while no task for this url is running.
                if (localPdf!!.exists() && !tasksRunning) {
                    withContext(Dispatchers.Main) {
                        TWXNavigator.navigateToPDFController(
                            localPdf.absolutePath,
                            project!!,
                            collection,
                            activity!!,
                            launcher,
                            item,
                            localPdf.name,
                            pageNumber
                        )
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // When a task for this url is already running, this call starts nothing
                        // new and shows nothing.
                        if (!tasksRunning) {
                            // The task needs a non-null collection and item here, while the
                            // open-existing path accepts null for both.
                            val task = TWXDownloadPdfTask(
                                activity,
                                launcher,
                                project!!,
                                collection!!,
                                item!!,
                                url,
                                pageNumber
                            )
                            // call() runs on an IO thread, and the toast and navigation are queued
                            // on Main only after it returns.
                            CoroutineScope(Dispatchers.IO).launch {
                                try {
                                    task.call()
                                    withContext(Dispatchers.Main) {
                                        Toast.makeText(
                                            activity!!,
                                            TWXTranslationKit.translate(
                                                activity,
                                                R.string.pdf_download_started
                                            ), Toast.LENGTH_SHORT
                                        ).show()
                                        // The toast and navigation run after call() returns; a
                                        // download that failed ends at the PDF error message.
                                        task.navigateToPdf()
                                    }
                                } catch (e: Exception) {
                                    // A thrown exception is only printed, so the toast and
                                    // navigation never happen for that attempt.
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            } else {
                val contentItemUrl = TWXFile.getWebviewUrl(url!!, folder)
                val filePath = Uri.parse(contentItemUrl).path
                val pathSegments = Uri.parse(contentItemUrl).pathSegments
                // A result with no path segments makes this index -1 and throws inside the
                // coroutine.
                val fileName: String = pathSegments[pathSegments.size - 1]

                withContext(Dispatchers.Main) {
                    TWXNavigator.navigateToPDFController(
                        filePath,
                        project!!,
                        collection,
                        activity!!,
                        launcher,
                        item,
                        fileName,
                        pageNumber
                    )
                }
            }
        }
    }

    /**
     * Uses the page's project, collection, contentItem and contentItemLocalFolder in place of
     * separate arguments, and the given activity for navigation and finishing.
     */
    fun handlePdf(
        twxDetailPageArticleActivity: Activity,
        twxDetailPageArticle: TWXDetailPage,
        launcher: ActivityResultLauncher<Intent>,
        url: String?,
        pageNumber: Int,
    ) {
        // The intent's context is the page's own activity, while later navigation uses
        // twxDetailPageArticleActivity.
        val intent = Intent(twxDetailPageArticle.activity, TWXDownloadingActivity::class.java)
            .apply {
                putExtra("reloadData", false)
                putExtra("REQUEST_CODE", 14)
            }
        // TWXDownloadingActivity is launched before the coroutine starts, so it is on screen
        // however the PDF is later resolved.
        launcher.launch(intent, null)

        CoroutineScope(Dispatchers.IO).launch {
            val folder = File(twxDetailPageArticle.contentItemLocalFolder!!)
            val uri = runCatching { URI.create(url) }.getOrNull()
            // Classifies the url with the same rule as the first overload.
            val isUrl = twixlElement.isValidWebUrl(url) &&
                    !uri?.scheme.equals("file", ignoreCase = true) &&
                    !uri?.scheme.equals("webresource", ignoreCase = true)

            if (isUrl) {
                val fileName = Allalin.fileBaseName(url)
                val localPdf = TWXFileLocator.getDownloadPathForPDF(fileName!!, folder)
                val tasksRunning = TWXDownloadPdfTask.tasksRunning(url!!)

                // As in the first overload, the saved copy is opened only when no task for this
                // url is running.
                if (localPdf!!.exists() && !tasksRunning) {
                    withContext(Dispatchers.Main) {
                        TWXNavigator.navigateToPDFController(
                            localPdf.absolutePath,
                            twxDetailPageArticle.project!!,
                            twxDetailPageArticle.collection,
                            twxDetailPageArticleActivity,
                            launcher,
                            twxDetailPageArticle.contentItem,
                            localPdf.name,
                            pageNumber
                        )
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // When a task for this url is already running, nothing further is started
                        // here, though the downloading activity launched above stays open.
                        if (!tasksRunning) {
                            val task = TWXDownloadPdfTask(
                                twxDetailPageArticleActivity,
                                launcher,
                                twxDetailPageArticle.project!!,
                                twxDetailPageArticle.collection!!,
                                twxDetailPageArticle.contentItem!!,
                                url,
                                pageNumber
                            )
                            CoroutineScope(Dispatchers.IO).launch {
                                try {
                                    // Unlike the first overload, no toast is shown once the
                                    // download returns.
                                    task.call()
                                    withContext(Dispatchers.Main) {
                                        task.navigateToPdf()
                                        // After a completed download, the activity passed in is
                                        // finished right after navigation is requested; on an
                                        // exception neither step runs.
                                        twxDetailPageArticleActivity.finish()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            } else {
                // The local-file branch is the same as in the first overload, with the folder
                // taken from the page.
                val contentItemUrl = TWXFile.getWebviewUrl(url!!, folder)
                val filePath = Uri.parse(contentItemUrl).path
                val pathSegments = Uri.parse(contentItemUrl).pathSegments
                val fileName: String = pathSegments[pathSegments.size - 1]

                withContext(Dispatchers.Main) {
                    // filePath may be null if the parsed url has no path, and it is passed on
                    // unchanged.
                    TWXNavigator.navigateToPDFController(
                        filePath,
                        twxDetailPageArticle.project!!,
                        twxDetailPageArticle.collection,
                        twxDetailPageArticleActivity,
                        launcher,
                        twxDetailPageArticle.contentItem,
                        fileName,
                        pageNumber
                    )
                }
            }
        }
    }
}

/**
 * TWXTwixlElement's companion is a Java static field, reachable from Kotlin only as a typed value.
 */
private val twixlElement: TWXTwixlElement.Companion = TWXTwixlElement.Companion
