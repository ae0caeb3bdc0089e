/*
 * Builds the OkHttp client setup used for the library's network calls and reports whether a usable
 * network is active. getOkHttpClient returns the builder rather than a client, so callers can add
 * settings before calling build().
 */
package com.allalin.articlelibrary.kits

import okhttp3.Cache
import okhttp3.OkHttpClient

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.allalin.articlelibrary.kits.http.TWXHttpLogger
import com.allalin.articlelibrary.kits.http.TWXSocketFactory

import java.util.concurrent.TimeUnit

import javax.net.SocketFactory

object TWXHttpKit {

    fun getOkHttpClient(context: Context, withLogging: Boolean, withCache: Boolean): OkHttpClient.Builder {
        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS)
        okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS)
        // Every socket the client opens goes through TWXSocketFactory, which wraps the platform
        // default factory.
        okHttpClientBuilder.socketFactory(TWXSocketFactory(SocketFactory.getDefault()))

        if (withCache) {
            val cacheFolder = context.cacheDir
            // 250,000,000 bytes, the size limit of the response cache kept in the app's cache
            // directory.
            val cacheSize = (250 * 1000 * 1000).toLong() // 250 mb
            okHttpClientBuilder.cache(Cache(cacheFolder, cacheSize))
        }
        else {
            okHttpClientBuilder.cache(null)
        }

        // add http logging when requested
        if (withLogging) {
            val inspectionInterceptor = TWXHttpLogger(context)
            okHttpClientBuilder.addInterceptor(inspectionInterceptor)
        }

        return okHttpClientBuilder
    }

    /**
     * True only for an active network that carries cellular or Wi-Fi; Ethernet and other
     * transports give false. The return inside apply leaves the whole function, because apply is
     * inline.
     */
    fun isReachable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.activeNetwork?.apply {
            cm.getNetworkCapabilities(this)?.apply {
                if (hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                }
            }
        }
        return false
    }
}
