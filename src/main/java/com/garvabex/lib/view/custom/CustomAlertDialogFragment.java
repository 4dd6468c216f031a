/*
 * Shows a frameless confirmation dialog with a message and two buttons, and reports which button
 * was pressed through the nested listener interface. Callers set the message, optional button
 * labels and the listener before the dialog is shown, because onCreateView reads those fields only
 * once when it builds the view. Each button first dismisses the dialog and then calls the
 * listener, so the callback runs while the dialog is closing.
 */
package com.garvabex.lib.view.custom;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garvabex.explore.R;

public class CustomAlertDialogFragment extends DialogFragment{

	private OnDialogButtonClickListenner dialogListenner;
	private String contentString;
	
	private String textBtnLeft;
	private String textBtnRight;
	
	private TextView tvContent;
	public String getContentString() {
		return contentString;
	}
	public void setContentString(String contentString) {
		this.contentString = contentString;
	}
	
	public OnDialogButtonClickListenner getDialogListenner() {
		return dialogListenner;
	}
	public void setDialogListenner(OnDialogButtonClickListenner dialogListenner) {
		this.dialogListenner = dialogListenner;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate so the no-frame style and custom theme are in place before the dialog
		// and its view are created.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.custom_alert_dialog); // 设置样式
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_alert_custom, null);
		
		tvContent = (TextView) v.findViewById(R.id.tv_content);
		tvContent.setText(contentString);
		
		Button cancelBtn = (Button) v.findViewById(R.id.cancel_btn);
		// A null label leaves the text the layout already gives the button.
		if (textBtnLeft != null) {
			cancelBtn.setText(textBtnLeft);
		}
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				dialogListenner.onCancel();
			}
		});
		
		Button okBtn = (Button) v.findViewById(R.id.ok_btn);
		if (textBtnRight != null) {
			okBtn.setText(textBtnRight);
		}
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				dialogListenner.onOK();
			}
		});
		
		// Touching outside closes the dialog without calling either listener method.
		getDialog().setCanceledOnTouchOutside(true);
		return v;
	}
	public interface OnDialogButtonClickListenner {
		public void onOK();
		public void onCancel();
	}
	
	public String getTextBtnRight() {
		return textBtnRight;
	}
	public void setTextBtnRight(String textBtnRight) {
		this.textBtnRight = textBtnRight;
	}
	public String getTextBtnLeft() {
		return textBtnLeft;
	}
	public void setTextBtnLeft(String textBtnLeft) {
		this.textBtnLeft = textBtnLeft;
	}
	
}
