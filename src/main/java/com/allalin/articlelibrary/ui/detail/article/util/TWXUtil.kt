/*
 * Locks an activity's orientation to a fixed value derived from the display's current rotation,
 * releases that lock, and checks whether the active network uses cellular or Wi-Fi. Both lock
 * overloads read the rotation once, remap it, and turn the result into an ActivityInfo constant
 * through the same four-way table. enableScreenOrientation undoes either lock.
 */
package com.allalin.articlelibrary.ui.detail.article.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.Surface
import android.view.WindowManager

object TWXUtil {

    @SuppressLint("SourceLockedOrientationActivity")
    fun disableScreenOrientation(activity: Activity, disableSensorLandscape: Boolean) {
        // API 30 and above use the activity's own display; older versions fall back to the window
        // service's default display.
        val display = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display
        }
        else {
            (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        }

        // The non-null assertion throws if the activity has no display.
        var rotation = display!!.rotation
        val rotationNow = display.rotation

        if ((rotationNow == Surface.ROTATION_0 || rotationNow == Surface.ROTATION_180) && disableSensorLandscape) {
            rotation =
                if (rotation == Surface.ROTATION_0) Surface.ROTATION_270 else Surface.ROTATION_90
        }
        if ((rotationNow == Surface.ROTATION_90 || rotationNow == Surface.ROTATION_270) && !disableSensorLandscape) {
            rotation =
                if (rotation == Surface.ROTATION_90) Surface.ROTATION_0 else Surface.ROTATION_180
        }

        if (rotation == Surface.ROTATION_0) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (Surface.ROTATION_270 == rotation) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (Surface.ROTATION_90 == rotation) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        } else if (Surface.ROTATION_180 == rotation) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun disableScreenOrientation(activity: Activity) {
        val display = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display
        }
        else {
            (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        }

        var rotation = display!!.rotation

        val rotationNow = display.rotation
        // Always remaps between portrait-type and landscape-type rotations: 0 to 270, 90 to 0, 180
        // to 90 and 270 to 180. So rotation 90 ends as SCREEN_ORIENTATION_LANDSCAPE. The second
        // test reads rotationNow, not the already changed rotation, so only one branch can fire.
        if (rotationNow == Surface.ROTATION_0 || rotationNow == Surface.ROTATION_180) {
            rotation =
                if (rotation == Surface.ROTATION_0) Surface.ROTATION_270 else Surface.ROTATION_90
        }
        if (rotationNow == Surface.ROTATION_90 || rotationNow == Surface.ROTATION_270) {
            rotation =
                if (rotation == Surface.ROTATION_90) Surface.ROTATION_0 else Surface.ROTATION_180
        }

        if (rotation == Surface.ROTATION_0) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (Surface.ROTATION_270 == rotation) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (Surface.ROTATION_90 == rotation) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        } else if (Surface.ROTATION_180 == rotation) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }
    }

    fun enableScreenOrientation(activity: Activity) {
        // Hands the orientation choice back to the system, releasing a lock set by either
        // overload.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * True only for an active network whose capabilities include cellular or Wi-Fi transport. A
     * null network, null capabilities or any other transport, such as Ethernet, gives false.
     */
    fun hasNetworkConnection(c: Context): Boolean {
        val connectivityManager = c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        var result = false
        if (activeNetwork != null) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            result = when {
                networkCapabilities == null -> false
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                else -> false
            }
        }
        return result
    }
}
