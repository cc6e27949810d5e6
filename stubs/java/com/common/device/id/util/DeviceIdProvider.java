package com.common.device.id.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for the device id library: a stable id derived from the device's ANDROID_ID.
 */
public final class DeviceIdProvider {

    public static String getCuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString().replace("-", "").toUpperCase();
    }
}
