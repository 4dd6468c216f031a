/*
 * Abstract base for HTTP requests. request records the caller's callback and then dispatches on
 * REQTYPE to postRequest or getRequest, which subclasses implement. The subclasses also create
 * cancellableCallback. That field is set only once a request has been sent, so cancel before the
 * first request would fail on a null reference.
 */
package com.garvabex.lib.http;

/**
 * 发起请求的类,其内部封装了callback，response两个实例
 */
public abstract class MRequst {
    private final String TAG = MRequst.class.getSimpleName();//日志标识符
    protected MResponse mResponse = new MResponse(); //响应实体
    protected boolean isCache = true;//是否缓存
    protected CancellableCallback cancellableCallback;//请求回调对象
    protected MCallback<String> mCallback; //请求回调对象

    public enum REQTYPE{
        GET, POST
    };

    //错误代码字符串
    protected String mErrCode;
    //错误信息字符串
    protected String mErrMsg;

    /**
     * 基于xutils框架发起http请求
     *
     * @param params 请求参数
     */
    protected abstract void postRequest(MRequestParams params);
    protected abstract void getRequest(MRequestParams params);

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }
    /**
     * 定义一个请求
     * @param params 请求参数
     * @param callback 请求回调
     */
    public void request(MRequestParams params, MCallback<String> callback, REQTYPE reqtype) {
        // The callback is stored before dispatch because the subclass's completion handler reads
        // mCallback when the request finishes.
        mCallback=callback;

        switch (reqtype){
            case POST:
                postRequest(params);
                break;
            case GET:
                getRequest(params);
                break;
            default:
                break;
        }
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Cancels only the most recent request, because each new request replaces
        // cancellableCallback.
        cancellableCallback.cancel();
    }
}
