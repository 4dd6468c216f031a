/*
 * Implements MRequst with the xUtils HTTP client. Each GET or POST first calls regCallback, which
 * resets the response and error fields and installs a new CancellableCallback. The xUtils
 * callbacks fill the shared MResponse, and onFinished copies the error code and message into it
 * and passes it to the caller's MCallback. All of this state lives in instance fields, so starting
 * a second request on the same object replaces the response and the callback of the first one.
 */
package com.garvabex.lib.http;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.x;

public class MHttpRequest extends MRequst {
    private static final String TAG = MHttpRequest.class.getSimpleName();

    public MHttpRequest(){
        mResponse = new MResponse();
    }

    @Override
    protected void postRequest(MRequestParams params) {
        regCallback(params);
        x.http().post(params, cancellableCallback);

    }

    @Override
    protected void getRequest(MRequestParams params) {
        regCallback(params);
        x.http().get(params, cancellableCallback);
    }

    /**
     * 注册请求回调
     */
    private void regCallback(final MRequestParams params) {
        // 每次请求都从空的结果开始，不带上一次的结果与错误
        mResponse = new MResponse();
        mErrCode = null;
        mErrMsg = null;

        // 60*60*2 gives 7200 as the cache max age for this request.
        params.setCacheMaxAge(60*60*2);//http存储时间缓存
        //1 创建回调对象
        cancellableCallback = new CancellableCallback() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body leaves the response unchanged. Because the error fields
                // stay null, the caller then gets neither a result nor an error code.
                if (null != result && !"".equals(result)) {
                    //2 将结果封装为Response对象
                    mResponse.setResult(result);
                    mResponse.setSuc(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures get code 2502 and cancellations 2503. Both show the same message asking
                // the user to check the network.
                mErrCode = "2502";
                mErrMsg = "网络请求失败，请检查网络连接";
                mResponse.setSuc(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mErrCode = "2503";
                mErrMsg = "网络请求失败，请检查网络连接";
                mResponse.setSuc(false);
            }

            @Override
            public void onFinished() {
                //3 设置错误代码等属性
                mResponse.setErrCode(mErrCode);
                mResponse.setErrMsg(mErrMsg);

                //4 调用回调函数，通知调用网络请求调用者处理数据
                if (null != mCallback) {
                    mCallback.onFinished(mResponse);
                }
            }
        };
    }

    /**
     * 分发各种异常种类
     * @param field 属性信息
     * @param exceptionInfo 异常信息
     */
    private void exceptionDispatcher(final MRequestParams field,String exceptionInfo) {
        String param = "";
        for(KeyValue p : field.getStringParams()){
            param += p;
        }
    }
}
