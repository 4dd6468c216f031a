/*
 * Callback fired once the crash log has been written.
 */
package com.garvabex.lib.app;

public interface CrashCallBack {

    /**
     * 日志写入完毕
     */
    void onLogWriteFinished();
}
