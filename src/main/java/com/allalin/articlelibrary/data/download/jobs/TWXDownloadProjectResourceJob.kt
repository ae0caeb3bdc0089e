/*
 * Fetches a project's resource archive, unpacks it and moves its fonts, background images and
 * content templates into the app's own directories, reporting progress to the listener along the
 * way. `run` sets `isRunning`, calls `download` and turns any exception into `onError`. `download`
 * first checks the network, then sends the checksums of the fonts already on the device with the
 * request. A 304 ends in `onNothingChanged`. A 200 streams the body to a temporary zip, extracts
 * it into a second temporary folder, moves the known subfolders' files and deletes both temporary
 * folders.
 */
package com.allalin.articlelibrary.data.download.jobs

import android.content.Context
import android.text.TextUtils
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.download.models.IProjectResourcesDownloadListener
import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase
import com.allalin.articlelibrary.data.retrofit.calls.ApplicationCalls
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.kits.TWXFileKit
import com.allalin.articlelibrary.kits.TWXHttpKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.allalin.ZipArchive
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import java.io.File

class TWXDownloadProjectResourceJob(private val context: Context, private val listener: IProjectResourcesDownloadListener) {

    /**
     * Set to true only while `run` executes and reset in its `finally` block, so callers can read
     * it but only this class changes it.
     */
    var isRunning = false
        private set

    @Throws(Exception::class)
    private fun download(projectId: String) {

        // get installed
        val installedFonts = TWXDatabaseHelper.getDatabase(context)!!.fontsDao()!!.all

        // check network
        if (!TWXHttpKit.isReachable(context)) {
            // Thrown before any request is made; `run` catches it and passes it to the listener.
            throw RuntimeException(context.resources.getString(R.string.error_no_network_connection))
        }

        // get values
        val values = TWXRetrofitBase.getBaseValues(context) as HashMap<String, String>
        val fonts = ArrayList<String?>()
        // Only fonts that have a checksum and are present on disk are listed. For example,
        // checksums "a" and "b" become "a,b" in the request's `installed_fonts` value.
        if (installedFonts!!.isNotEmpty()) for (font in installedFonts) {
            if (font!!.checksum != null && font.isDownloaded(context)) fonts.add(font.checksum)
        }
        values["installed_fonts"] = TextUtils.join(",", fonts)

        // execute call
        val call = ApplicationCalls.resources(context, projectId, values)
        val response = call.raw()
        val body = call.body()
        if (!response.isSuccessful) {
            // request is not ok
            val message = response.message
            TWXLogger.error("$message $body")
            throw Exception(message)
        } else if (response.isSuccessful) {
            // check status - not modified
            if (response.networkResponse?.code == 304) {
                listener.onNothingChanged()
            } else {
                // status 200 ok - update it
                when (response.code) {
                    // Only 200 continues to the extraction steps; any other success code, such as
                    // 204, is thrown as an error.
                    200 -> Unit
                    else -> throw RuntimeException("ERROR:(${response.code})")
                }
                val base = TWXFileKit.cachesPath("", context)
                // The temporary folder names include the project id, so jobs for different
                // projects use separate folders.
                val tmpPath = "${base}ziptemp-$projectId"
                val tmpPathUnzipped = "${base}filestemp-$projectId"
                val contentTemplates = TWXFileKit.templatesPath(context)
                val fonts = TWXFileKit.fontsPath(context)
                val images = TWXFileKit.backgroundImagesPath(context)

                // check if paths are directories
                if (!TWXFileKit.isDirectory(tmpPath)) TWXFileKit.createDirectory(tmpPath)
                if (!TWXFileKit.isDirectory(tmpPathUnzipped)) TWXFileKit.createDirectory(tmpPathUnzipped)
                if (!TWXFileKit.isDirectory(contentTemplates)) TWXFileKit.createDirectory(contentTemplates)
                if (!TWXFileKit.isDirectory(fonts)) TWXFileKit.createDirectory(fonts)
                if (!TWXFileKit.isDirectory(images)) TWXFileKit.createDirectory(images)

                // create tmp file
                val path = File("$tmpPath/temp.zip")
                // Any zip left by an earlier run is removed first so that `createNewFile` can
                // succeed.
                if (path.exists()) path.delete()
                val isCreated = path.createNewFile()
                if (!isCreated) throw RuntimeException("FILE NOT CREATED")

                // save file - full
                val responseBody: ResponseBody = body!! as ResponseBody
                val source = responseBody.source()
                val sink = path.sink().buffer()
                var totalBytesRead = 0L
                val fileSize = responseBody.contentLength()
                var lastPercent = -10
                var bufferSize: Long = 8 * 1024
                while (true) {
                    val bytesRead = source.read(sink.buffer, bufferSize)
                    if (bytesRead == -1L) break
                    totalBytesRead += bytesRead
                    val progress = (progressMultiplier * totalBytesRead / fileSize).toDouble()
                    // Progress is reported only at multiples of 20 that have not been reported
                    // yet, which gives 0, 20 and 40. Because `lastPercent` starts at -10, the 0
                    // value is also reported.
                    if (progress % 20 == 0.0 && lastPercent.toDouble() != progress) {
                        lastPercent = progress.toInt()
                        listener.onProgress(lastPercent)
                    }
                    // Complete buffered segments are written to the file on each pass, so the
                    // whole body is never held in memory.
                    sink.emitCompleteSegments()
                }
                // The sink is flushed before extraction so the zip on disk is complete when
                // `ZipArchive` reads it.
                sink.flush()

                // unzip to tmp path
                val zip = ZipArchive(path.absolutePath)
                zip.extractAll(tmpPathUnzipped, true, "") { progress: Long ->
                    listener.onProgress((progress / progressMultiplier + progressMultiplier).toInt())
                }

                // delete zip temp dir
                TWXFileKit.deleteRecursive(tmpPath)

                // process the files
                val contentFonts = File("$tmpPathUnzipped/custom-fonts")
                // `listFiles` returns null when the folder is absent from the archive, so that
                // category is skipped. Each entry is moved under its own name.
                contentFonts.listFiles()?.forEach { child ->
                    val toPath = File("$fonts/${child.name}")
                    child.renameTo(toPath)
                }
                val backgroundImages = File("$tmpPathUnzipped/images")
                backgroundImages.listFiles()?.forEach { child ->
                    val toPath = File("$images/${child.name}")
                    child.renameTo(toPath)
                }
                val templates = File("$tmpPathUnzipped/content-templates")
                templates.listFiles()?.forEach { child ->
                    val toPath = File("$contentTemplates/${child.name}")
                    child.renameTo(toPath)
                }

                // delete unzip dir
                TWXFileKit.deleteRecursive(tmpPathUnzipped)

                // flush and close
                sink.flush()
                sink.close()
                source.close()
                responseBody.close()

                // publish
                listener.onProgress(100)
            }
        }
    }

    /**
     * Any failure is reported to the listener as 404 together with the exception's cause, or the
     * exception itself when it has no cause.
     */
    fun run(projectId: String) {
        try {
            // start running
            isRunning = true

            // download files
            download(projectId)
        } catch (ex: Exception) {
            // error
            listener.onError(404, ex.cause ?: ex)
        } finally {
            // finished
            isRunning = false
        }
    }

    companion object {

        // download fills progress up to this value, extraction the rest
        private const val progressMultiplier = 50
    }
}
