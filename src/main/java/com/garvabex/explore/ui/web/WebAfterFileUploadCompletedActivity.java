/*
 * Web page shown after file uploads finish. Once the page has loaded, it passes the file count,
 * the saved school selection and, when the user is logged in, the user name to page JavaScript. A
 * background thread then feeds in results from the shared MainPagerController.uploadResults list
 * until as many as the size extra have been sent. Destroying the activity clears two
 * application-wide flags.
 */
package com.garvabex.explore.ui.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvabex.explore.R;
import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.controller.MainPagerController;
import com.garvabex.explore.controller.UniversalWebController;
import com.garvabex.explore.util.Constants;
import com.garvabex.explore.util.Util;
import com.garvabex.lib.util.SharedPreferenceHelper;
import com.garvabex.lib.view.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_web_universal)
@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
public class WebAfterFileUploadCompletedActivity extends BaseActivity implements UniversalWebController.IWebLoaderController{
	
	@ViewInject(R.id.webContent)
	private WebView webView;
	@ViewInject(R.id.toolbarTitle)
	private TextView toolbarTitle;
	
	private UniversalWebController controller;
	// Counts results sent to the page; the feeding thread stops once this equals size.
	private int hasProcessed = 0;
	private int size;
	// Set on the first load, so later onStart calls neither reload the page nor restart feeding.
	private boolean isLoaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new UniversalWebController(this,this);
		// getExtras() must be non-null here. A missing size defaults to 0, which makes the feeding
		// loop end at once.
		size = getIntent().getExtras().getInt("size", 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(!isLoaded)controller.loadWebContent();
	}

	@Event(value = {R.id.img_back})
	private void onClickEvent(View view){
		onBackPressed();
	}
	
	@Override
	public void onLoaded() {
		isLoaded = true;
		controller.callJsMethod("SetFileCount", ""+size);
		controller.callJsMethod("SetSchool", SharedPreferenceHelper.getInstance(this).getString("LOCATION_SELECT", ""));
		if(Util.verifyLoginStatus())controller.callJsMethod("SetAccount", MApplication.getAppCurrent().getUserInfo().getUserName());
		// Hand each uploaded file's result to the page until all of them are passed on
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(hasProcessed!=size){
					for(int i=0;i<MainPagerController.uploadResults.size();i++){
						String resVal = MainPagerController.uploadResults.elementAt(i);
						// Decrementing i after the removal keeps the index on the element that
						// just shifted into this slot, so with three queued results all three are
						// read at index 0.
						MainPagerController.uploadResults.remove(i--);
						controller.callJsMethod("SetFileVal", resVal);
						hasProcessed++;
					}
				}
			}
		}).start();
	}

	@Override
	public TextView getToolbarTitle() {
		return toolbarTitle;
	}

	@Override
	public String getUrl() {
		String url = getIntent().getStringExtra("url");
		Log.e(Constants.TAG, "跳转uri="+url);
		return url;
	}

	@Override
	public WebView getWebContainer() {
		return webView;
	}

	@Override
	protected void onDestroy() {
		MApplication.getAppCurrent().setHasSendIntent(false);
		MApplication.getAppCurrent().setHasLoaded(false);
		super.onDestroy();
	}

}
