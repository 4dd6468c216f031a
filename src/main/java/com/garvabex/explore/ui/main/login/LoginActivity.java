/*
 * Login screen whose layout and two input fields are injected by xUtils annotations. Its clicks go
 * back, open RegisterActivity or start a login. The login itself runs in LoginController, which
 * receives this activity as its ILoginView and can read the typed user name and password through
 * the two getters.
 */
package com.garvabex.explore.ui.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garvabex.explore.R;
import com.garvabex.explore.controller.LoginController;
import com.garvabex.lib.util.SharedPreferenceHelper;
import com.garvabex.lib.view.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements LoginController.ILoginView {

    @ViewInject(R.id.ed_name)
    private EditText ed_username;
    @ViewInject(R.id.ed_pwd)
    private EditText ed_password;

    private SharedPreferenceHelper sharePreferenceHelper;
    private LoginController loginController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // The helper and controller are created in onStart, so each return to the foreground
        // builds a fresh LoginController.
        super.onStart();
        sharePreferenceHelper = SharedPreferenceHelper.getInstance(x.app());
        loginController = new LoginController(this, this);
    }

    @Event(type = View.OnClickListener.class,
            value = {R.id.btn_reg, R.id.btn_login, R.id.tv_back})
    private void onBtnLoginClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:  //回退
                finish();
                break;
            case R.id.btn_reg:
                Intent intent = new Intent();
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                loginController.login();
                break;
        }
    }

    @Override
    public String getUserName() {
        // Returns the raw typed text, with no trimming or empty check here.
        return ed_username.getText().toString();
    }

    @Override
    public String getUserPassword() {
        return ed_password.getText().toString();
    }
}
