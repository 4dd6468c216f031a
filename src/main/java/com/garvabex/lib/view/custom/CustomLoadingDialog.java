/*
 * Wraps ProgressDialog as a cancelable spinner with a preset title, icon and loading message,
 * shown by show(tip) and hidden by close().
 */
package com.garvabex.lib.view.custom;

import android.app.ProgressDialog;
import android.content.Context;

import com.garvabex.explore.R;

public class CustomLoadingDialog extends ProgressDialog {
	public CustomLoadingDialog(Context context) {
		super(context, ProgressDialog.THEME_HOLO_LIGHT);
		initViews();
	}

	public CustomLoadingDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}

	private void initViews() {
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setTitle(R.string.tip);
		setMessage(getContext().getResources().getString(
				R.string.xlistview_header_hint_loading));
		setIcon(R.drawable.ic_info);
		setIndeterminate(false);
		setCancelable(true);
	}

	public void show(String tip) {
		// A null tip keeps the current message; a tip that is set stays for later show calls.
		if (tip != null) {
			setMessage(tip);
		}
		this.show();
	}

	public void close() {
		this.dismiss();
	}
}
