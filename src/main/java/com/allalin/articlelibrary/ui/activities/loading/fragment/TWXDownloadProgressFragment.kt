/*
 * Shows a loading screen for a collection download: a shimmer, an optional cover image and a
 * percentage bar over a style-driven or black-on-white colour scheme. Setup data arrives through
 * the fragment arguments or setData. Per-item status callbacks in
 * onArticleDownloadedUpdateProgress then move sizeDownloaded by taking out each item's old share
 * and adding its new one, and calculateOfflineProgress turns that into a percentage. A background
 * Timer posts a check to the main thread every 10 seconds that compares the bar value with the
 * last sample. The binding is created in onCreateView, so every public method that touches views
 * must run after it.
 */
package com.allalin.articlelibrary.ui.activities.loading.fragment

import com.squareup.picasso.Picasso

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment

import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.databinding.LayoutLoadingCollectionBinding
import com.allalin.articlelibrary.kits.TWXColorKit

import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

class TWXDownloadProgressFragment : Fragment() {

    /**
     * Expected total from "totalSizeToDownload"; while it stays 0 the percentage is never
     * recomputed, which also avoids dividing by zero.
     */
    private var sizeToDownloadTotal: Long = 0
    /**
     * Running sum of per-item shares, kept in step by calculateSizeDownloaded; it may start from
     * "sizedownloaded".
     */
    private var sizeDownloaded: Long = 0
    private var areAllZipsDownloaded: Boolean = false
    private var areAllImagesDownloaded: Boolean = false
    /**
     * Per-item completion percent (0 to 100) keyed by itemId; an item is tracked only if its key
     * already exists here.
     */
    var offlineProgressZipFiles: MutableMap<String?, Int?>? = HashMap()
        private set
    /**
     * Keyed by itemTag; only its size is compared, with the image size map, to detect that all
     * images are done.
     */
    private var offlineProgressImages: MutableMap<String?, String?>? = HashMap()
    /**
     * Finished zip items keyed by itemTag; its size is compared with the zip size map to set
     * areAllZipsDownloaded.
     */
    private var offlineProgressArticles: MutableMap<String?, String?>? = HashMap()
    private var progressSizeFiles: Long = 0
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Bar value at the previous timer check, compared by checkIfProgresHasChanged to spot a
     * stalled download.
     */
    private var retryProgressValue: Int = 0
    private var retryCount: Int = 0
    private val maxRetryCount: Int = 60

    private var style: TWXCollectionStyle? = null
    var valueProgressBar: Int = 0
        private set
    private var downloadErrorCount: Int = 0
    private lateinit var layoutLoadingCollectionBinding: LayoutLoadingCollectionBinding

    private val handler: Handler = Handler(Looper.getMainLooper())

    private var fragmentView: View? = null

    private fun updateLoadingText() {
        layoutLoadingCollectionBinding.shimmerView.stopShimmer()
        layoutLoadingCollectionBinding.progressBar.visibility = View.VISIBLE
        layoutLoadingCollectionBinding.textView.visibility = View.VISIBLE
    }

    /**
     * Computes the percent in Long arithmetic before toInt, e.g. 250 of 1000 gives 25. Nothing is
     * updated once downloaded reaches the total, so only setCompleteProgressBar shows 100.
     */
    private fun calculateOfflineProgress(offlineFileSizes: Map<String?, Long?>) {
        var downloadedSize = sizeDownloaded
        if (sizeToDownloadTotal != 0L && downloadedSize < sizeToDownloadTotal) {
            valueProgressBar =
                (100 * downloadedSize / sizeToDownloadTotal).toInt()
            layoutLoadingCollectionBinding.progressBar.progress = valueProgressBar
            layoutLoadingCollectionBinding.textView.text = "$valueProgressBar %"

            // With all zips done and images still pending, progressSizeFiles receives an entry
            // count, zip entries plus recorded images, instead of the byte sum.
            if (areAllZipsDownloaded && !areAllImagesDownloaded && valueProgressBar != 100) {
                downloadedSize =
                    (offlineFileSizes.size + offlineProgressImages!!.size).toLong()
            }
            progressSizeFiles = downloadedSize
        }
    }

