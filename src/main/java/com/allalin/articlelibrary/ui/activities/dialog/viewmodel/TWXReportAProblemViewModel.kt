/*
 * Backs the report form: three text watchers copy each edit into its observable field and clear
 * that field's error. sendProblemReport checks the email format and a non-blank description,
 * stores the email in preferences, and posts the report while callLoading is true. A 2xx answer
 * shows a message whose confirmation closes the form; any other code or a failure sets callError
 * instead. The companion functions put an error text and a watcher on an EditText.
 */
package com.allalin.articlelibrary.ui.activities.dialog.viewmodel

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentActivity
import com.allalin.articlelibrary.R.string
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback
import com.allalin.articlelibrary.data.retrofit.calls.ReportProblemCalls
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXPreferences
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.activities.dialog.fragment.TWXReportAProblemFragment
import com.allalin.articlelibrary.ui.viewmodel.TWXBaseFragmentViewModel
import com.allalin.articlelibrary.ui.viewmodel.TWXFragmentSwitcher

/**
 * View model of the report-a-problem form (layout_report_a_problem). The fields start with the
 * values the fragment restores; sendProblemReport validates them and posts the report.
 */
class TWXReportAProblemViewModel(project: TWXProject?, activity: Activity?, email: String?, supportId: String?,
                                 description: String?, switcher: TWXFragmentSwitcher?) : TWXBaseFragmentViewModel<TWXReportAProblemFragment>(
    project, activity!!, switcher!!
) {
    /**
     * Starts with the restored value, or empty when none was passed. emailListener updates it on
     * every edit, so sendProblemReport reads the latest text.
     */
    val email = ObservableField<String>(email ?: "")
    val supportId = ObservableField<String>(supportId ?: "")
    val description = ObservableField<String>(description ?: "")
    /**
     * Null means no error. sendProblemReport sets a message, and the next edit of the field clears
     * it.
     */
    val emailError = ObservableField<String>()
    val supportIdError = ObservableField<String>()
    val descriptionError = ObservableField<String>()
    /**
     * Holds the message of the last failed send and is cleared when a new send starts.
     */
    val callError = ObservableField<String>()
    /**
     * True from the start of a send until either callback runs.
     */
    val callLoading = ObservableBoolean(false)

    val emailListener: TextWatcher = fieldWatcher(this.email, emailError)
    val supportIdListener: TextWatcher = fieldWatcher(this.supportId, supportIdError)
    val descriptionListener: TextWatcher = fieldWatcher(this.description, descriptionError)

    /**
     * Builds one watcher per field pair. After every change it stores the text, using "" when the
     * text is null, and drops the field's error, so a validation message disappears as soon as the
     * user types.
     */
    private fun fieldWatcher(field: ObservableField<String>, error: ObservableField<String>) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            field.set(s?.toString() ?: "")
            error.set(null)
        }
    }

    fun sendProblemReport() {
        // A second tap while a report is on its way is ignored.
        if (callLoading.get()) return
        val mail = email.get() ?: ""
        val text = description.get() ?: ""
        // Both checks run before the early return, so both messages can show at once: an email of
        // "" and a description of "   " set both errors, and no call is made.
        emailError.set(if (mail.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(mail).matches()) null else getString(string.report_a_problem_invalid_email))
        // The description is trimmed first, so text made only of spaces counts as empty.
        descriptionError.set(if (TextUtils.isEmpty(text.trim())) getString(string.report_a_problem_empty_description) else null)
        // The support id is not checked and may be sent as "".
        if (emailError.get() != null || descriptionError.get() != null) return

        callError.set(null)
        callLoading.set(true)
        // The email is stored before the call, so it is kept even when the send fails.
        TWXPreferences.setLastReportAProblemEmail(mail, activity)
        // reportAProblem sends its appName as the email, appVersion as the report text and message
        // as the support ticket id.
        ReportProblemCalls.INSTANCE.reportAProblem(activity, project.get(), mail, text, supportId.get() ?: "", object : TWXRetroCallback<Void>() {
            override fun onResponse(code: Int, result: Void?) {
                callLoading.set(false)
                // Any 2xx code counts as sent; the body is Void, so nothing is read from it.
                if (code in 200..299) {
                    // close runs from the alert's callback, so the form stays until the user
                    // confirms.
                    TWXAlerter.showMessage(null, getString(string.report_a_problem_sent), getString(string.ok), activity) { close() }
                } else {
                    // callLoading was already reset, so the user can send again.
                    callError.set(getString(string.report_a_problem_failed))
                }
            }

            override fun onFailure(error: Throwable?) {
                callLoading.set(false)
                callError.set(getString(string.report_a_problem_failed))
            }
        })
    }

    // Back to the screen that opened the form: the previous fragment, or out of the dialog.
    private fun close() {
        // An activity that is not a FragmentActivity has no manager and is finished.
        val manager = (activity as? FragmentActivity)?.supportFragmentManager
        if (manager != null && manager.backStackEntryCount > 0) manager.popBackStack() else activity.finish()
    }

    companion object {
        @JvmStatic
        fun setError(view: EditText, error: String?) {
            view.error = error
        }

        @JvmStatic
        fun setInputListener(view: EditText, listener: TextWatcher?) {
            // A null listener leaves the view as it is.
            if (listener == null) return
            // Removed first so a rebind does not add the same watcher twice.
            view.removeTextChangedListener(listener)
            view.addTextChangedListener(listener)
        }
    }
}
