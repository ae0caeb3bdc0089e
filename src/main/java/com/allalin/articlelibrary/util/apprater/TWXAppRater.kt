package com.allalin.articlelibrary.util.apprater

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.Date
import java.util.regex.Pattern

object TWXAppRater {
    private var APP_TITLE: String = ""
    private var APP_PNAME: String = ""

    /**
     * Inclusive comparison: with a threshold of 5, the fifth counted launch is enough.
     */
    private fun hasReachLaunchCount(totalLaunchCount: Long, launchCount: Int) =
        (totalLaunchCount >= launchCount)

    /**
     * 86400000 is the number of milliseconds in a day. For example, 10 days after a baseline adds
     * 864000000 ms. The comparison is inclusive, so the exact boundary counts as passed.
     */
    private fun haveDaysPassed(originalDateTimeInMillisecond: Long, daysPast: Int) =
        (System.currentTimeMillis() >= (originalDateTimeInMillisecond + (daysPast * 86400000L)))

    private fun manageAppRatingDialogDisplay(context: Context) {
        // Number of days that must pass before the first rating dialog
        val firstRatingLaunchedDays = 10

        // Number of days that must pass before a subsequent rating dialog
        val secondTimeRatingLaunchedDays = 90

        // Number of launches needed before the first rating dialog
        val firstRatingLaunchedTimes = 5

        // Number of recent launches needed before a subsequent rating dialog
        val secondTimeRatingLaunchedTimes = 5

        // Keys used in this sharedPreference: app_launch_count, launch_date, launch_dates,
        // first_rating_launched, remind_later_clicked.
        val sharedPref = context.getSharedPreferences("apprater", Context.MODE_PRIVATE)
        APP_TITLE = context.resources.getString(R.string.app_name)
        APP_PNAME = context.packageName
        val editor = sharedPref.edit()

        var dateFirstLaunch = sharedPref.getLong(
            "launch_date",
            0
        ) // The date of last rating launched showed to user.
        // A stored value of zero means no date was ever written, so the current time becomes the
        // baseline and is saved with the rest of the edits at the end.
        if(dateFirstLaunch == 0L){
            // Make sure in first launch of app write the date.
            val todaysDate = System.currentTimeMillis()
            dateFirstLaunch = todaysDate
            editor.putLong("launch_date", todaysDate)
        }

        // 1. whether the app first rating launched.
        val isFirstRatingLaunched =
            sharedPref.getBoolean("first_rating_launched", false)

        // 2. whether user click "remind me later" on first rating launched
        // or user click "Cancel" on first rating launched.
        val isRemindLaterButtonChecked =
            sharedPref.getBoolean("remind_later_clicked", false)

        // The launch counter only grows until the first dialog is scheduled. Later prompts count
        // recent launch dates instead.
        if (!isFirstRatingLaunched) {
            // 3. the number of times this app was launched.
            val appLaunchCount =
                sharedPref.getLong("app_launch_count", 0) + 1

            // Write值, this is the number of times APP launched counter.
            editor.putLong("app_launch_count", appLaunchCount)

            // Both conditions must hold, e.g. 10 days since the first recorded launch and at least
            // 5 launches. The dialog is shown on the main thread because this method may run
            // elsewhere.
            if (haveDaysPassed(
                    dateFirstLaunch,
                    firstRatingLaunchedDays
                ) && hasReachLaunchCount(appLaunchCount, firstRatingLaunchedTimes)
            ) {
                // Write值, the first rating has launched.
                editor.putBoolean("first_rating_launched", true)
                // Write值, refresh the date 2nd time.
                val todaysDate = System.currentTimeMillis()
                // Resetting the baseline here makes the 90-day wait for a later prompt start from
                // the first prompt.
                editor.putLong("launch_date", todaysDate)
                CoroutineScope(Dispatchers.Main).launch {
                    showRateDialog(context)
                }
            }
        } else {
            // This is the logic for the second rating launch (and all subsequent rating launches)
            if (isRemindLaterButtonChecked) {
                // For 2nd time, only when user click "Remind me later",
                // we can proceed in this logical part.

                // 4. the launch dates stored in the sharedPref.
                val takenDateTime: JSONArray = JSONArray(sharedPref.getString("launch_dates", "[]"))
                // use for counting the number of acceptable dates.
                var passedDateNumber = 0L
                // Date obj
                val dateNow = Date()

                // Every launch after a "remind me later" is appended, so this array grows until a
                // prompt clears it.
                takenDateTime.put(dateNow.time)

                // Write值, In next app launch, takenDateTime is not []
                editor.putString("launch_dates", takenDateTime.toString())

                // Launch dates are still recorded before the 90 days pass. Only the recent ones
                // are counted once the window has elapsed.
                if (haveDaysPassed(
                        dateFirstLaunch,
                        secondTimeRatingLaunchedDays
                    )
                ) {
                    val datesLength =
                        takenDateTime.length()
                    for (k in 0 until datesLength) {
                        // Stored values are millisecond timestamps written by put(Date.time).
                        // Parsing through toString accepts them whether JSON reads them back as
                        // Int or Long.
                        val dateItem = java.lang.Long.parseLong(takenDateTime.get(k).toString())
                        // This date can be acceptable (no more than 30 days)
                        if (!olderThan30Days(dateItem)) {
                            passedDateNumber++
                        }
                    }

                    // For example, 5 launches within the last 30 days, at least 90 days after the
                    // previous prompt, trigger another dialog.
                    if (hasReachLaunchCount(passedDateNumber, secondTimeRatingLaunchedTimes)) {
                        // Write值, refresh the date 3rd time.
                        val todaysDate = System.currentTimeMillis()
                        editor.putLong("launch_date", todaysDate)
                        // Clearing the list, together with the new baseline, restarts both the day
                        // and launch conditions for the next prompt.
                        editor.putString("launch_dates", "[]")
                        CoroutineScope(Dispatchers.Main).launch {
                            showRateDialog(context)
                        }
                    }
                }
            }
        }

        // Apply all writing handled.
        editor.apply()
    }