    /**
     * An item's share is size / 100 * percent, dividing first, so a size of 1050 at 40% counts as
     * 10 * 40 = 400. Callers subtract the share under the old percent, store the new percent, then
     * add again, so only the difference remains.
     */
    private fun calculateSizeDownloaded(
        offlineFileSizes: Map<String?, Long?>?,
        plus: Boolean,
        itemId: String?
    ) {
        // Any missing id, size entry or percent entry, or a negative running sum, makes the call a
        // silent no-op.
        if (itemId != null && sizeDownloaded >= 0 && offlineFileSizes != null && offlineFileSizes[itemId] != null && offlineProgressZipFiles != null && offlineProgressZipFiles!![itemId] != null) {
            if (!plus) {
                sizeDownloaded -= (offlineFileSizes[itemId]!! / 100) * offlineProgressZipFiles!![itemId]!!.toLong()
            } else {
                // At exactly 100% the whole size is added, so the truncated remainder (50 in the
                // 1050 example) is not lost for a finished item.
                sizeDownloaded +=
                    if (offlineProgressZipFiles!![itemId] == 100) offlineFileSizes[itemId]!! else (offlineFileSizes[itemId]!! / 100) * offlineProgressZipFiles!![itemId]!!.toLong()
            }
        }
    }

    /**
     * Kept apart from handler so setNoSpaceLeftError can cancel the delayed reveal without
     * touching the progress checks.
     */
    private val handlerOnCreate: Handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must come first: getBundleData, setColors and the later visibility changes all go
        // through this binding.
        layoutLoadingCollectionBinding = LayoutLoadingCollectionBinding.inflate(
            layoutInflater, container, false
        )
        fragmentView = layoutLoadingCollectionBinding.root

        /* If bundle is not null there is set all data from  bundle */
        val bundle = arguments // may return null if not set

        if (bundle != null) {
            getBundleData(bundle)
        } else {
            /* If bundle is null progress bar is indeterminate */
            layoutLoadingCollectionBinding.progressBar.isIndeterminate = true
        }

        // Applies the default black-on-white scheme when the arguments carried no style.
        setColors()

        layoutLoadingCollectionBinding.progressBar.max = 100

        // Matched by stopTimer in onDestroyView; the task keeps a reference to this fragment until
        // the timer is cancelled.
        startTimer()

        requireActivity().window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Overrides the visibility getBundleData just set, so only the shimmer shows until the
        // delayed updateLoadingText reveals the bar and text.
        layoutLoadingCollectionBinding.progressBar.visibility = View.GONE
        layoutLoadingCollectionBinding.textViewError.visibility = View.GONE
        layoutLoadingCollectionBinding.textView.visibility = View.GONE
        /* After the delay stop the shimmer and show the progress */
        handlerOnCreate.postDelayed({
            updateLoadingText()
        }, 4000L)

