/*
 * Shows the user the outcome of a test-device registration request: any response, whatever its
 * code or model, shows a fixed success message, and a failure shows the exception's message as an
 * error.
 */
package com.allalin.articlelibrary.ui

import android.app.Activity
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback
import com.allalin.articlelibrary.data.retrofit.model.RegisterModel

class RegisterTestDeviceCallback(private val context: Activity) :
        TWXRetroCallback<RegisterModel>() {

    override fun onResponse(code: Int, model: RegisterModel?) {
        TWXAlerter.showMessage(R.string.settings_register_test_device_title,
                R.string.settings_register_test_device_success, R.string.ok, context,
                null)
    }

    override fun onFailure(e: Throwable?) {
        TWXAlerter.showError(e!!.message, context)
    }
}
