/*
 * Keeps one process-wide list of download listeners and passes each download event (update,
 * failure, offline completion) to every listener in it. Each callback runs in a new coroutine: on
 * the main dispatcher when the listener is an Activity, Fragment, View or ViewHolder, and on the
 * IO dispatcher otherwise. Subscribe, remove and the three push methods lock the same monitor, so
 * the list never changes while it is being walked. A separate list of subscriber names records
 * unfinished downloads and has no link to the listener list.
 */
package com.allalin.articlelibrary.data.download

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.allalin.articlelibrary.data.download.models.TWXArticleUpdate
import com.allalin.articlelibrary.kits.core.TWXLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TWXDownloadSubscribe {

    interface TWXDownloaderSubscriber {
        fun onDownloadArticleUpdate(articleUpdate: TWXArticleUpdate)
        fun onDownloadFailed(articleUpdate: TWXArticleUpdate)
        fun onDownloadOfflineComplete(downloadId: String)
    }

    /**
     * Monitor shared by subscribe, remove and all push methods.
     */
    private val obj = Any()
    private val subscribers = mutableListOf<TWXDownloaderSubscriber>()
    /**
     * Holds names only, and save keeps each name in it at most once.
     */
    private val unfinishedSubscribers = mutableListOf<String>()

    /**
     * Picks the dispatcher for each callback, so UI objects are touched only on the main thread.
     */
    private fun isUi(subber: TWXDownloaderSubscriber) = (subber is Activity || subber is Fragment || subber is View || subber is RecyclerView.ViewHolder)

    /**
     * Compares by identity (===), so two distinct instances count as separate subscribers even if
     * they are equal.
     */
    fun isSubberSubscribed(subber: TWXDownloaderSubscriber): Boolean {
        subscribers.forEach { if (it === subber) return true }
        return false
    }

    /**
     * The lock covers only launching the coroutines, so callbacks may run after this returns, even
     * for a subscriber removed in the meantime.
     */
    fun pushDownloadArticleFailed(update: TWXArticleUpdate) = synchronized(obj) {
        subscribers.forEach {
            if (isUi(it)) {
                CoroutineScope(Dispatchers.Main).launch {
                    it.onDownloadFailed(update)
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    it.onDownloadFailed(update)
                }
            }
        }
    }

    fun pushDownloadArticleUpdate(update: TWXArticleUpdate) = synchronized(obj) {
        subscribers.forEach {
            if (isUi(it)) {
                CoroutineScope(Dispatchers.Main).launch {
                    it.onDownloadArticleUpdate(update)
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    it.onDownloadArticleUpdate(update)
                }
            }
        }
    }

    fun pushDownloadOfflineComplete(downloadId: String) = synchronized(obj) {
        subscribers.forEach {
            TWXLogger.debug("TWXDownloadSubscriber (download offline completed):" + it.javaClass.simpleName)

            if (isUi(it)) {
                CoroutineScope(Dispatchers.Main).launch {
                    it.onDownloadOfflineComplete(downloadId)
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    it.onDownloadOfflineComplete(downloadId)
                }
            }
        }
    }

    /**
     * Removes every entry identical to subber, and does nothing if it is absent.
     */
    fun remove(subber: TWXDownloaderSubscriber) = synchronized(obj) {
        val it = subscribers.iterator()
        while (it.hasNext()) {
            if (it.next() === subber) {
                try {
                    it.remove()
                } catch (e: Exception) {
                }
            }
        }
    }

    fun saveUnfinishedDownloadSubscriber(subscriberName: String?) {
        subscriberName?.let { if (!unfinishedSubscribers.contains(it)) unfinishedSubscribers.add(subscriberName) }
    }

    /**
     * Check and add run under one lock, so subscribing the same instance twice leaves a single
     * entry.
     */
    fun subscribe(subber: TWXDownloaderSubscriber) = synchronized(obj) {
        if (!isSubberSubscribed(subber)) {
            subscribers.add(subber)
        }
    }

    /**
     * A null name gives false.
     */
    fun subscriberUnfinishedDownloadExists(subscriberName: String?) = subscriberName?.let {
        unfinishedSubscribers.contains(it)
    } ?: false


    /**
     * Removes the first match, which is the only one because save skips duplicates.
     */
    fun unSaveUnfinishedDownloadSubscriber(subscriberName: String?) {
        subscriberName?.let {
            if (unfinishedSubscribers.contains(it)) {
                unfinishedSubscribers.removeAt(unfinishedSubscribers.indexOf(it))
            }
        }
    }
}
