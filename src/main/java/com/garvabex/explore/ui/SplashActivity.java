/*
 * Launch screen that asks InitController to check the version, then waits for the onInitialized
 * callback before moving on. The stored school choice picks the next screen: with none saved the
 * user goes to LocSelectActivity, otherwise MainPagerActivity opens with that choice passed as the
 * location extra. The splash then finishes so Back does not return to it.
 */
package com.garvabex.explore.ui;

import android.content.Intent;
import android.os.Bundle;

import com.garvabex.explore.R;
import com.garvabex.explore.controller.InitController;
import com.garvabex.explore.ui.main.MainPagerActivity;
import com.garvabex.explore.ui.main.location.LocSelectActivity;
import com.garvabex.explore.util.Constants;
import com.garvabex.lib.util.SharedPreferenceHelper;
import com.garvabex.lib.view.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 启动页：先检查版本，初始化完成后进入已选学校的主页，未选学校时先选择学校
 */
@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity implements InitController.IIController {
    private InitController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new InitController(this, this);
        controller.versionUpdate();
    }

    @Override
    public void onInitialized() {
        // runOnUiThread lets the controller call onInitialized from any thread while navigation
        // still runs on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String location = SharedPreferenceHelper.getInstance(SplashActivity.this)
                        .getString(Constants.LOCATION_SELECT, null);
                Intent intent = new Intent();
                // Null is the default passed above and means no school has been stored yet.
                if (location == null) {
                    intent.setClass(SplashActivity.this, LocSelectActivity.class);
                } else {
                    intent.setClass(SplashActivity.this, MainPagerActivity.class);
                    intent.putExtra("location", location);
                }
                startActivity(intent);
                finish();
            }
        });
    }
}
