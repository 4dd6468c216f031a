/*
 * Registration screen that collects a user name, a password and an agreement check box and hands
 * them to RegController through the IRController getters when the register button is pressed. The
 * terms link opens UniversalWebViewActivity with a fixed page address in the url extra, which that
 * activity reads back in getUrl.
 */
package com.garvabex.explore.ui.main.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garvabex.explore.R;
import com.garvabex.explore.controller.RegController;
import com.garvabex.explore.ui.web.UniversalWebViewActivity;
import com.garvabex.lib.view.activity.BaseActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class RegisterActivity extends BaseActivity implements RegController.IRController {

    @ViewInject(R.id.ed_name)
    private EditText userName;
    @ViewInject(R.id.ed_pwd)
    private EditText userPwd;
    @ViewInject(R.id.cb_check)
    private CheckBox checkBox;
    @ViewInject(R.id.btn_reg)
    private Button btnReg;

    private RegController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no @ContentView on this class, the layout is set by hand: the KitKat variant on API
        // 19 and below, the standard one otherwise. It is set before super.onCreate runs.
        if(Build.VERSION.SDK_INT<= Build.VERSION_CODES.KITKAT){
            setContentView(R.layout.layout_reg_kikat);
        }else{
            setContentView(R.layout.layout_reg);
        }
        super.onCreate(savedInstanceState);
        controller = new RegController(this,this);
    }

    @Override
    public String getUserName(){
        return userName.getText().toString();
    }

    @Override
    public String getUserPwd(){
        return userPwd.getText().toString();
    }

    /**
     * The widgets themselves are returned here, not their current values.
     */
    @Override
    public CheckBox getCheckBox(){
        return checkBox;
    }

    @Override
    public Button getBtnReg(){
        return btnReg;
    }

    @Event(value = {R.id.btn_reg,R.id.tv_pro,R.id.tv_back})
    private void onClickEvent(View view){
        switch (view.getId()){
            case R.id.btn_reg:
                controller.reg();
                break;
            case R.id.tv_pro:
                Intent intent = new Intent();
                intent.putExtra("url","http://www.printshop.example:8090/app/phone/TiaoKuan.aspx");
                intent.setClass(this,UniversalWebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_back:
                onBackPressed();
                break;
        }
    }


}
