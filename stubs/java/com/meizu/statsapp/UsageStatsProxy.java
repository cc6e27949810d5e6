package com.meizu.statsapp;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the usage statistics service: one shared proxy; every report is dropped.
 */
public class UsageStatsProxy {
    private static UsageStatsProxy sInstance;

    public static synchronized UsageStatsProxy getInstance(Context context, boolean online) {
        if (sInstance == null) {
            sInstance = new UsageStatsProxy();
        }
        return sInstance;
    }

    public void onEvent(String eventName, String eventKey, String value) {
    }

    public void onEvent(String eventName, String eventKey, Map<String, String> value) {
    }

    public void onLog(String logName, Map<String, String> value) {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageStop(String pageName) {
    }
}
