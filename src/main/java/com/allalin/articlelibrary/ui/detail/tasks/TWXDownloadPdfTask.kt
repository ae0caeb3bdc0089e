/*
 * Downloads a PDF over HTTPS into a new folder in the app cache and then opens it in the PDF
 * viewer, or shows an error toast if no file was produced. Constructing a task records it in a
 * shared map keyed by its URL, and navigateToPdf removes that entry, so tasksRunning reports a
 * download for that URL that has not yet been handed to the viewer. The expected order is call()
 * first, then navigateToPdf(). The two steps share only destinationFile: a non-null value means
 * the download finished.
 */
package com.allalin.articlelibrary.ui.detail.tasks

import android.app.Activity
import android.net.Uri
import android.widget.Toast
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.kits.TWXFileKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.detail.article.util.TWXFileLocator
import com.allalin.articlelibrary.util.categories.TWXUUID
import com.allalin.allalin.Allalin
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.util.HashMap
import javax.net.ssl.HttpsURLConnection

class TWXDownloadPdfTask(
    activity: Activity?,
    private val launcher: ActivityResultLauncher<Intent>,
    private val project: TWXProject,
    private val collection: TWXCollection,
    private val item: TWXContentItem,
    private val urlString: String,
    private val pageNumber: Int
) {

    /**
     * Held weakly so the task does not keep the activity alive; each step checks get() for null
     * before using it.
     */
    private val activity: WeakReference<Activity> = WeakReference(activity)
    /**
     * Set by call() and cleared again if any step throws, so navigateToPdf treats null as a failed
     * or skipped download.
     */
    private var destinationFile: File? = null

    private fun updateProgress() {}

    /**
     * Downloads the PDF into a fresh folder in the cache directory.
     */
    fun call(): Any? {
        try {
            // Open connection
            val url = URL(urlString)
            val connection = url.openConnection() as HttpsURLConnection

            // Set Connection properties
            connection.requestMethod = "GET"
            connection.doOutput = false
            connection.setRequestProperty("Accept", "*/*")

            // Connect
            connection.connect()

            // Define file destination
            val fileName = Uri.decode(Allalin.fileBaseName(urlString))

            // With the activity already gone nothing is written, and destinationFile stays null.
            if (activity.get() != null) {
                val destination = File(
                    TWXFileKit.cachePath(activity.get()!!),
                    TWXUUID.toUUIDString()
                )
                // The random UUID folder keeps two downloads with the same file name from
                // overwriting each other.
                destinationFile = TWXFileLocator.getDownloadPathForPDF(fileName!!, destination)

                if (!destinationFile?.parentFile!!.exists()) {
                    destinationFile?.parentFile?.mkdirs()
                }

                // Create the new file.
                val destinationStream = FileOutputStream(destinationFile)

                // Run download and stream data to the file
                val inputStream: InputStream = connection.inputStream
                // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends
                // the loop.
                val buffer = ByteArray(1024)
                var length: Int
                while (inputStream.read(buffer).also { length = it } > 0) {
                    destinationStream.write(buffer, 0, length)
                    updateProgress()
                }

                // Close stream when done
                destinationStream.close()
                // The result is always null; callers learn the outcome only through
                // destinationFile.
                return null
            }
        } catch (e: Exception) {
            TWXLogger.error("Error while downloading the PDF file: $urlString, error: $e")
            destinationFile = null
        }
        return null
    }

    fun navigateToPdf() {
        // The entry is dropped before the outcome is checked, so tasksRunning turns false after
        // both success and failure.
        runningTasks.remove(urlString)

        if (activity.get() != null && destinationFile != null) {
            TWXNavigator.navigateToPDFController(
                path = destinationFile!!.absolutePath,
                project = project,
                collection = collection,
                context = activity.get()!!,
                launcher = launcher,
                contentItem = item,
                title = destinationFile!!.name,
                pageNumber = pageNumber
            )
        } else if (activity.get() != null) {
            // The download failed (call() logged why), so the reader is told, as the viewer does.
            Toast.makeText(activity.get(), R.string.pdf_error, Toast.LENGTH_SHORT).show()
        }

    }

    companion object {

        /**
         * One entry per URL; a second task built for the same URL replaces the first entry.
         */
        private val runningTasks = HashMap<String, TWXDownloadPdfTask>()
        fun tasksRunning(url: String): Boolean = runningTasks.containsKey(url)

    }

    /**
     * Runs after the properties above are set, so the map holds a task that is fully built.
     */
    init {
        runningTasks[urlString] = this
    }
}
