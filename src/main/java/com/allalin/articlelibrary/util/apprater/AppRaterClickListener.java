/*
 * Handles clicks on app-rating dialog buttons by passing the dialog, the preferences editor and
 * the clicked view to a static TWXAppRater handler chosen by mode.
 */
package com.allalin.articlelibrary.util.apprater;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class AppRaterClickListener implements View.OnClickListener {
	public final int mode;
	public final Dialog dialog;
	public final SharedPreferences.Editor editor;

	public AppRaterClickListener(Dialog dialog, SharedPreferences.Editor editor, int mode) {
		this.mode = mode;
		this.dialog = dialog;
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		// Only mode 0 means remind-later; every other value, including negatives, cancels the
		// rating.
		switch (mode) {
			case 0:
				TWXAppRater.onRemindLaterClicked(dialog, editor, v);
				break;
			default:
				TWXAppRater.onCancelRatingClicked(dialog, editor, v);
				break;
		}
	}
}
