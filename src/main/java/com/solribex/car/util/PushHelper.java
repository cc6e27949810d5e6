package com.solribex.car.util;

import android.content.Context;
import android.os.Build;

import com.common.device.id.util.DeviceIdProvider;

import java.util.Collections;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Registers this device with the push service: alias = the device id, one tag for the Android
 * version. The result comes back through TagAliasCallbackHolder.
 */
public class PushHelper {
    private static final String TAG = "PushHelper";

    public static void register(Context context) {
        JPushInterface.init(context);
        JPushInterface.setAliasAndTags(context, DeviceIdProvider.getCuid(context),
                Collections.singleton("sdk" + Build.VERSION.SDK_INT), TagAliasCallbackHolder.getInstance());
    }

    static void onTagAliasResult(int code, String alias, Set<String> tags) {
        LogUtil.info(TAG, "tag/alias result " + code + ", alias " + alias + ", tags " + tags);
    }
}
