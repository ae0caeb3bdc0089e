/*
 * Forwards each dialog button click, with its dialog and button index, to
 * TWXPageCollectionViewController.onNoConnectionDialogClick.
 */
package com.allalin.articlelibrary.ui.detail.article;

import android.content.DialogInterface;

public final class DialogClickForwarder implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TWXPageCollectionViewController.onNoConnectionDialogClick(dialog, which);
	}
}
