package com.caltenex.sdk;

/**
 * 调试开关
 * 整个框架使用同一个switch
 */
public final class DebugConfig {

    // 默认false
    public static boolean debug = false;
}
