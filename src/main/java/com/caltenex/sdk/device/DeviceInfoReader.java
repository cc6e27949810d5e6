/*
 * Reads the device ID, package name, app label and version name from the Android system services.
 * Each method returns an empty string when its lookup throws the exception it catches.
 */
package com.caltenex.sdk.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;

import com.caltenex.sdk.log.Logger;

/**
 * 读取设备信息
 */
final class DeviceInfoReader {

    private TelephonyManager telephonyManager;
    Context context;

    protected DeviceInfoReader(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.context = context;
    }

    final protected String readDeviceId() {

        // getDeviceId itself may return null, which is passed through; only the missing-permission
        // SecurityException leaves the empty string.
        String id = "";
        try {
            id = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // 若要访问设备 ID，请在 AndroidManifest.xml 中包括
            // android.permission.READ_PHONE_STATE
        }
        return id;
    }

    final protected String readPackageName() {
        String packageName = "";
        try {
            // Looks up the app's own package, so the result is normally just
            // context.getPackageName().
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    0);
            packageName = packageInfo.packageName;
        } catch (NameNotFoundException e) {
            Logger.error("PackageManager.NameNotFoundException");
        }
        return packageName;
    }

    final protected String readAppLabel() {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // If readPackageName fell back to an empty string, this lookup throws
            // NameNotFoundException and the label also stays empty.
            ApplicationInfo ai = packageManager.getApplicationInfo(
                    readPackageName(),
                    0);
            appName = (String) packageManager.getApplicationLabel(ai);
        } catch (NameNotFoundException e) {
            Logger.error("PackageManager.NameNotFoundException");
        }
        return appName;
    }

    final protected String readVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    0);
            // versionName is null when the manifest does not set one; Initializer skips null and
            // empty values.
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            Logger.error("PackageManager.NameNotFoundException");
        }
        return versionName;
    }
}
