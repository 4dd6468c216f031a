package com.garvabex.explore.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.engine.DataExchangeEngine;
import com.garvabex.explore.entity.UserBasicInfo;
import com.garvabex.lib.util.AppUpdateManager;
import com.garvabex.lib.util.SharedPreferenceHelper;

/**
 * 应用程序初始化数据的类
 *
 */
public class InitController extends Controller implements DataExchangeEngine.IEECallbck,
        VersionUpdateController.IVController {
    private DataExchangeEngine engine;
    private VersionUpdateController versionUpdateController;
    private IIController iiController;
    private SharedPreferenceHelper helper;
    private String docStr, pdfStr, txtStr, pptStr;

    public interface IIController {
        void onInitialized();
    }

    public InitController(Context context, IIController iiController) {
        super(context);
        this.iiController = iiController;
        helper = SharedPreferenceHelper.getInstance(context);
        engine = new DataExchangeEngine(context, this);

        versionUpdateController = new VersionUpdateController(context, this);
    }

    /**
     * User info is restored from preferences. Name and password are stored separately and copied
     * onto the parsed object before it becomes the app's current user.
     */
    public void init() {
        boolean first = helper.getBoolean("IS_FIRST", true);
        String user_info_str = helper.getString("user_info", null);
        if (user_info_str != null) {
            UserBasicInfo basicInfo = JSON.parseObject(user_info_str, UserBasicInfo.class);
            basicInfo.setUserName(helper.getString("user_name", null));
            basicInfo.setUserPwd(helper.getString("user_pwd", null));
            MApplication.getAppCurrent().setUserInfo(basicInfo);
        }
        // IS_FIRST is cleared before waiting, so only the very first launch skips the cache load.
        if (first) {
            helper.setBoolean("IS_FIRST", false);
            //延迟加载
            waittingToShow();
        } else {
            // If the app has already started in this process, the cached lists are not reloaded
            // and only the one-second delay applies.
            if (MApplication.getAppCurrent().isHasStarted()) {
                waittingToShow();
            } else {
                // On this path onInitialized fires only through the engine's onExchangeComplete
                // callback.
                loadCaches();
            }
        }
    }

    @Override
    public void onExchangeComplete() {
        iiController.onInitialized();
    }

    //版本更新控制器回调
    @Override
    public void onChecked(boolean needUpdate, String resVal) {
        // When an update is needed, init is deferred until the user declines. Accepting starts the
        // download and never calls init.
        if (needUpdate) {
            JSONObject object = JSONObject.parseObject(resVal);
            String upContent = object.getString("UpdateContent");
            // upUrl must be set before checkVersion. It stays null unless an update was reported
            // here.
            upUrl = object.getString("UpdateUrl");
            showNoticeDialog(upContent);
        } else {
            init();
        }
    }

    private void loadCaches() {
        docStr = helper.getString("DOC_FILES", null);
        pdfStr = helper.getString("PDF_FILES", null);
        txtStr = helper.getString("TXT_FILES", null);
        pptStr = helper.getString("PPT_FILES", null);
        engine.exToList(docStr, pdfStr, txtStr, pptStr);
    }

    //延迟一秒后通知初始化完成
    private void waittingToShow() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs on a background thread, so onInitialized is called off the main
                    // thread and the callee must post any UI work.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt only shortens the wait; onInitialized is still called.
                    e.printStackTrace();
                }
                iiController.onInitialized();
            }
        }).start();
    }


    /*****************版本更新控制***************************************/
    private String upUrl;

    public void versionUpdate() {
        // The check is skipped while a download is running, so no second notice dialog appears.
        if (!AppUpdateManager.downloading) {
            versionUpdateController.verifyVersion();
        }
    }

    public void checkVersion() {
        AppUpdateManager updateManager = new AppUpdateManager(context, upUrl);
        updateManager.showDownloadDialog();
    }

    public void showNoticeDialog(String update_describe) {
        new AlertDialog.Builder(context).setTitle("检测到新版本！").setMessage(update_describe)
                .setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkVersion();
                    }
                }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                init();
            }
        }).create().show();
    }
}
