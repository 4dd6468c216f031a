package com.garvabex.explore.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.garvabex.explore.R;
import com.garvabex.explore.util.Constants;
import com.garvabex.lib.http.MCallback;
import com.garvabex.lib.http.MHttpRequest;
import com.garvabex.lib.http.MRequestParams;
import com.garvabex.lib.http.MRequst;
import com.garvabex.lib.http.MResponse;
import com.garvabex.lib.view.loading.CircleLoading;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 应用数据加载的类
 *
 */
public class Controller {
    protected Context context;
    protected Handler mHandler;
    private MRequst mRequst;
    protected MRequestParams params;
    protected CircleLoading mCircleView;
    private boolean isNeedExtra;

    public Controller(Context context) {
        this.mRequst = new MHttpRequest();
        // A Handler built without a Looper binds to the constructing thread, so the progress
        // dialog is shown and hidden on that thread. Construct controllers on the main thread.
        this.mHandler = new Handler();
        this.context = context;
    }

    protected void reqServer(MRequestParams mRequestParams, boolean needExtra, MRequst.REQTYPE reqType) {
        // A single field is shared by all requests, so overlapping calls leave the last call's
        // value in force for every pending callback.
        this.isNeedExtra = needExtra;
        Log.e(Constants.TAG, "请求uri=" + mRequestParams.getUri());
        showProgressView();
        mRequst.request(mRequestParams, new MCallback<String>() {
            @Override
            public void onFinished(MResponse mResponse) {
                hideProgressView();
                if (mResponse.isSuc()) {
                    String result = mResponse.getResult().toString();
                    try {
                        // The result is only validated as a JSON object and re-serialized. A
                        // top-level array or plain text shows the error toast and never reaches
                        // respServer.
                        JSONObject jsonObject = new JSONObject(result);
                        respServer(jsonObject.toString());
                    } catch (JSONException e) {
                        Toast.makeText(x.app(), R.string.server_data_error, Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (isNeedExtra) {
                        // Subclasses must cope with "{}" or an error body lacking their keys. The
                        // toast below is shown in either case.
                        respServer(mResponse.getResult() == null ? "{}" : mResponse.getResult().toString());
                    }
                    Toast.makeText(x.app(), R.string.server_data_error, Toast.LENGTH_LONG).show();
                }
            }
        }, reqType);
    }

    /**
     * 请求返回的数据
     *
     * @param result 数据
     */
    protected void respServer(final String result) {
    }

    protected void showProgressView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any earlier dialog is dismissed before it is replaced, so overlapping requests
                // do not leave one open.
                if (mCircleView != null) {
                    mCircleView.dismiss();
                }
                mCircleView = new CircleLoading(context);
                // context must be an Activity. Without window focus the dialog is created but not
                // shown, and hideProgressView still dismisses it.
                if (((Activity) context).hasWindowFocus()) {
                    mCircleView.show();
                }
            }
        });
    }

    protected void hideProgressView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCircleView != null) {
                    mCircleView.dismiss();
                }
            }
        });
    }

    public void cancel() {
        mRequst.cancel();
    }

    protected void print(String message) {
        System.out.println(message);
    }

    /**
     * Both helpers expect a top-level "data" key and return null when it is absent.
     */
    protected JSONArray getArray(String result) {
        return com.alibaba.fastjson.JSONObject.parseObject(result).getJSONArray("data");
    }

    protected com.alibaba.fastjson.JSONObject getObject(String result) {
        return com.alibaba.fastjson.JSONObject.parseObject(result).getJSONObject("data");
    }

}
