/*
 * Shows a progress dialog holding a message and a cancelable flag. newInstance stores both in the
 * fragment arguments, and onCreate reads them back. onSaveInstanceState writes them out and
 * onCreateDialog restores them, so they survive when the fragment is recreated. The
 * DismissListener is kept only in a field, not in any Bundle, so a recreated instance has none
 * until setListener is called again. The listener is told about cancellation only, not about
 * ordinary dismissal.
 */
package com.zaltero.sdk.rights;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
	private final static String BUNDLE_KEY_MESSAGE = "BUNDLE_KEY_MESSAGE";
	private final static String BUNDLE_KEY_CANCELABLE = "BUNDLE_KEY_CANCELABLE";
	public static final String TAG_FRAGMENT_PROGRESS = "TAG_FRAGMENT_PROGRESS";

	private String message;
	private boolean cancelable;
	private DismissListener listener;

	/**
	 * Sets the flag twice: as an argument, so it can be restored, and on the fragment itself
	 * through DialogFragment.setCancelable.
	 */
	public static ProgressDialogFragment newInstance(final String message, final boolean cancelable) {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_MESSAGE, message);
		bundle.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
		fragment.setArguments(bundle);
		fragment.setCancelable(cancelable);
		return fragment;
	}

	/**
	 * Fragments must keep a public no-argument constructor so the framework can recreate them; the
	 * state comes from arguments instead.
	 */
	public ProgressDialogFragment() {
	}

	public void setListener(final DismissListener listener) {
		this.listener = listener;
	}

	private void restoreState(Bundle state) {
		message = state.getString(BUNDLE_KEY_MESSAGE);
		cancelable = state.getBoolean(BUNDLE_KEY_CANCELABLE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (listener != null) listener.onCancelled(dialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires creation through newInstance; with the plain constructor getArguments returns
		// null and restoreState would fail on it.
		restoreState(getArguments());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		// Saved state, when present, overrides the values just read from the arguments in
		// onCreate.
		if (savedInstanceState != null) restoreState(savedInstanceState);

		ProgressDialog progressDialog = new ProgressDialog(getActivity(), 0);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		return progressDialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(BUNDLE_KEY_MESSAGE, message);
		outState.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
	}

	public interface DismissListener {
		void onCancelled(DialogInterface dialog);
	}
}
