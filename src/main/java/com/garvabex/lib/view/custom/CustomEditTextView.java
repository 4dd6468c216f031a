/*
 * Extends EditText with a helper that, when the field gains focus, switches its text to black and
 * fills it with a preset string.
 */
package com.garvabex.lib.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.garvabex.explore.R;

public class CustomEditTextView extends EditText {

	@SuppressLint("NewApi")
	public CustomEditTextView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public CustomEditTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CustomEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditTextView(Context context) {
		super(context);
	}

	/**
	 * Replaces any focus listener already set on this view; losing focus changes nothing. Placing
	 * the cursor at the text's length, e.g. 3 for "abc", puts it after the last character.
	 */
	public void addFocusListener(final String textOnFocus) {
		this.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					EditText editText = (EditText) v;
					editText.setTextColor(getResources().getColor(
							R.color.black));
					editText.setText(textOnFocus);
					String text = editText.getText().toString();
					editText.setSelection(text.length());
				}
			}
		});
	}

}
