/*
 * Base for string request callbacks that records cancel() in a volatile flag, so isCancelled sees
 * the latest value from any thread.
 */
package com.garvabex.lib.http;

import org.xutils.common.Callback;

/**
 * 可取消的请求回调：xUtils 把实现 Cancelable 的回调当作请求的取消句柄，
 * cancel() 之后请求停止并回调 onCancelled。
 */
public abstract class CancellableCallback implements Callback.CommonCallback<String>, Callback.Cancelable {
    private volatile boolean cancelled;

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
