/*
 * Mutable request outcome with an untyped Object result; a new instance starts with the success
 * flag false and the result and error fields null.
 */
package com.garvabex.lib.http;

/**
 * 请求的结果：是否成功、返回的数据与错误信息
 */
public class MResponse {
    private boolean suc;
    private Object result;
    private String errCode;
    private String errMsg;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