    /**
     * True only when the timestamp is strictly more than 30 days (2592000000 ms) before now.
     */
    private fun olderThan30Days(dateMillisecondsToCheck: Long): Boolean {
        val dateMillisecondsOfTodays = System.currentTimeMillis()
        return dateMillisecondsToCheck < (dateMillisecondsOfTodays - (30 * 86400000L))
    }

    /**
     * Each placeholder is compiled as a regex. The replacement is passed to Matcher.replaceAll, so
     * a "$" or "\" in the app name would be read as a group reference or escape.
     */
    private fun replacePlaceholders(s:String): String {
        var p = Pattern.compile("%%APP_TITLE%%")
        var stringmatcher = p.matcher(s)
        var result = stringmatcher.replaceAll(APP_TITLE)

        p = Pattern.compile("%%APPNAME%%")
        stringmatcher = p.matcher(result)
        result = stringmatcher.replaceAll(APP_TITLE)

        p = Pattern.compile("%%APP_NAME%%")
        stringmatcher = p.matcher(result)
        result =  stringmatcher.replaceAll(APP_TITLE)

        return result
    }

    fun configureWithProject(project: TWXProject?, context: Context) {
        if(project?.promptForAppStoreRating == true) {
            TWXLogger.info("Project is configured to prompt for app store rating")
            manageAppRatingDialogDisplay(context)
        } else {
            TWXLogger.info("Project is not configured to prompt for app store rating")
        }
    }

    /**
     * The title and package name are reloaded here, so this can be called directly without going
     * through configureWithProject first.
     */
    fun showRateDialog(mContext: Context) {
        APP_TITLE = mContext.resources.getString(R.string.app_name)
        APP_PNAME = mContext.packageName

        val headTitle = mContext.resources.getString(R.string.apprating_message_title)
        val headString = replacePlaceholders(headTitle)
        val message = mContext.resources.getString(R.string.apprating_message)
        val messageString = replacePlaceholders(message)


        val mDialog = Dialog(mContext)
        mDialog.setTitle(headString)

        val ll = LinearLayout(mContext)
        ll.orientation = LinearLayout.VERTICAL

        TWXPixelKit.setScaledPadding(ll, 8f, 8f, 8f, 8f, mContext)
        val tv = TextView(mContext)
        tv.text = messageString
        tv.width = TWXPixelKit.scaledPixel(240f, mContext)
        TWXPixelKit.setScaledPadding(tv, 4f, 4f, 4f, 12f, mContext)
        ll.addView(tv)

        val sharedPref = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE)
        // One editor is shared by all three buttons. Each click writes remind_later_clicked and
        // applies it.
        var editor = sharedPref.edit()

        val b1 = Button(mContext)
        b1.text = mContext.resources.getString(R.string.apprating_rate_button_title)
        b1.setOnClickListener {
            try {
                mContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$APP_PNAME")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                TWXLogger.error(e)
            }

            mDialog.dismiss()

            // Rating and Cancel both clear the remind flag, so later launches never prompt again
            // until the flag is set to true.
            editor.putBoolean("remind_later_clicked", false)
            editor.apply()
        }
        ll.addView(b1)

        val b2 = Button(mContext)
        b2.text = mContext.resources.getString(R.string.apprating_remindme_button_title)
        b2.setOnClickListener {
            mDialog.dismiss()
            editor.putBoolean("remind_later_clicked", true)
            editor.apply()
        }
        ll.addView(b2)

        val b3 = Button(mContext)
        b3.text = mContext.resources.getString(R.string.apprating_cancel_button_title)
        b3.setOnClickListener {
            mDialog.dismiss()
            editor.putBoolean("remind_later_clicked", false)
            editor.apply()
        }
        ll.addView(b3)

        mDialog.setContentView(ll)
        // show() can throw, for example when the context's window is no longer valid. The error is
        // logged instead of crashing the launch.
        try {
            mDialog.show()
        } catch (e: Exception) {
            TWXLogger.error(e)
        }
    }

    // Button handlers of the rating dialog, called by AppRaterClickListener.
    @JvmStatic
    fun onRemindLaterClicked(dialog: Dialog, editor: SharedPreferences.Editor, view: View?) {
        dialog.dismiss()
        editor.putBoolean("remind_later_clicked", true)
        editor.apply()
    }

    @JvmStatic
    fun onCancelRatingClicked(dialog: Dialog, editor: SharedPreferences.Editor, view: View?) {
        dialog.dismiss()
        editor.putBoolean("remind_later_clicked", false)
        editor.apply()
    }
}
