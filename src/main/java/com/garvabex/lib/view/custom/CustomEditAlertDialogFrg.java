/*
 * Shows a frameless dialog with a title, an editable text field and two buttons, and hands the
 * edited text back through getContentString. Title, hint, initial text, button labels and the
 * listener are plain fields that onCreateView reads once, so they must be set before the view is
 * built. Pressing OK copies the field's text into contentString before calling onOK, so the
 * listener can read the result there; Cancel leaves contentString unchanged.
 */
package com.garvabex.lib.view.custom;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvabex.explore.R;

public class CustomEditAlertDialogFrg extends DialogFragment {

	private OnDialogButtonClickListenner dialogListenner;
	private String contentString;

	private String btnLeftStr;
	private String btnRightStr;
	private String titleStr;
	private String hintStr;

	private EditText tvContent;
	private TextView tvTitle;
	/**
	 * onCreateView replaces whatever view is set here with the layout's own field.
	 */
	public void setTvContent(EditText tvContent) {
		this.tvContent = tvContent;
	}

	public String getContentString() {
		return contentString;
	}

	public void setContentString(String contentString) {
		this.contentString = contentString;
	}

	public OnDialogButtonClickListenner getDialogListenner() {
		return dialogListenner;
	}

	public void setDialogListenner(
			OnDialogButtonClickListenner dialogListenner) {
		this.dialogListenner = dialogListenner;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.custom_alert_dialog); // 设置样式
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_alert_edit_custom, null);

		tvContent = (EditText) v.findViewById(R.id.tv_content);
		// A null hint or title keeps what the layout defines.
		if (hintStr != null) {
			tvContent.setHint(hintStr);
		}
		
		tvTitle = (TextView) v.findViewById(R.id.tv_title);
		if (titleStr != null) {
			tvTitle.setText(titleStr);
		}
		
		// A null contentString shows an empty field, so the hint, if any, is what the user sees.
		tvContent.setText(contentString);

		Button cancelBtn = (Button) v.findViewById(R.id.cancel_btn);
		if (btnLeftStr != null) {
			cancelBtn.setText(btnLeftStr);
		}
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				dialogListenner.onCancel();
			}
		});

		Button okBtn = (Button) v.findViewById(R.id.ok_btn);
		if (btnRightStr != null) {
			okBtn.setText(btnRightStr);
		}
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order matters: the text is stored before onOK so the callback sees the edited
				// value, e.g. typing "abc" makes getContentString return "abc" inside onOK.
				dismiss();
				setContentString(tvContent.getText().toString());
				dialogListenner.onOK();
			}
		});

		// An outside touch dismisses without any callback and without storing the typed text.
		getDialog().setCanceledOnTouchOutside(true);
		return v;
	}

	public interface OnDialogButtonClickListenner {
		public void onOK();

		public void onCancel();
	}

	public String getBtnLeftStr() {
		return btnLeftStr;
	}

	public void setBtnLeftStr(String btnLeftStr) {
		this.btnLeftStr = btnLeftStr;
	}

	public String getBtnRightStr() {
		return btnRightStr;
	}

	public void setBtnRightStr(String btnRightStr) {
		this.btnRightStr = btnRightStr;
	}

	public String getTitleStr() {
		return titleStr;
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	public String getHintStr() {
		return hintStr;
	}

	public void setHintStr(String hintStr) {
		this.hintStr = hintStr;
	}

}
