/*
 * Static helpers around the app's session and views. logout and verifyLoginStatus share the user
 * object on MApplication: clearing it makes the check return false until another UserBasicInfo is
 * set, and logout also drops the stored user info, name and password from preferences.
 */
package com.garvabex.explore.util;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvabex.explore.app.MApplication;
import com.garvabex.lib.util.CommonUtil;
import com.garvabex.lib.util.SharedPreferenceHelper;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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
        // setString passes null to putString, which Android treats as removing the key, so later
        // reads get their default.
        helper.setString(Constants.USER_INFO, null);
        helper.setString(Constants.USER_NAME, null);
        helper.setString(Constants.USER_PWD, null);
    }

    /**
     * 保存与比对的密码摘要（PBKDF2，以账号为盐），不保存明文
     */
    public static String digest(String name, String password) {
        try {
            // The same name and password always give the same 32-byte key, which Base64 turns into
            // 44 characters, so stored and fresh digests compare as plain strings; changing the
            // iterations or key length would stop existing stored values from matching.
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(password.toCharArray(), name.getBytes("UTF-8"), 1000, 256)).getEncoded();
            return Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a missing algorithm, surfaces as an unchecked exception rather
            // than a null digest.
            throw new IllegalStateException(e);
        }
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
