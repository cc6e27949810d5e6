/*
 * Immutable bundle of one call's URL, method, parameters and callback, built by ApiStore.execute
 * and read by ApiTask. The constructor checks nothing, so ApiTask handles a null method or null
 * parameters itself.
 */
package com.caltenex.sdk.http;

import com.caltenex.sdk.ApiCallback;

/**
 * 包装一次请求的对象
 */
public final class ApiRequest {

    private String url;
    private String method;
    private ParamMap paramMap;
    private ApiCallback callback;

    public ApiRequest(String url, String method, ParamMap paramMap, ApiCallback callback) {
        this.url = url;
        this.method = method;
        this.paramMap = paramMap;
        this.callback = callback;
    }

    public final String getUrl() {
        return url;
    }

    public final String getMethod() {
        return method;
    }

    public final ParamMap getParams() {
        return paramMap;
    }

    public final ApiCallback getCallback() {
        return callback;
    }
}
