/*
 * Run by a Timer, it posts checkIfProgresHasChanged to the activity's handler so the check runs on
 * that handler's thread.
 */
package com.allalin.articlelibrary.ui.activities

import java.util.TimerTask

class StartTimerTask(private val activity: TWXProjectActivity) : TimerTask()
{
    override fun run()
    {
        activity.handler.post { activity.checkIfProgresHasChanged() }
    }
}
