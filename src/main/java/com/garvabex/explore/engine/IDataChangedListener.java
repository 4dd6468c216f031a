/*
 * Callback that RecursiveFileObserver runs after it adds or removes a file entry.
 */
package com.garvabex.explore.engine;

public interface IDataChangedListener {
    void onChanged();
}
