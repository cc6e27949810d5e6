/*
 * Reports whether the device has a connected active network, returning false when there is none;
 * the static context must be set before isNetworkAvailable is called.
 */
package com.caltenex.sdk.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查, context 由 Initializer 设置
 */
public final class NetworkUtils {

    public static Context context;

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no default network exists, so the null test comes
        // before isConnected.
        return info != null && info.isConnected();
    }
}
