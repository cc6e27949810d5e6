/*
 * Static cache of the values DeviceInfoReader returns, filled once by initialize and read back by
 * Initializer through the getters. Each getter returns null until initialize has run.
 */
package com.caltenex.sdk.device;

import android.content.Context;
import android.text.TextUtils;

import com.caltenex.sdk.ApiStore;
import com.caltenex.sdk.exception.ApiKeyMissingException;

/**
 * 用于读取和保存设备信息
 */
final class DeviceInfo {

    private static DeviceInfoReader reader;
    private static String deviceId;
    private static String packageName;
    private static String appLabel;
    private static String versionName;

    protected static String getDeviceId() {
        return deviceId;
    }

    protected static void initialize(Context context) {

        reader = new DeviceInfoReader(context);
        deviceId = reader.readDeviceId();

        // A missing key is only printed as a stack trace; initialization continues. ApiStore.init
        // stores the key before it creates Initializer, so this sees the key passed to init.
        if (TextUtils.isEmpty(ApiStore.getApiKey())) {
            try {
                throw new ApiKeyMissingException();
            } catch (ApiKeyMissingException e) {
                e.printStackTrace();
            }
        }

        packageName = reader.readPackageName();

        appLabel = reader.readAppLabel();

        versionName = reader.readVersionName();
    }

    protected static String getPackageName() {
        return packageName;
    }

    public static String getAppLabel() {
        return appLabel;
    }

    public static String getVersionName() {
        return versionName;
    }
}