        return fragmentView
    }

    /**
     * The Timer thread does nothing itself; it posts to the main looper, where the timer is
     * cancelled and purged.
     */
    private class MessageBlinkTask(private val newHandler: Handler, private val newTimer: Timer) :
        TimerTask() {
        override fun run() {
            newHandler.post { cancelAndPurge(newTimer) }
        }

        companion object {
            private fun cancelAndPurge(newTimer: Timer) {
                newTimer.cancel()
                newTimer.purge()
            }
        }
    }

    private fun makeMessageAndButtoDissapearAndReappear() {
        val blinkHandler = Handler(Looper.getMainLooper())
        /* Set visibility to GONE */
        layoutLoadingCollectionBinding.progressBar.visibility = View.GONE
        /* The task cancels its own timer on the main thread */
        val blinkTask = Timer()
        // The first run comes after 500 ms and the cancel it posts stops later runs. Nothing here
        // makes the bar visible again.
        blinkTask.schedule(
            MessageBlinkTask(blinkHandler, blinkTask), 500L, 500L
        )
    }

    private fun getBundleData(bundle: Bundle) {
        val firstContentItem: TWXContentItem? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getParcelable(
                FIRST_CONTENT_ITEM, TWXContentItem::class.java
            )
            else bundle.getParcelable(FIRST_CONTENT_ITEM)

        // The URL is only used to decide whether to show the image view. Its size may still be 0
        // before layout, so the real load is posted until after measuring.
        val coverImageUrl = firstContentItem?.getCoverImageUrl(
            false, layoutLoadingCollectionBinding.imageView.width,
            layoutLoadingCollectionBinding.imageView.height
        )

        if (coverImageUrl != null) {
            layoutLoadingCollectionBinding.imageView.visibility = View.VISIBLE
            layoutLoadingCollectionBinding.imageView.post {
                loadCoverImage(
                    firstContentItem!!
                )
            }
        }

        // A stored 0 is treated as absent, so an existing value is kept instead of being reset.
        if (bundle.getLong("sizedownloaded", 0L) != 0L) {
            sizeDownloaded = bundle.getLong("sizedownloaded")
        }

        val hasStyle: Boolean =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getParcelable(
                STYLE, TWXCollectionStyle::class.java
            ) != null
            else bundle.getParcelable<TWXCollectionStyle>(STYLE) != null

        if (hasStyle) {
            style =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getParcelable(
                    STYLE, TWXCollectionStyle::class.java
                )
                else bundle.getParcelable<TWXCollectionStyle>(STYLE)

            setColors()
        }

        // Each map is replaced only when its key is present, so maps seeded earlier survive a
        // bundle that lacks them. A value that fails the cast sets the field to null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (bundle.getSerializable(
                    "offlineProgressImages",
                    Serializable::class.java
                ) != null
            ) {
                offlineProgressImages =
                    bundle.getSerializable("offlineProgressImages", Serializable::class.java)
                        as? MutableMap<String?, String?>
            }

            if (bundle.getSerializable(
                    "offlineProgressZipFiles",
                    Serializable::class.java
                ) != null
            ) {
                offlineProgressZipFiles =
                    bundle.getSerializable("offlineProgressZipFiles", Serializable::class.java)
                        as? MutableMap<String?, Int?>
            }

            if (bundle.getSerializable(
                    "offlineProgressArticles",
                    Serializable::class.java
                ) != null
            ) {
                offlineProgressArticles =
                    bundle.getSerializable("offlineProgressArticles", Serializable::class.java)
                        as? MutableMap<String?, String?>
            }
        } else {
            if (bundle.getSerializable("offlineProgressImages") != null) {
                offlineProgressImages =
                    bundle.getSerializable("offlineProgressImages") as? MutableMap<String?, String?>
            }

            if (bundle.getSerializable("offlineProgressZipFiles") != null) {
                offlineProgressZipFiles =
                    bundle.getSerializable("offlineProgressZipFiles") as? MutableMap<String?, Int?>
            }

            if (bundle.getSerializable("offlineProgressArticles") != null) {
                offlineProgressArticles =
                    bundle.getSerializable("offlineProgressArticles") as? MutableMap<String?, String?>
            }
        }

        if (bundle.getLong("totalSizeToDownload", 0L) != 0L) {
            sizeToDownloadTotal = bundle.getLong("totalSizeToDownload")
        }

        /* Calculate the initial progress from the offline file sizes. */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Both size maps must be present, but only the zip size map takes part in the
            // percentage.
            if (bundle.getSerializable(
                    "offlineZipFilesSize",
                    Serializable::class.java
                ) != null && bundle.getSerializable(
                    "offlineImagesSize",
                    Serializable::class.java
                ) != null
            ) {
                val offlineFileSizes: Map<String?, Long?>? =
                    bundle.getSerializable("offlineZipFilesSize", Serializable::class.java)
                        as? Map<String?, Long?>

                val offlineImagesSize: Map<String?, Int?>? =
                    bundle.getSerializable("offlineImagesSize", Serializable::class.java)
                        as? Map<String?, Int?>

                if (offlineFileSizes != null && offlineImagesSize != null) {
                    calculateOfflineProgress(offlineFileSizes)
                }
            }
        } else {
            if (bundle.getSerializable("offlineZipFilesSize") != null && bundle.getSerializable("offlineImagesSize") != null) {
                val offlineFileSizes: Map<String?, Long?>? =
                    bundle.getSerializable("offlineZipFilesSize") as? Map<String?, Long?>

                val offlineImagesSize: Map<String?, Int?>? =
                    bundle.getSerializable("offlineImagesSize") as? Map<String?, Int?>

                if (offlineFileSizes != null && offlineImagesSize != null) {
                    calculateOfflineProgress(offlineFileSizes)
                }
            }
        }

        // Leaving getBundleData always makes the bar visible and determinate, whatever the bundle
        // contained.
        layoutLoadingCollectionBinding.progressBar.visibility = View.VISIBLE
        layoutLoadingCollectionBinding.progressBar.isIndeterminate = false
        // Empties the caller's bundle. When it is the arguments, a recreated view finds an empty,
        // non-null bundle and keeps the in-memory state.
        bundle.clear()
    }

    private fun loadCoverImage(firstContentItem: TWXContentItem) {
        if (layoutLoadingCollectionBinding.imageView.width <= 0 || layoutLoadingCollectionBinding.imageView.height <= 0) return
        Picasso.get()
            .load(
                firstContentItem.getCoverImageUrl(
                    false,
                    layoutLoadingCollectionBinding.imageView.width,
                    layoutLoadingCollectionBinding.imageView.height
                )
            )
            .into(layoutLoadingCollectionBinding.imageView, null)
    }

    /**
     * While the value is unchanged and no download error has been recorded, retryCount climbs once
     * per check. Past 60 (about ten minutes at the 10-second interval) it wraps to 0. After any
     * error it stops changing.
     */
    fun checkIfProgresHasChanged() {
        if (retryProgressValue == valueProgressBar) {
            /* Check if error is present. If it is then don't increase retry count */
            if (downloadErrorCount <= 0) {
                if (retryCount <= maxRetryCount) {
                    retryCount++
                } else {
                    retryCount = 0
                }
            }
        }
        retryProgressValue = valueProgressBar
    }

    /**
     * Runs on the Timer thread and posts to the main looper, so the check never runs concurrently
     * with the UI-thread updates.
     */
    private class CheckProgressTask(private val fragment: TWXDownloadProgressFragment) :
        TimerTask() {
        override fun run() {
            /* Check the progress on the main thread */
            fragment.handler.post {
                fragment.checkIfProgresHasChanged()
            }
        }
    }

    private fun startTimer() {
        timer = Timer()
        timerTask = CheckProgressTask(this)
        // The first check comes after 10 seconds, then every 10 seconds.
        timer!!.schedule(timerTask, 10000L, 10000L)
    }

    private fun stopTimer() {
        // A cancelled Timer cannot be scheduled again, which is why startTimer always builds a new
        // one.
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
        }
    }

    override fun onDestroyView() {
        stopTimer()
        super.onDestroyView()
    }

    /**
     * Updates data after creation. Unlike getBundleData alone, this always reapplies colours,
     * defaults included. It needs the binding from onCreateView.
     */
    fun setData(bundle: Bundle?) {
        if (bundle != null) {
            getBundleData(bundle)
            setColors()
        } else {
            /* If bundle is null progress bar is indeterminate */
            layoutLoadingCollectionBinding.progressBar.isIndeterminate = true
        }
    }

    private fun autoDestroyFragment() {
        stopTimer()
        // The commit throws IllegalStateException once the activity state is saved; the removal is
        // then skipped.
        try {
            val fragmentManager = requireActivity().supportFragmentManager
            fragmentManager
                .beginTransaction()
                .remove(this)
                .commit()
        } catch (enginnerinIllegalStateException: IllegalStateException) {
            /* Ignored when the transaction cannot be committed */
        }
    }

    fun setCompleteProgressBar() {
        // requireActivity throws when the fragment is detached; the flag is then left alone and
        // the bar is still set.
        try {
            requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (_: Exception) {
            // NO - OP
        }
        // The only place the bar reaches 100, since calculateOfflineProgress stops below the
        // total.
        valueProgressBar = 100
        layoutLoadingCollectionBinding.progressBar.progress = 100
        layoutLoadingCollectionBinding.textView.text = "$valueProgressBar %"
    }

    fun increseDownloadError() {
        // Any nonzero count freezes retryCount in checkIfProgresHasChanged.
        downloadErrorCount += 1
    }

    fun setNoSpaceLeftError(message: String) {
        // Drops the pending 4-second reveal so it cannot show the bar and percentage over the
        // error message.
        handlerOnCreate.removeCallbacksAndMessages(null)
        layoutLoadingCollectionBinding.shimmerView.stopShimmer()
        layoutLoadingCollectionBinding.progressBar.visibility = View.GONE
        layoutLoadingCollectionBinding.textView.visibility = View.GONE
        layoutLoadingCollectionBinding.textViewError.visibility = View.VISIBLE
        layoutLoadingCollectionBinding.textViewError.text = message
    }

    fun onArticleDownloadedUpdateProgress(
        status: Int,
        itemId: String,
        itemTag: String,
        progress: Int,
        offlineFileSizes: Map<String?, Long?>,
        offlineImageSize: Map<String?, Int?>,
    ) {
        // Callbacks arriving while the fragment is detached have no context and are ignored.
        context?.let { context ->
            val maxFreeSpace = TWXReaderSettings.maxFreeSpace(context)
            when (status) {
                // Applies only to already-seeded items and only when progress rises. For example,
                // a 2000-size item going from 30% to 70% subtracts 600 and adds 1400, a net gain
                // of 800.
                2 -> if (offlineProgressZipFiles != null && offlineProgressZipFiles!!.isNotEmpty() && offlineProgressZipFiles!![itemId] != null) {
                    if (progress > offlineProgressZipFiles!![itemId]!!) {
                        calculateSizeDownloaded(offlineFileSizes, plus = false, itemId = itemId)
                        offlineProgressZipFiles!!.replace(itemId, progress)
                        calculateSizeDownloaded(offlineFileSizes, plus = true, itemId = itemId)
                        calculateOfflineProgress(offlineFileSizes)
                    }
                }

                // Happens only when the configured free space is zero or less; the fragment is
                // removed before the activity is finished.
                112 -> if (maxFreeSpace <= 0) {
                    /* Clear FLAG_KEEP_SCREEN_ON */
                    requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    autoDestroyFragment()
                    requireActivity().finish()
                }

                4, 5 -> {
                    calculateSizeDownloaded(
                        offlineFileSizes,
                        plus = false,
                        itemId = itemId
                    )
                    // replace does nothing for an unseeded itemId, and both size calls around it
                    // are then no-ops too.
                    offlineProgressZipFiles!!.replace(itemId, 100)
                    offlineProgressArticles!![itemTag] = status.toString()
                    calculateSizeDownloaded(offlineFileSizes, plus = true, itemId = itemId)
                    // Repeated itemTags overwrite their entry, so each finished item counts once
                    // toward the total.
                    if (offlineProgressArticles!!.size == offlineFileSizes.size) {
                        areAllZipsDownloaded = true
                    }
                    calculateOfflineProgress(offlineFileSizes)
                }

                6 -> {
                    offlineProgressImages!![itemTag] = status.toString()
                    // All images count as done once the number of recorded tags equals the size of
                    // the image map.
                    if (offlineProgressImages!!.size == offlineImageSize.size) {
                        areAllImagesDownloaded = true
                    }
                    calculateOfflineProgress(offlineFileSizes)
                }
            }
        }
    }

    /**
     * fragmentView must already be set by onCreateView. A style without textColor throws at the !!
     * on the track colour.
     */
    private fun setColors() {
        style?.let {
            with(layoutLoadingCollectionBinding.progressBar) {
                setIndicatorColor(TWXColorKit.parseColor(it.textColor))
                backgroundTintList = ColorStateList.valueOf(TWXColorKit.parseColor(it.backgroundColor))
                progressTintList = ColorStateList.valueOf(TWXColorKit.parseColor(it.textColor))
                trackColor = TWXColorKit.parseColor(it.textColor!!, 0.1)
            }
            layoutLoadingCollectionBinding.textView.setTextColor(TWXColorKit.parseColor(it.textColor))
            layoutLoadingCollectionBinding.textViewError.setTextColor(TWXColorKit.parseColor(it.textColor))
            fragmentView!!.setBackgroundColor(TWXColorKit.parseColor(it.backgroundColor))
            /* std Colors */
        } ?: run {
            with(layoutLoadingCollectionBinding.progressBar) {
                setIndicatorColor(Color.BLACK)
                backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                progressTintList = TWXColorKit.setButtonColorTint(Color.BLACK, Color.BLACK, Color.BLACK)
                trackColor = TWXColorKit.parseColor(Color.BLACK, 0.1)
            }

            layoutLoadingCollectionBinding.textView.setTextColor(Color.BLACK)
            layoutLoadingCollectionBinding.textViewError.setTextColor(Color.BLACK)
            fragmentView!!.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Seeds every zip key at 0% so status 2 updates pass the existence check in
     * onArticleDownloadedUpdateProgress. The map's sizes are ignored.
     */
    fun setDefaultOfflineFileSizeProgress(offlineZipFiles: MutableMap<String?, Long?>) {
        offlineZipFiles.forEach {
            offlineProgressZipFiles!![it.key] = 0
        }
        layoutLoadingCollectionBinding.progressBar.isIndeterminate = false
        layoutLoadingCollectionBinding.progressBar.progress = 0
    }

    /**
     * Uses the same "nonzero only" rule as getBundleData. The bar is not recomputed until the next
     * status callback.
     */
    fun setTotalToDownload(bundle: Bundle?) {
        bundle?.let {
            if (it.getLong("totalSizeToDownload", 0L) != 0L) {
                sizeToDownloadTotal = it.getLong("totalSizeToDownload")
            }

            if (it.getLong("sizedownloaded", 0L) != 0L) {
                sizeDownloaded = it.getLong("sizedownloaded")
            }
        }
    }

    companion object {
        const val STYLE = "style"
        const val TITLE = "title"
        /**
         * The key string is spelled exactly as it stands and must match the key used by the
         * sender.
         */
        const val FIRST_CONTENT_ITEM = "fisrtContentItem"
    }
}
