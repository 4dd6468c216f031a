/*
 * Checks for a newer app build. verifyVersion posts to the version endpoint, then respServer
 * compares the returned VersionCode with the installed version and reports the result, with the
 * raw ResVa, through IVController. checkVersion reads the update text and URL from that ResVa to
 * show the update dialog.
 */
package com.garvabex.explore.controller;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garvabex.explore.util.Constants;
import com.garvabex.lib.http.MRequestParams;
import com.garvabex.lib.http.MRequst;
import com.garvabex.lib.util.AppUpdateManager;
import com.garvabex.lib.util.AppUtil;

public class VersionUpdateController extends Controller {
    private final String TAG = VersionUpdateController.class.getSimpleName();
    private IVController ivController;

    public VersionUpdateController(Context context, IVController ivController) {
        super(context);
        this.ivController = ivController;
    }

    public void verifyVersion() {
        params = new MRequestParams("http://www.docservice.example:8090/docservice/android/GetVerson.ashx");
        reqServer(params, true, MRequst.REQTYPE.POST);
    }

    @Override
    protected void respServer(String result) {
        // Any exception, such as unparsable JSON or a non-numeric version segment, is reported as
        // no update needed.
        try {
            JSONObject object = JSONObject.parseObject(result);
            if (object.containsKey("Code") && object.getString("Code").equals(Constants.SUCCESS)) {
                String resVal = object.getString("ResVa");
                if (ivController != null) {
                    ivController.onChecked(verifyVersion(resVal), resVal);
                }
            } else {
                ivController.onChecked(false, null);
            }
        } catch (Exception e) {
            ivController.onChecked(false, null);
        }
    }

    private boolean verifyVersion(String resVal) {
        JSONObject object = JSONObject.parseObject(resVal);
        String versionLatest = object.getString("VersionCode");
        String versionCurrent = AppUtil.getVersion(context);
        // 按点分的各段数字依次比较，1.10 新于 1.9
        String[] current = versionCurrent.split("\\."), latest = versionLatest.split("\\.");
        // Missing segments count as 0. For example, installed 2.1 against latest 2.1.3 differs at
        // the third segment, 0 against 3, so an update is needed, while 2.0 against 2 ends equal
        // and returns false.
        for (int i = 0; i < Math.max(current.length, latest.length); i++) {
            int c = i < current.length ? Integer.parseInt(current[i]) : 0,
                l = i < latest.length ? Integer.parseInt(latest[i]) : 0;
            if (c != l) {
                return c < l;
            }
        }
        return false;
    }

    public void checkVersion(String resVal) {
        JSONObject object = JSONObject.parseObject(resVal);
        String upContent = object.getString("UpdateContent");
        String upUrl = object.getString("UpdateUrl");

        // No version comparison happens here; the dialog is shown for whatever ResVa is passed in.
        AppUpdateManager manager = new AppUpdateManager(context, upUrl);
        manager.showNoticeDialog(upContent);
    }

    public interface IVController {
        void onChecked(boolean need, String resVal);
    }
}
