/*
 * Fills the AuthInfo singleton from DeviceInfo during ApiStore.init. The constructor must run
 * first: it loads DeviceInfo and hands the context to NetworkUtils, and only then can start copy
 * the cached values. start does nothing once AuthInfo is marked ready.
 */
package com.caltenex.sdk.device;

import android.content.Context;
import android.text.TextUtils;

import com.common.device.id.util.DeviceIdProvider;
import com.caltenex.sdk.log.Logger;

/**
 * 负责SDK的初始化 在用户调用init()方法后被调用
 */
public final class Initializer {

    private Context context;

    /**
     * Instantiates a new Initializer.
     *
     * @param context the context
     */
    public Initializer(Context context) {
        this.context = context;
        // Reads every device and app value now, so the getters used in start are already filled.
        DeviceInfo.initialize(context);
        NetworkUtils.context = context;
    }

    /**
     * Start.
     */
    public final void start() {

        if (AuthInfo.getInstance().getState() == 0) {

            String cuid = DeviceIdProvider.getCuid(context);
            AuthInfo.getInstance().cuid = cuid;
            Logger.info("cud: " + cuid);

            // The IMEI is copied even if it is empty or null, while the next three values are
            // copied only when they are non-empty.
            AuthInfo.getInstance().setImei(DeviceInfo.getDeviceId());

            String packageName = DeviceInfo.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                AuthInfo.getInstance().setPackageName(packageName);
            }

            String appName = DeviceInfo.getAppLabel();
            if (!TextUtils.isEmpty(appName)) {
                AuthInfo.getInstance().setAppName(appName);
            }

            String appVersion = DeviceInfo.getVersionName();
            if (!TextUtils.isEmpty(appVersion)) {
                AuthInfo.getInstance().setAppVersion(appVersion);
            }

            String sdkVersion = "1.0.4"; // SDK_VERSION
            AuthInfo.getInstance().setSdkVersion(sdkVersion);

            // Marking ready sets state to 1, so a later start skips all of this.
            AuthInfo.getInstance().markReady();
        }
    }
}
