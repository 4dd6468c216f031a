package com.garvabex.explore.util;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvabex.explore.app.MApplication;
import com.garvabex.lib.util.CommonUtil;
import com.garvabex.lib.util.SharedPreferenceHelper;

public class Util {

    public static void showToast(Context context, String message) {
        CommonUtil.showText(context, message);
    }

    /**
     * 注销：清除当前用户及保存的账号信息
     */
    public static void logout(Context context) {
        MApplication.getAppCurrent().setUserInfo(null);
        SharedPreferenceHelper helper = SharedPreferenceHelper.getInstance(context);
        helper.setString(Constants.USER_INFO, null);
        helper.setString(Constants.USER_NAME, null);
        helper.setString(Constants.USER_PWD, null);
    }

    public static boolean verifyLoginStatus() {
        return MApplication.getAppCurrent().getUserInfo() != null;
    }

    /**
     * 网页在本应用内打开，并支持本地存储和自适应屏幕
     */
    public static WebView getDefaultSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }
}
