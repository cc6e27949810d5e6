package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service: page resume/pause reports are dropped.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
