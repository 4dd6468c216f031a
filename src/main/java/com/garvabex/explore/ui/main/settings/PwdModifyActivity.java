/*
 * Password change screen with three fields for the old password, the new one and the repeated new
 * one. The toolbar's right-hand item is shown and acts as the submit control. Pressing it calls
 * PwdModifyController.modify, which has this activity as its IPMController and can read the three
 * fields through the getters.
 */
package com.garvabex.explore.ui.main.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvabex.explore.R;
import com.garvabex.explore.controller.PwdModifyController;
import com.garvabex.lib.view.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_pwd_modify)    //密码修改
public class PwdModifyActivity extends BaseActivity implements PwdModifyController.IPMController{
	@ViewInject(R.id.toolbarTitle)
	private TextView toolbarTitle;
	@ViewInject(R.id.toolbarRight)
	private RelativeLayout rlToolbarRight;
	@ViewInject(R.id.password)
	private EditText pwdOld;
	@ViewInject(R.id.new_password)
	private EditText pwdNew;
	@ViewInject(R.id.sure_newpassword)
	private EditText ensurePwdNew;
	
	private PwdModifyController controller;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toolbarTitle.setText("密码修改");
		// The right-hand toolbar item is hidden by default in the layout only as far as this call
		// implies; here it is made visible and triggers modify in onClickEvent.
		rlToolbarRight.setVisibility(View.VISIBLE);
		controller = new PwdModifyController(this,this);
	}
	
	@Event(value={R.id.img_back,R.id.toolbarRight})
	private void onClickEvent(View view){
		switch (view.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.toolbarRight:
			controller.modify();
			break;
		}
	}
	
	/**
	 * Each getter returns the current text unchecked, and this class never compares the two new
	 * entries.
	 */
	@Override
	public String getPwdOld() {
		return pwdOld.getText().toString();
	}

	@Override
	public String getPwdNew() {
		return pwdNew.getText().toString();
	}

	@Override
	public String getPwdNewEnsure() {
		return ensurePwdNew.getText().toString();
	}
}
