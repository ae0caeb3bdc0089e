/*
 * Shows one content item as a full-screen image in a detail pager page, loading the item's local
 * file with Picasso. onCreateLoadView clears the image view, so the next
 * onCreateContentCompleteView replaces the loading layout with a fresh ImageView. The local path
 * is resolved on the IO dispatcher and the image is bound on the main thread. Taps toggle the
 * navigation tools, and the tools are hidden again on each load or content build while this page
 * is the visible one.
 */
package com.allalin.articlelibrary.ui.detail.fragment

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.kits.core.TWXLogger

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import java.io.File

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TWXDetailPageImage : TWXDetailPage(),
    View.OnClickListener {

    private var imageView: ImageView? = null

    /**
     * Hides the navigation tools only when a pager is set and reports this fragment as visible, so
     * off-screen pages leave them alone.
     */
    private fun changeToCorrectNavigation() {
        if (detailViewPager != null) {
            if (detailViewPager!!.isFragmentVisible(this)) {
                onDetailPageHideNavigationTools()
            }
        }
    }

    // ================
    // = Listeners =
    // ================

    override fun onBackPressed(): Boolean {
        // Returning false leaves back handling to the caller.
        return false
    }

    // =========
    // = Touch =
    // =========

    override fun onClick(v: View) {
        onDetailPageToggleNavigationTools()
    }

    override fun onCreateContentCompleteView() {
        if (mainLayout != null && loadingLayout != null) {
            mainLayout!!.removeView(loadingLayout)
        }
        
        // The null check builds the view once per load cycle; onCreateLoadView resets it to null,
        // so a reload rebuilds it.
        if (imageView == null) {
            super.onCreateContentCompleteView()

            //  reset
            changeToCorrectNavigation()

            //  get
            imageView =
                ImageView(activityContext)

            //  set layout params
            val layoutParams =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

            //  remove all views
            mainLayout!!.removeAllViews()

            //  add image view
            mainLayout!!.addView(imageView, layoutParams)

            //  set listener
            imageView!!.setOnClickListener(this)

            //  load image from the local path
            if (activityContext != null) {
                // localPath is resolved off the main thread, and Picasso's into is then called on
                // Main, which Picasso requires.
                CoroutineScope(Dispatchers.IO).launch {
                    val path = contentItem!!.localPath(activityContext!!)

                    withContext(Dispatchers.Main) {
                        val picasso = Picasso.get()
                        val requestCreator = picasso.load(Uri.fromFile(File(path)))
                        // fit scales the image to the view's measured size, and centerInside keeps
                        // the whole image visible without cropping.
                        requestCreator.fit()
                        requestCreator.centerInside()
                        requestCreator.into(imageView, object : Callback {

                            override fun onError(e: Exception) {
                                // getString throws IllegalStateException once the fragment is
                                // detached, for example when loading fails after the page is gone.
                                // The error is logged instead of propagating.
                                try {
                                    onContentItemError(
                                        getString(
                                            R.string.error_no_content_available
                                        )
                                    )
                                }
                                catch (error: IllegalStateException) {
                                    TWXLogger.error(error)
                                }
                            }

                            override fun onSuccess() {
                            }
                        })
                    }
                }
            }
        }
    }

    override fun onCreateLoadView() {
        //  reset image view
        imageView = null

        //  super
        super.onCreateLoadView()
    }

    override fun onLoad() {
        super.onLoad()

        //  reset
        changeToCorrectNavigation()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            position: Int,
            project: TWXProject?,
            collection: TWXCollection?,
            style: TWXCollectionStyle?,
            contentItemId: String?,
            pageNumber: Int,
            preloadContentItemIds: List<String>?
        ): TWXDetailPageImage {
            // Packs every argument into the fragment's bundle under fixed keys.
            val fragment =
                TWXDetailPageImage()
            val bundle = Bundle()
            try {
                bundle.putParcelable("project", project)
                bundle.putParcelable("collection", collection)
                bundle.putParcelable("style", style)
                bundle.putString("contentItemId", contentItemId)
                bundle.putInt("position", position)
                bundle.putInt("page_number", pageNumber)
                // The cast throws ClassCastException for a list that is not an ArrayList. The
                // catch swallows it, so the bundle keeps the earlier entries but lacks this key.
                bundle.putStringArrayList(
                    "preloadContentItemIds",
                    preloadContentItemIds as ArrayList<String>?
                )
            }
            catch (ignored: Exception) {
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
