/*
 * Entry point of the SDK. init stores the API key and, on its first successful call with an
 * Application context, runs Initializer to collect device and app data. execute wraps the
 * arguments in an ApiRequest and runs a new ApiTask on the shared pool, which reports through the
 * callback. ApiTask answers code -3 until init has completed, so init must be called before
 * execute.
 */
package com.caltenex.sdk;

import android.app.Application;
import android.content.Context;

import com.caltenex.sdk.device.Initializer;
import com.caltenex.sdk.http.ApiRequest;
import com.caltenex.sdk.http.ApiTask;
import com.caltenex.sdk.http.ExecutorProvider;
import com.caltenex.sdk.http.ParamMap;

/**
 * API STORE SDK 入口
 */
public class ApiStore {

    /**
     * Turns false only after Initializer.start returns, so a call rejected by the context checks
     * leaves it true and a later init can try again.
     */
    private static boolean needsInit = true;
    private static String apiKey;

    /**
     * 初始化
     * 
     * @param context      android.app.Application的上下文
     * @param apiKey       apikey
     */
    public static void init(Context context, String apiKey) {
        // Stored before the early return, so every init call replaces the key even though
        // initialization itself runs once.
        ApiStore.apiKey = apiKey;
        if (!needsInit) {
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        if (!(context instanceof Application)) {
            throw new RuntimeException("context must be an Application Context");
        }
        new Initializer(context).start();
        needsInit = false;
    }

    /**
     * 执行请求 异步执行完成后，通过回调的方式通知结果
     * 
     * @param url 地址，不为空
     * @param method Http的请求方式，取值GET或POST
     * @param paramMap 参数集合
     * @param callback 回调方法，不能为空
     */
    public static void execute(String url, String method, ParamMap paramMap,
            ApiCallback callback) {
        ApiRequest request = new ApiRequest(url, method, paramMap, callback);
        ApiTask task = new ApiTask();

        try {
            // executeOnExecutor exists from API level 11; on older platforms the call throws
            // NoSuchMethodError and the task falls back to the platform's default execute.
            task.executeOnExecutor(ExecutorProvider.getExecutor(), new ApiRequest[]{request});
        } catch (NoSuchMethodError e) {
            task.execute(new ApiRequest[]{request});
        }
    }

    public static boolean isInitialized() {
        return !needsInit;
    }

    public static String getApiKey() {
        return apiKey;
    }
}
