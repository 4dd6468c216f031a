/*
 * Shows a web page whose address comes from the url intent extra. UniversalWebController loads it
 * and gets the WebView and toolbar title through the IWebLoaderController getters. Loading starts
 * in onStart, so it runs again each time the activity returns to the foreground, and onLoaded does
 * nothing here.
 */
package com.garvabex.explore.ui.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvabex.explore.R;
import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.controller.UniversalWebController;
import com.garvabex.lib.view.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_web_universal)
@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
public class UniversalWebViewActivity extends BaseActivity implements UniversalWebController.IWebLoaderController{
	
	@ViewInject(R.id.webContent)
	private WebView webView;
	@ViewInject(R.id.toolbarTitle)
	private TextView toolbarTitle;
	
	private UniversalWebController controller;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new UniversalWebController(this,this);
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		controller.loadWebContent();
	}

	@Event(value = {R.id.img_back})
	private void onClickEvent(View view){
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// canGoBack() steps back in the page history itself and is true when there is none.
		if (controller.canGoBack()) {
			// Only then does the activity close; otherwise the press is consumed.
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the application-wide loaded flag before teardown.
		MApplication.getAppCurrent().setHasLoaded(false);
		super.onDestroy();
	}

	@Override
	public void onLoaded() {
		
		
	}

	@Override
	public TextView getToolbarTitle() {
		return toolbarTitle;
	}

	@Override
	public String getUrl() {
		// Null when the starting intent carried no url extra.
		return getIntent().getStringExtra("url");
	}

	@Override
	public WebView getWebContainer() {
		return webView;
	}


	

	

}
