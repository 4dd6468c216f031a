/*
 * Request parameters built from a URI alone. The other three constructor arguments are passed as
 * null.
 */
package com.garvabex.lib.http;

import org.xutils.http.RequestParams;

public class MRequestParams extends RequestParams {
    public MRequestParams(String uri) {
        super(uri, null, null, null);
    }
}
