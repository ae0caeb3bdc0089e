package com.allalin.articlelibrary.ui.activities.error

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.kits.TWXNetworkKit

/**
 * Shows the error that made the app give up on its project ("Invalid app key"), started by
 * TWXNavigator.navigateToErrorView in a new task after the calling screen finished. Back closes
 * it and with it the app.
 */
class TWXErrorActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the JSON flag the extra is shown as given; a missing extra leaves the text
        // empty.
        setContentView(R.layout.activity_twx_error)
        // The extra name keeps the caller's spelling.
        val message = intent.getStringExtra("errorMesssage")
        // Where the caller allows a JSON answer as the message, its "error" text is shown.
        findViewById<TextView>(R.id.error_activity_message)!!.text =
            if (intent.getBooleanExtra("com.twixl.ALLOW_JSON_ERROR_MESSAGE", false)) TWXNetworkKit.decodeIfNeeded(Exception(message)) else message
    }
}
