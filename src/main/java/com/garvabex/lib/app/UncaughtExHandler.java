/*
 * Process-wide crash logger that installs itself as the default uncaught exception handler. init
 * saves whatever handler was installed before and, after this handler writes a stack trace file,
 * chains to it. A second init sees this handler already installed and keeps the earlier saved
 * handler instead of saving itself, which would make the chain call back into itself.
 */
package com.garvabex.lib.app;

import com.garvabex.lib.util.CommonUtil;

import org.xutils.x;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：把异常堆栈写入日志文件，写完后交给原来的处理器
 */
public class UncaughtExHandler implements Thread.UncaughtExceptionHandler {
    private static final UncaughtExHandler instance = new UncaughtExHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    private UncaughtExHandler() {
    }

    public static UncaughtExHandler getInstance() {
        return instance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * 日志目录：应用私有目录下的 crash
     */
    public static File getLogDir() {
        return new File(x.app().getFilesDir(), "crash");
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        writeLog(ex, new CrashCallBack() {
            @Override
            public void onLogWriteFinished() {
                // When nothing was installed before init, nothing more is called after the log is
                // written.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

    /**
     * Writing happens synchronously on the crashing thread; an IOException is only printed and the
     * callback still runs, so the saved handler is reached even when no log could be written.
     */
    private void writeLog(Throwable ex, CrashCallBack callBack) {
        File dir = getLogDir();
        dir.mkdirs();
        // The millisecond pattern gives crashes in different milliseconds distinct file names.
        String time = CommonUtil.getFormatTime(System.currentTimeMillis(), "yyyyMMdd-HHmmss-SSS");
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")))) {
            ex.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        callBack.onLogWriteFinished();
    }
}
