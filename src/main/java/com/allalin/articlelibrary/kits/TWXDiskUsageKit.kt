/*
 * Measures the library's on-disk storage: the font, local content, cache and image cache folders
 * are each summed recursively and shown as human-readable sizes. diskUsageInfo joins the non-zero
 * sizes into labelled lines and passes the result synchronously to a completion callback.
 * logDiskUsage writes the size of each existing folder to the log. Missing folders produce null
 * and are left out of both.
 */
package com.allalin.articlelibrary.kits

import android.content.Context
import android.text.TextUtils

import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion
import com.allalin.articlelibrary.kits.core.TWXLogger

import java.io.File
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import kotlin.math.log10
import kotlin.math.pow

object TWXDiskUsageKit {

    private fun getCacheSize(context: Context): String? {
        val path = TWXFileKit.cachePath(context)
        val dir = File(path)
        return if (dir.exists()) readableFileSize(getFolderSize(dir)) else null
    }

    /**
     * Sums file lengths depth-first; a directory that is empty or cannot be listed (listFiles
     * returns null) counts as 0.
     */
    private fun getFolderSize(file: File): Long {
        if (file.isDirectory) {
            var size: Long = 0
            val fileList = file.listFiles()

            if (fileList == null || fileList.isEmpty()) {
                return 0
            }
            for (child in fileList) {
                size += getFolderSize(child)
            }
            return size
        } else {
            return file.length()
        }
    }

    private fun getFontSize(context: Context): String? {
        val path = TWXFileKit.fontsPath(context)
        val dir = File(path)
        return if (dir.exists()) readableFileSize(getFolderSize(dir)) else null
    }

    private fun getLocalSize(context: Context): String? {
        val path = TWXFileKit.localPath(context)
        val dir = File(path)
        return if (dir.exists()) readableFileSize(getFolderSize(dir)) else null
    }

    private fun getPicassoSize(context: Context): String? {
        val path = "${context.filesDir.path}${context.applicationContext.packageName}/cache"
        val dir = File(path)
        return if (dir.exists()) readableFileSize(getFolderSize(dir)) else null
    }

    fun diskUsageInfo(context: Context, completionCallback: TWXCallbackCompletion) {
        val fontSize = getFontSize(context)
        val localSize = getLocalSize(context)
        val cacheSize = getCacheSize(context)
        val picassoSize = getPicassoSize(context)


        var response = ""
        // A null or empty size, or the 0 that readableFileSize returns for zero bytes, leaves the
        // line out.
        if (!TextUtils.isEmpty(fontSize) && !fontSize!!.equals("0", true)) {
            response += "AllalinCustomFonts: $fontSize\n"
        }
        if (!TextUtils.isEmpty(localSize) && !localSize!!.equals("0", true)) {
            response += "TwixlContentRepository: $localSize\n"
        }
        if (!TextUtils.isEmpty(cacheSize) && !cacheSize!!.equals("0", true)) {
            response += "AllalinCache: $cacheSize\n"
        }
        if (!TextUtils.isEmpty(picassoSize) && !picassoSize!!.equals("0", true)) {
            response += "Image Cache: $picassoSize\n"
        }

        // trim string of unnecessary whitespace
        var first = 0
        var last = response.length - 1
        var start = true
        // Strips characters at or below space from both ends: the start index moves forward to the
        // first visible character, then the end index moves back. For "AllalinCache: 1.0 kB\n"
        // only the trailing newline goes. An empty response leaves last at -1, skips the loop and
        // yields an empty string.
        while (first <= last) {
            var endOfTrim = if (start) response[first] <= ' ' else response[last] <= ' '
            if (!start && !endOfTrim) {
                break
            }

            if (start) {
                if (!endOfTrim) start = false
                else first++
            } else {
                last--
            }
        }
        completionCallback.complete(response.subSequence(first, last + 1).toString())
    }

    fun logDiskUsage(context: Context) {
        val fontSize = getFontSize(context)
        val localSize = getLocalSize(context)
        val cacheSize = getCacheSize(context)
        val picassoSize = getPicassoSize(context)


        // Unlike diskUsageInfo, a size of 0 is still logged here.
        if (!TextUtils.isEmpty(fontSize)) {
            TWXLogger.info("AllalinCustomFonts: $fontSize")
        }
        if (!TextUtils.isEmpty(localSize)) {
            TWXLogger.info("TwixlContentRepository: $localSize")
        }
        if (!TextUtils.isEmpty(cacheSize)) {
            TWXLogger.info("AllalinCache: $cacheSize")
        }
        if (!TextUtils.isEmpty(picassoSize)) {
            TWXLogger.info("Image Cache: $picassoSize")
        }

    }

    /**
     * Picks the power of 1024 from the base-1024 logarithm and formats the result with one
     * decimal: 500 gives 500.0 B, 1536 gives 1.5 kB, and 1048576 gives 1.0 MB. Zero or negative
     * sizes give 0. From 1024^5 bytes the index runs past the units array, and the catch returns
     * Failed.
     */
    fun readableFileSize(size: Long): String {
        try {
            if(size <= 0) return "0"
            val units = arrayOf("B", "kB", "MB", "GB", "TB")
            val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
            val numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
            numberFormat.applyPattern("#,##0.0")
            return "${numberFormat.format(size / 1024.0.pow(digitGroups.toDouble()))} ${units[digitGroups]}"
        } catch (e: Exception) {
            TWXLogger.error(e)
            return "Failed"
        }
    }
}
