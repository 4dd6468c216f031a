/*
 * Changes the logged-in user's password. modify checks the old password locally against the stored
 * digest, validates the two new entries, and posts the account, old password and new password to
 * the server. The reply is handled in respServer, which on success logs out and restarts at the
 * login screen in a cleared task, and otherwise shows a failure toast.
 */
package com.garvabex.explore.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.entity.UserBasicInfo;
import com.garvabex.explore.ui.main.login.LoginActivity;
import com.garvabex.explore.util.Constants;
import com.garvabex.explore.util.Util;
import com.garvabex.lib.http.MRequestParams;
import com.garvabex.lib.http.MRequst;

public class PwdModifyController extends Controller {
    private IPMController ipmController;

    public PwdModifyController(Context context, IPMController ipmController) {
        super(context);
        this.ipmController = ipmController;
    }

    public void modify() {
        UserBasicInfo userBasicInfo = MApplication.getAppCurrent().getUserInfo();
        if (userBasicInfo == null) {
            Util.showToast(context, "未登录");
        } else {
            String password = ipmController.getPwdOld();
            // The old password is checked without any request, by recomputing the same
            // name-plus-password digest stored at login; null or empty input fails before hashing.
            if (password == null || password.equals("") || !Util.digest(userBasicInfo.getUserName(), password).equals(userBasicInfo.getUserPwd())) {
                Util.showToast(context, "原始密码错误");
            } else {
                String newPwd       = ipmController.getPwdNew(),
                       newPwdEnsure = ipmController.getPwdNewEnsure();
                // Both new fields must be non-empty before they are compared, so an empty pair
                // reports the invalid message rather than a mismatch.
                if (newPwd.equals("") || newPwdEnsure.equals("")) {
                    Util.showToast(context, "新密码不合法");
                } else if (!newPwd.equals(newPwdEnsure)) {
                    Util.showToast(context, "新密码两次输入不匹配");
                } else {
                    String name = MApplication.getAppCurrent().getUserInfo().getUserName();
                    params = new MRequestParams("http://www.docservice.example:8090/docservice/android/UpdatePassword.ashx");
                    params.addBodyParameter("account",     name);
                    params.addBodyParameter("password",    password);
                    params.addBodyParameter("newpassword", newPwd);
                    reqServer(params, true, MRequst.REQTYPE.POST);
                }
            }
        }
    }

    @Override
    protected void respServer(String result) {
        JSONObject object = JSONObject.parseObject(result);
        if (object.containsKey("Code") && object.getString("Code").equals(Constants.SUCCESS)) {
            Util.showToast(context, "修改成功");
            Util.logout(context);
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Clearing the old task and starting a new one leaves the login page as the only
            // screen, so back cannot return to the signed-out session. The following finish
            // requires the constructor's context to be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ((Activity) context).finish();
        } else {
            Util.showToast(context, "修改失败");
        }
    }

    public interface IPMController {
        String getPwdOld();
        String getPwdNew();
        String getPwdNewEnsure();
    }
}
