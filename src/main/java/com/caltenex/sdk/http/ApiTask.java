/*
 * Runs one ApiRequest off the main thread and delivers the outcome on it. doInBackground checks
 * preconditions, normalizes the method and calls HttpClient. Any failure becomes an ApiResult with
 * a negative or zero code. onPostExecute picks onError or onResponse from that result and always
 * ends with onFinish.
 */
package com.caltenex.sdk.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.caltenex.sdk.ApiStore;
import com.caltenex.sdk.device.NetworkUtils;
import com.caltenex.sdk.exception.ApiKeyMissingException;
import com.caltenex.sdk.exception.NetworkUnavailableException;
import com.caltenex.sdk.exception.NotInitializedException;

import java.net.HttpURLConnection;

/**
 * 执行请求的任务, 一个请求生成一个单独的ApiTask
 */
public final class ApiTask extends AsyncTask {

    /**
     * Set in doRequest on the worker thread and read in onPostExecute; AsyncTask makes fields
     * written in doInBackground visible in onPostExecute.
     */
    ApiRequest request;

    /**
     * Checks run in order: argument count, then init, then network, then key. So an uninitialized
     * SDK reports -3 even when it is offline.
     */
    private ApiResult doRequest(ApiRequest... requests) {

        ApiResult result;
        try {

            //参数检查
            if (requests.length != 1) {

                throw new IllegalArgumentException();
            }

            this.request = requests[0];

            //检查初始化
            if (!ApiStore.isInitialized()) {
                throw new NotInitializedException();
            }

            //检查网络
            if (!NetworkUtils.isNetworkAvailable()) {
                throw new NetworkUnavailableException();
            }

            if (TextUtils.isEmpty(ApiStore.getApiKey())) {
                throw new ApiKeyMissingException();
            }
            //提取请求信息
            String url = this.request.getUrl();
            String method = this.request.getMethod();
            // Copies into a fresh map so HttpClient always gets a non-null map and the caller's
            // ParamMap is never changed.
            ParamMap requestParams = new ParamMap();
            ParamMap pm = this.request.getParams();
            if (pm != null) {
                requestParams.putAll(pm);
            }
            if (method == null) {
                method = "POST";
            }
            //防止乱写了大小写
            method = method.toUpperCase();
            // For example "get" becomes "GET", while "put", "PATCH" or null become "POST".
            if (!method.equals("GET") && !method.equals("POST")) {
                method = "POST";
            }

            //执行请求
            result = HttpClient.request(url, method, requestParams);

        } catch (NetworkUnavailableException e) {
            //网络不可用的错误代码为-1
            result = new ApiResult(-1, "", e);
        } catch (ApiKeyMissingException e) {
            result = new ApiResult(-2, "", e);
        } catch (NotInitializedException e) {
            result = new ApiResult(-3, "", e);
        } catch (IllegalArgumentException e) {
            //参数检查 当执行本方法的参数不为1时 exe code = -4
            result = new ApiResult(-4, "", e);
        } catch (Exception e) {
            //catch all exception thrown from HttpClient
            //httpclient的错误代码为0
            result = new ApiResult(0, "", e);
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... paramsObjs) {
        // The cast works because ApiStore.execute passes an explicit ApiRequest[] array rather
        // than a varargs-built Object[].
        return this.doRequest((ApiRequest[]) paramsObjs);
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onProgressUpdate(Object... progresses) {
    }

    @Override
    protected final void onPostExecute(Object result) {

        ApiResult apiResult = (ApiResult) result;
        // request stays null when doRequest failed the length check, so that path reaches no
        // callback.
        if (request == null || request.getCallback() == null) {
            apiResult = new ApiResult("callBack is null");
            // Without a callback the result has nowhere to go.
            return;
        }

        try {
            // Any exception counts as an error even with code 200. For example, an IOException
            // during a 200 response still goes to onError.
            if (apiResult.getCode() != HttpURLConnection.HTTP_OK || apiResult.getException() != null) {
                request.getCallback().onError(
                        apiResult.getCode(),
                        apiResult.getBody(),
                        apiResult.getException());
            } else {
                request.getCallback().onResponse(apiResult.getCode(),
                        apiResult.getBody());
            }
        } finally {
            // In a finally block, so onFinish runs even if onError or onResponse throws.
            request.getCallback().onFinish();
        }
    }
}
