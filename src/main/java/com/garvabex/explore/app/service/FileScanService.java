package com.garvabex.explore.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garvabex.explore.engine.DataExchangeEngine;
import com.garvabex.explore.engine.RecursiveFileObserver;
import com.garvabex.explore.util.Constants;
import com.garvabex.lib.util.AppFileUtil;

/**
 * 启动文件扫描服务
 *
 */
public class FileScanService extends Service implements DataExchangeEngine.IEECallbck {
    private RecursiveFileObserver fileObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        startLoadFiles();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The lists the observer collected are handed to the engine only here, one call per file
        // type, so they are converted only when the service is destroyed. This service's
        // completion callback does nothing with the result.
        DataExchangeEngine engine = new DataExchangeEngine(this, this);
        engine.exToStr(RecursiveFileObserver.docFiles, Constants.FILE_TYPE.DOC);
        engine.exToStr(RecursiveFileObserver.pdfFiles, Constants.FILE_TYPE.PDF);
        engine.exToStr(RecursiveFileObserver.txtFiles, Constants.FILE_TYPE.TXT);
        engine.exToStr(RecursiveFileObserver.pptFiles, Constants.FILE_TYPE.PPT);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and works only as a started service.
        return null;
    }
    /*
     * 初始化扫描引擎
     */
    private void startLoadFiles() {
        // Runs from onCreate, so the scan starts once per service instance. Later startService
        // calls reach onStartCommand, which does not rescan.
        fileObserver = RecursiveFileObserver.get();
        fileObserver.notifyFileObserver(AppFileUtil.getSDPath());
    }

    @Override
    public void onExchangeComplete() {

    }
}
