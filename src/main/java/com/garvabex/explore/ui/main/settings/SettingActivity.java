/*
 * Settings screen with four entries: check for a new version, open PwdModifyActivity, log out, or
 * go back. Version checking runs in VersionUpdateController, and onChecked is the IVController
 * callback that receives its result.
 */
package com.garvabex.explore.ui.main.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvabex.explore.R;
import com.garvabex.explore.controller.VersionUpdateController;
import com.garvabex.explore.util.Util;
import com.garvabex.lib.view.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_setting)  //设置
public class SettingActivity extends BaseActivity implements VersionUpdateController.IVController{

	@ViewInject(R.id.toolbarTitle)
	private TextView toolbarTitle;
	
	private VersionUpdateController controller;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toolbarTitle.setText("设置");
		controller = new VersionUpdateController(this, this);
	}
	
	@Event(value = {R.id.rl_version_update,R.id.rl_pwd_modify,R.id.img_back,R.id.rl_logout})
	private void onClickEvent(View view){
		Intent intent  = new Intent();
		switch (view.getId()) {
		case R.id.rl_version_update:	//版本更新
			controller.verifyVersion();
			break;
		case R.id.rl_pwd_modify: //密码修改
			intent.setClass(this, PwdModifyActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_logout: //注销当前账号
			// Logs out first, then leaves the screen the same way the back button does.
			Util.logout(this);
			onBackPressed();
			break;
		case R.id.img_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onChecked(boolean needUpdate, String resVal) {
		// When an update is needed, resVal is passed on to checkVersion; otherwise a toast says
		// the app is already the latest version.
		if(needUpdate){
			controller.checkVersion(resVal);
		}else{
			Util.showToast(this, "已经是最新版本");
		}
	}

}
