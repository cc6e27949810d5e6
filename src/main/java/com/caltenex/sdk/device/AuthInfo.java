/*
 * Process-wide holder for the device and app data that Initializer collects. toMap packs that data
 * into JSON, encrypts it with RsaEncryptor and returns it under the key "asauth", which HttpClient
 * sends as a request header.
 */
package com.caltenex.sdk.device;

import java.util.HashMap;
import java.util.Map;

import com.caltenex.sdk.log.Logger;
import com.caltenex.sdk.log.RsaEncryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于记录DeviceInfo收集到的信息
 */
public final class AuthInfo {

    /**
     * 0 until markReady sets it to 1; Initializer.start fills the fields only while it is 0, so
     * they are collected once per process.
     */
    private int state;

    private String imei;
    private String sdkVersion;
    private String packageName;
    private String appName;
    private String appVersion;
    /**
     * Package-private so Initializer can assign it directly.
     */
    String cuid;

    private AuthInfo() {
        state = 0;
    }

    private static AuthInfo instance = new AuthInfo();

    /**
     * @return 返回实例
     */
    public static AuthInfo getInstance() {
        return instance;
    }

    public final void setImei(String imei) {
        this.imei = imei;
    }

    public final int getState() {
        return state;
    }

    public final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * 标记为就绪状态, 表示已经收集好信息
     */
    public final void markReady() {
        this.state = 1;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 得到的map中asauth为加密后的设备与应用信息
     */
    public final Map toMap() {
        Map map = new HashMap<String, String>();

        JSONObject json = new JSONObject();

        // org.json's put with a null value removes the key, so fields that were never set are left
        // out of the JSON.
        try {
            json.put("cuid", cuid);
            json.put("imei", imei);
            json.put("sdkvn", sdkVersion);
            json.put("pkn", packageName);
            json.put("apn", appName);
            json.put("apvn", appVersion);

        } catch (JSONException e) {
            Logger.error("as-auth json failed");
        }

        // If encryption fails the map has no "asauth" entry, and the caller's get returns null.
        try {
            map.put("asauth", RsaEncryptor.encrypt(json.toString()));
        } catch (Exception e) {
            Logger.error("as-auth encryptIntoBase64 failed");
        }
        return map;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
