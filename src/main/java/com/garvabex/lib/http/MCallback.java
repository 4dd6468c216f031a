/*
 * Receives the finished response of an MRequst.
 */
package com.garvabex.lib.http;

public interface MCallback<T> {
    void onFinished(MResponse response);

}
