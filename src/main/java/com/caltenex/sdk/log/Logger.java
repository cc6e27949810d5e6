/*
 * Forwards messages to android.util.Log under the "ApiStoreSDK" tag, but only while
 * DebugConfig.debug is true.
 */
package com.caltenex.sdk.log;

import android.util.Log;

import com.caltenex.sdk.DebugConfig;

/**
 * 日志输出，仅在调试开关打开时输出
 */
public final class Logger {

    public static String TAG = "ApiStoreSDK";

    public static int info(String msg) {
        //设置级别进行相应的输出
        if (DebugConfig.debug) {
            return Log.i(TAG, msg);
        }
        // -1 signals that nothing was logged; otherwise the caller gets Log's own return value.
        return -1;
    }

    public static int warn(String msg) {
        //设置级别进行相应的输出
        if (DebugConfig.debug) {
            return Log.w(TAG, msg);
        }
        return -1;
    }

    public static int error(String msg) {
        //设置级别进行相应的输出
        if (DebugConfig.debug) {
            return Log.e(TAG, msg);
        }
        return -1;
    }
}
