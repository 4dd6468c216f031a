/*
 * Validates the login form, posts the account and password to the login endpoint, and handles the
 * reply in respServer. The view supplies the typed values through ILoginView. On a success code,
 * the returned user record becomes a UserBasicInfo. That record is held on the application object
 * and saved to shared preferences, then the main pager opens and the login screen finishes. Other
 * codes only show a toast.
 */
package com.garvabex.explore.controller;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.garvabex.explore.R;
import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.entity.UserBasicInfo;
import com.garvabex.explore.ui.main.MainPagerActivity;
import com.garvabex.explore.util.Constants;
import com.garvabex.explore.util.Util;
import com.garvabex.lib.http.MRequestParams;
import com.garvabex.lib.http.MRequst;
import com.garvabex.lib.util.CommonUtil;
import com.garvabex.lib.util.SharedPreferenceHelper;

public class LoginController extends Controller {
    private final String TAG = LoginController.class.getSimpleName();
    /**
     * Kept as an Activity rather than a plain Context so that a successful reply can finish the
     * login screen.
     */
    private Activity context;
    private ILoginView iLoginView;

    public LoginController(Activity context, ILoginView iLoginView) {
        super(context);
        this.iLoginView = iLoginView;
        this.context    = context;
    }

    public void login() {

        String name     = iLoginView.getUserName(),
               password = iLoginView.getUserPassword();

        // The name is checked first, so with both fields empty only the user-name message appears
        // and no request is sent.
        if (name.equals("")) {
            CommonUtil.showText(context, context.getResources().getString(R.string.username_empty));
        } else if (password.equals("")) {
            CommonUtil.showText(context, context.getResources().getString(R.string.password_empty));
        } else {
            requestServer(name, password);
        }
    }

    private void requestServer(String name, String password) {
        params = new MRequestParams("http://www.docservice.example:8090/docservice/android/LogUser.ashx");
        params.addBodyParameter("account", name);
        params.addBodyParameter("password", password);
        reqServer(params, true, MRequst.REQTYPE.POST);
    }

    @Override
    protected void respServer(String result) {
        JSONObject object = JSONObject.parseObject(result);

        // Code is compared as a string; a reply without a Code key falls through to the
        // network-error branch.
        if (object.containsKey("Code") && object.getString("Code").equals(Constants.SUCCESS)) {
            String objStr = object.getString("ResVa");
            JSONObject jsonObject = JSONObject.parseObject(objStr);
            UserBasicInfo info = new UserBasicInfo();
            info.setScore(jsonObject.getString("Integral"));
            info.setAccount(jsonObject.getString("Balance"));
            // Name and password are read again from the view when the reply arrives, not taken
            // from the request. Only a digest of name plus password is kept, which is the value
            // the password change later compares against.
            info.setUserName(iLoginView.getUserName());
            info.setUserPwd(Util.digest(iLoginView.getUserName(), iLoginView.getUserPassword()));
            MApplication.getAppCurrent().setUserInfo(info);
            SharedPreferenceHelper helper = SharedPreferenceHelper.getInstance(context);
            helper.setString("user_info", jsonObject.toJSONString());
            helper.setString("user_name", iLoginView.getUserName());
            helper.setString("user_pwd",  info.getUserPwd());
            Intent intent = new Intent();
            intent.setClass(context, MainPagerActivity.class);
            context.startActivity(intent);
            context.finish();
        } else if (object.containsKey("Code") && object.getString("Code").equals("-1")) {
            Util.showToast(context, "账号或密码错误");
        } else {
            Util.showToast(context, "网络异常");
        }
    }

    public interface ILoginView {
        String getUserName();
        String getUserPassword();
    }
}
