/*
 * Sets up a WebView supplied by an IWebView host. The constructor applies Util's default settings
 * to the host's view. loadWebContent asks the host for a URL and loads it into whatever view the
 * host returns at that moment.
 */
package com.garvabex.explore.controller;

import android.content.Context;
import android.webkit.WebView;

import com.garvabex.explore.util.Util;

public class WebViewController extends Controller {
    private Context context;
    private WebView webView;

    private IWebView iWebView;

    public interface IWebView {
        WebView getWebView();

        String getUrlStr();
    }

    public WebViewController(Context context, IWebView ii) {
        super(context);
        this.context = context;
        this.iWebView = ii;

        webView = ii.getWebView();
        webView = Util.getDefaultSettings(webView);
    }

    public void loadWebContent() {
        String url = iWebView.getUrlStr();
        iWebView.getWebView().loadUrl(url);
    }
}
