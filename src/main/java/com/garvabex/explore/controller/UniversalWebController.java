/*
 * Hosts a WebView for a URL supplied by the view. loadWebContent configures and loads the page,
 * exposes JsInterface to scripts as AndroidWebView, and mirrors the page title into the toolbar.
 * callJsMethod uses the WebView stored there, so loadWebContent must run first.
 */
package com.garvabex.explore.controller;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.ui.web.JsInterface;
import com.garvabex.explore.util.Util;

public class UniversalWebController extends Controller {
    private IWebLoaderController iUniversalWebLoaderController;
    private WebView webView;

    public UniversalWebController(Context context, IWebLoaderController iUniversalWebLoaderController) {
        super(context);
        this.iUniversalWebLoaderController = iUniversalWebLoaderController;
    }

    public void loadWebContent() {
        webView = iUniversalWebLoaderController.getWebContainer();
        webView = Util.getDefaultSettings(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(context), "AndroidWebView");

        webView.loadUrl(iUniversalWebLoaderController.getUrl());
        // This placeholder stays until the page reports its own title.
        iUniversalWebLoaderController.getToolbarTitle().setText("正在加载...");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                iUniversalWebLoaderController.getToolbarTitle().setText(s);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // onLoaded fires at the first full load in the whole app run, guarded by an
                // application-wide flag rather than once per controller.
                if (newProgress == 100) {
                    if (!MApplication.getAppCurrent().isHasLoaded()) {
                        MApplication.getAppCurrent().setHasLoaded(true);
                        iUniversalWebLoaderController.onLoaded();
                    }
                }
            }
        });
    }

    public void callJsMethod(final String method, final String val) {
        // Runs on mHandler. A null val becomes the text "null", and quotes inside val are escaped,
        // so method show with val hi becomes javascript:show("hi").
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The value is passed as an escaped string literal
                webView.loadUrl("javascript:" + method + "(" + JSON.toJSONString(String.valueOf(val)) + ")");
            }
        });
    }

    /**
     * Returns false after stepping back in the page history, and true only when there is no
     * history, telling the caller to handle back itself.
     */
    public boolean canGoBack() {
        boolean can = true;
        if (iUniversalWebLoaderController.getWebContainer().canGoBack()) {
            iUniversalWebLoaderController.getWebContainer().goBack();
            can = false;
        }

        return can;
    }

    public interface IWebLoaderController {
        WebView getWebContainer();

        String getUrl();

        TextView getToolbarTitle();

        void onLoaded();
    }
}
