/*
 * Handles sign-up. A checkbox listener enables the register button only while the box is ticked,
 * reg validates and posts the account and password, and respServer maps the reply code to closing
 * the screen or showing a toast.
 */
package com.garvabex.explore.controller;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.garvabex.explore.util.Constants;
import com.garvabex.explore.util.Util;
import com.garvabex.lib.http.MRequestParams;
import com.garvabex.lib.http.MRequst;

public class RegController extends Controller {
    private IRController irController;

    public RegController(Context context, final IRController irController) {
        super(context);
        this.irController = irController;
        // The button follows only later changes of the box; its state before the first change is
        // not set here.
        irController.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    irController.getBtnReg().setEnabled(true);
                } else {
                    irController.getBtnReg().setEnabled(false);
                }
            }
        });
    }

    public void reg() {
        String account  = irController.getUserName(),
               password = irController.getUserPwd();
        // The account is checked before the password, so each attempt shows at most one message
        // and nothing is sent on empty input.
        if (account.equals("")) {
            Util.showToast(context, "用户名不能为空");
        } else if (password.equals("")) {
            Util.showToast(context, "密码不能为空");
        } else {
            params = new MRequestParams("http://www.docservice.example:8090/docservice/android/ReqUser.ashx");
            params.addBodyParameter("account", account);
            params.addBodyParameter("password", password);
            reqServer(params, true, MRequst.REQTYPE.POST);
        }
    }

    @Override
    protected void respServer(String result) {
        JSONObject object = JSONObject.parseObject(result);
        // Success only finishes the screen, which requires the context to be an Activity. Codes -1
        // and -2 get specific messages, and any other code, or a missing Code, is reported as a
        // network fault.
        if (object.containsKey("Code") && object.getString("Code").equals(Constants.SUCCESS)) {
            ((Activity) context).finish();
        } else if (object.containsKey("Code") && object.getString("Code").equals("-1")) {
            Util.showToast(context, "账号或密码太短");
        } else if (object.containsKey("Code") && object.getString("Code").equals("-2")) {
            Util.showToast(context, "已有此账号");
        } else {
            Util.showToast(context, "网络异常");
        }
    }

    public interface IRController {
        String getUserName();
        String getUserPwd();
        CheckBox getCheckBox();
        Button getBtnReg();
    }
}
