/*
 * Receives account data from page JavaScript and stores it both in the application object and in
 * shared preferences.
 */
package com.garvabex.explore.ui.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.entity.UserBasicInfo;
import com.garvabex.lib.util.SharedPreferenceHelper;

public class JsInterface {
	private Context mContext;
	public JsInterface(Context context){
		mContext = context;
	}
	
	@JavascriptInterface
	public void setAccount(String message){
		// Expects at least three comma-separated fields; "n,a,s" gives name n, account a and score
		// s. Fewer fields throw ArrayIndexOutOfBoundsException, and extra fields are ignored.
		String[] messages = message.split(",");
		UserBasicInfo user = new UserBasicInfo();
		user.setUserName(messages[0]);
		user.setAccount(messages[1]);
		user.setScore(messages[2]);
		
		MApplication.getAppCurrent().setUserInfo(user);
		
		SharedPreferenceHelper helper = SharedPreferenceHelper.getInstance(mContext);
		helper.setString("user_info", JSON.toJSONString(user));
		helper.setString("user_name", user.getUserName());
	}
}
