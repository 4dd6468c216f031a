/*
 * Moves the file lists between FileBean lists and JSON strings kept in shared preferences. exToStr
 * serializes one list on a new thread and stores it under a key picked by file type. exToList
 * parses four cached strings on a new thread and feeds the beans into RecursiveFileObserver's
 * shared static lists. It then waits two seconds and calls IEECallbck. Both methods return before
 * their work is done, so callers learn of completion only through the callback or by reading the
 * lists later.
 */
package com.garvabex.explore.engine;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvabex.explore.entity.FileBean;
import com.garvabex.explore.util.Constants;
import com.garvabex.lib.util.SharedPreferenceHelper;

import java.io.File;
import java.util.List;

public class DataExchangeEngine {
    private IEECallbck callbck;
    private SharedPreferenceHelper helper;

    public DataExchangeEngine(Context context, IEECallbck iee) {
        this.callbck = iee;
        helper = SharedPreferenceHelper.getInstance(context);
    }

    /**
     * Each bean becomes an object with five keys, which addCache reads back by the same names. A
     * file_type that matches none of the four cases builds the array but stores nothing.
     */
    public void exToStr(final List<FileBean> list, final Constants.FILE_TYPE file_type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray jsonArray = new JSONArray();
                // Uses the same lock that RecursiveFileObserver.add/remove and DataSortEngine
                // hold, so the JSON is a consistent snapshot even while the scan or observers
                // change the list.
                synchronized (list) {
                    for (FileBean fileBean : list) {
                        JSONObject json = new JSONObject();
                        json.put("file_name", fileBean.getFileName());
                        json.put("file_size", fileBean.getFileSize());
                        json.put("file_path", fileBean.getFilePath());
                        json.put("file_type", fileBean.getFileType());
                        json.put("file_modify_time", fileBean.getFileModifyTime());

                        jsonArray.add(json);
                    }
                }

                switch (file_type) {
                    case DOC:
                        helper.setString("DOC_FILES", jsonArray.toJSONString());
                        break;
                    case PDF:
                        helper.setString("PDF_FILES", jsonArray.toJSONString());
                        break;
                    case TXT:
                        helper.setString("TXT_FILES", jsonArray.toJSONString());
                        break;
                    case PPT:
                        helper.setString("PPT_FILES", jsonArray.toJSONString());
                        break;
                }
            }
        }).start();
    }

    /**
     * The synchronized modifier holds this engine's lock only while the thread is created and
     * started, not while the strings are parsed.
     */
    public synchronized void exToList(final String docStr, final String pdfStr, final String txtStr,
                                      final String pptStr) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The four types are loaded in a fixed order into their matching static lists.
                addCache(docStr, Constants.FILE_TYPE.DOC);
                addCache(pdfStr, Constants.FILE_TYPE.PDF);
                addCache(txtStr, Constants.FILE_TYPE.TXT);
                addCache(pptStr, Constants.FILE_TYPE.PPT);

                // If the sleep is interrupted, the stack trace is printed and the callback still
                // runs.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The callback runs on this background thread, not on the thread that called
                // exToList.
                callbck.onExchangeComplete();
            }
        }).start();
    }

    /**
     * Parses one cached JSON array and adds a FileBean for each entry whose file still exists on
     * disk. Null or empty input yields an empty array, so nothing is added.
     */
    private void addCache(String string, Constants.FILE_TYPE file_type) {
        JSONArray jsonArray;
        if (string != null && !string.equals("")) {
            jsonArray = JSONArray.parseArray(string);
        } else {
            jsonArray = new JSONArray();
        }

        for (int index = 0; index < jsonArray.size(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            FileBean fileBean = new FileBean();

            fileBean.setFileName(jsonObject.getString("file_name"));
            fileBean.setFileSize(jsonObject.getString("file_size"));
            fileBean.setFileModifyTime(jsonObject.getLong("file_modify_time"));
            fileBean.setFilePath(jsonObject.getString("file_path"));
            fileBean.setFileType(jsonObject.getString("file_type"));
            // Beans restored from cache always start unchecked, whatever their earlier state was.
            fileBean.setChecked(false);

            // Entries whose path no longer exists are dropped. For example, a cached PDF deleted
            // since the last run is not restored.
            File file = new File(fileBean.getFilePath());
            if (file.exists()) {
                switch (file_type) {
                    case DOC:
                        // Goes through RecursiveFileObserver.add, so a cached entry whose name,
                        // size, type and time match an entry already found by a scan is skipped.
                        RecursiveFileObserver.add(RecursiveFileObserver.docFiles, fileBean);
                        break;
                    case PDF:
                        RecursiveFileObserver.add(RecursiveFileObserver.pdfFiles, fileBean);
                        break;
                    case TXT:
                        RecursiveFileObserver.add(RecursiveFileObserver.txtFiles, fileBean);
                        break;
                    case PPT:
                        RecursiveFileObserver.add(RecursiveFileObserver.pptFiles, fileBean);
                        RecursiveFileObserver.pptFiles.add(fileBean);
                        break;
                }
            }
        }
    }

    public interface IEECallbck {
        void onExchangeComplete();
    }
}
