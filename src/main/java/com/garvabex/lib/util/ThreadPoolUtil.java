/*
 * Lazily creates one shared fixed-size thread pool and hands out its ExecutorService for
 * background work.
 */
package com.garvabex.lib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    private ExecutorService mPool;//线程池实例

    private ThreadPoolUtil(){
        // At most three tasks run at once. Any further tasks wait in the pool's queue.
        mPool = Executors.newFixedThreadPool(3);
    }

    private static ThreadPoolUtil mThreadPool;

    /**
     * 获取线程池单例对象
     * @return 线程池单例
     */
    public static ThreadPoolUtil getAsyncPool(){
        if(mThreadPool == null){
            mThreadPool = new ThreadPoolUtil();
        }
        return mThreadPool;
    }

    public ExecutorService getThreadPool(){
        return mPool;
    }
}
