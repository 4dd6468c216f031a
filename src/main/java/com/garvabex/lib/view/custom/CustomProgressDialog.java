/*
 * Wraps ProgressDialog as a progress bar starting at 0 with a preset title, icon and message,
 * updated via updateProgress and closed with close().
 */
package com.garvabex.lib.view.custom;

import android.app.ProgressDialog;
import android.content.Context;

import com.garvabex.explore.R;

public class CustomProgressDialog extends ProgressDialog {

	/**
	 * Returns only the value last passed to setCancelable, which the override stores before
	 * forwarding; false before any call.
	 */
	public boolean isCancelable() {
		return isCancelable;
	}

	@Override
	public void setCancelable(boolean cancelable) {
		this.isCancelable = cancelable;
		super.setCancelable(isCancelable);
	}

	private boolean isCancelable;

	public CustomProgressDialog(Context context) {
		super(context);
		initViews();
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}

	private void initViews() {
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setTitle(R.string.tip);
		setMessage(getContext().getResources().getString(
				R.string.loading_message));
		setIcon(R.drawable.ic_info);
		setIndeterminate(false);
		setProgress(0);
	}

	/**
	 * Passed straight to setProgress, so with the default maximum of 100 a value of 50 shows half.
	 */
	public void updateProgress(int progress) {
		setProgress(progress);
	}

	public void show(String tip) {
		if (tip != null) {
			setMessage(tip);
		}
		this.show();
	}

	public void close() {
		this.dismiss();
	}

}
