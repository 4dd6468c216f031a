/*
 * Sorts a FileBean list newest first by modify time on a new thread while holding the list's lock.
 * It then calls the optional IDSEngine callback.
 */
package com.garvabex.explore.engine;

import com.garvabex.explore.entity.FileBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @desc 数据排序引擎
 */
public class DataSortEngine {

    private IDSEngine idsEngine;

    public interface IDSEngine {
        void onSorted();
    }


    /**
     * Without a callback, sort still runs but nobody is told when it ends.
     */
    public DataSortEngine(){

    }

    public DataSortEngine(IDSEngine idsEngine) {
        this.idsEngine = idsEngine;
    }

    public void sort(final List<FileBean> list) {
        // A null list, or one with fewer than two entries, returns at once without starting a
        // thread and without calling onSorted.
        if (list == null) return;
        if (list.size() < 2) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sets a process-wide system property each time, before sorting.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                // The list is sorted in place off the calling thread, holding its lock so that
                // no other thread changes it meanwhile.
                synchronized (list) {
                    Collections.sort(list, new FileComparator());
                }

                if (idsEngine != null) {
                    idsEngine.onSorted();
                }
            }
        }).start();
    }

    public class FileComparator implements Comparator<FileBean> {
        @Override
        public int compare(FileBean o1, FileBean o2) {
            // Orders by descending modify time. Times 200 and 100 give -1, so the file with 200
            // comes first, and equal times give 0.
            return o1.getFileModifyTime() > o2.getFileModifyTime() ? -1 :
                    o1.getFileModifyTime() == o2.getFileModifyTime()? 0 : 1;
        }
    }
}
