/*
 * Shows modal AlertDialogs themed by TWXThemeKit: error alerts, single-button messages and
 * OK/Cancel confirmations. The resource-id overloads translate through TWXTranslationKit and hand
 * the text to the String versions, so each kind of dialog is built in one place. Each builder
 * creates the dialog, shows it, colours its buttons black and makes it non-cancelable, so only a
 * button can close it. Button handlers run the caller's callback in a new coroutine on
 * Dispatchers.Main. Exceptions from showing or styling are logged with TWXLogger and not rethrown.
 */
package com.allalin.articlelibrary.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.widget.LinearLayout
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion
import com.allalin.articlelibrary.kits.TWXThemeKit
import com.allalin.articlelibrary.kits.TWXTranslationKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TWXAlerter {

fun showError(message: String?, context: Context) {
	showError(message, context, null)
}

fun showError(message: CharSequence?, context: Context, callback: TWXCallback?) {
	val builder =
		AlertDialog.Builder(context, TWXThemeKit.dialogTheme())
	builder.setTitle(
		TWXTranslationKit.translate(context, com.allalin.articlelibrary.R.string.error_alert_title)
	)
	builder.setMessage(message)
	// The callback is launched as a Main-dispatcher coroutine, so it runs after this click handler
	// returns rather than inside it.
	builder.setPositiveButton("OK") { dialog: DialogInterface?, which: Int ->
		CoroutineScope(
		Dispatchers.Main).launch {
			callback?.callback()
		}
	}
	val dialog = builder.create()
	try {
		dialog.show()
		// getButton only returns the button once the dialog has been shown, which is why styling
		// follows show().
		dialog.getButton(DialogInterface.BUTTON_POSITIVE)
			.setTextColor(context.getColor(com.allalin.pdflibrary.R.color.black))
		// With outside touches and back presses ignored, the OK button is the only exit, so the
		// callback fires only from it.
		dialog.setCanceledOnTouchOutside(false)
		dialog.setCancelable(false)

	} catch (e: java.lang.Exception) {
		TWXLogger.error(e)
	}
}

/**
 * The resource id is translated first, and no callback is passed.
 */
fun showError(messageRes: Int, context: Context) {
	showError(TWXTranslationKit.translate(context, messageRes),context,null)
}

fun showMessage(title: String?, message: String?, buttonTitle: String?, context: Context, callback: TWXCallback? = null) {
	val builder =
		AlertDialog.Builder(context, TWXThemeKit.dialogTheme())
	// A null or empty title or message is left off the dialog entirely, not shown as a blank line.
	if (!title.isNullOrEmpty()) builder.setTitle(title)
	if (!message.isNullOrEmpty()) builder.setMessage(message)
	// A null button title falls back to the literal "OK".
	builder.setPositiveButton(buttonTitle ?: "OK") { dialog: DialogInterface?, which: Int ->
		CoroutineScope(
		Dispatchers.Main).launch {
			callback?.callback()
		}
	}
	val dialog = builder.create()
	try {
		dialog.show()
		dialog.getButton(DialogInterface.BUTTON_POSITIVE)
			.setTextColor(context.getColor(com.allalin.pdflibrary.R.color.black))
		dialog.setCanceledOnTouchOutside(false)
		dialog.setCancelable(false)
	} catch (e: java.lang.Exception) {
		TWXLogger.error(e)
	}
}

fun showMessage(titleRes: Int, messageRes: Int, buttonRes: Int, context: Context, callback: TWXCallback?) {
	showMessage(TWXTranslationKit.translate(context,titleRes), TWXTranslationKit.translate(context,messageRes),
		TWXTranslationKit.translate(context,buttonRes), context, callback)
}

fun showOkCancel(title: String?, message: String?, context: Context, okButtonTitle: String?, cancelButtonTitle: String?, completion: TWXCallbackCompletion?) {
	val builder =
		AlertDialog.Builder(context, TWXThemeKit.dialogTheme())
	builder.setTitle(title)
	builder.setMessage(message)

	// The completion gets the literal "OK" here or "CANCEL" below, so callers must compare against
	// those exact strings.
	builder.setPositiveButton(okButtonTitle) { dialog: DialogInterface?, id: Int ->
		CoroutineScope(
		Dispatchers.Main).launch {dialog?.dismiss()
		completion?.complete("OK")}
	}
	builder.setNegativeButton(cancelButtonTitle) { dialog: DialogInterface?, id: Int ->
		CoroutineScope(
		Dispatchers.Main).launch {dialog?.dismiss()
		completion?.complete("CANCEL")}
	}

	val dialog = builder.create()
	dialog.setOnShowListener { dialogInterface: DialogInterface? ->
		val okButton =
			dialog.getButton(DialogInterface.BUTTON_POSITIVE)
		val cancelButton =
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE)

		val layoutParams =
			okButton.layoutParams as LinearLayout.LayoutParams
		// This LayoutParams object is then assigned to the cancel button too, so both buttons
		// share it and its 5 px left margin.
		layoutParams.setMargins(5, 0, 0, 0)
		cancelButton.layoutParams = layoutParams

		// Modify the buttons to your needs
		cancelButton.setBackgroundColor(Color.WHITE)
		cancelButton.setTextColor(Color.BLACK)
		okButton.setBackgroundColor(Color.WHITE)
		okButton.setTextColor(Color.RED)
	}

	// Unlike the single-button dialogs, both buttons are recoloured here, and back and outside
	// touches are disabled. Closing the dialog therefore always goes through one of the two
	// completions.
	try {
		dialog.show()
		dialog.getButton(DialogInterface.BUTTON_POSITIVE)
			.setTextColor(context.getColor(com.allalin.pdflibrary.R.color.black))
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
			.setTextColor(context.getColor(com.allalin.pdflibrary.R.color.black))
		dialog.setCanceledOnTouchOutside(false)
		dialog.setCancelable(false)
	} catch (e: java.lang.Exception) {
		TWXLogger.error(e)
	}
}

}
