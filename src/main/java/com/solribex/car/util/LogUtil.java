/*
 * Both logging methods have empty bodies, so calls to them have no effect.
 */
package com.solribex.car.util;

public class LogUtil {

    public static void info(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }
}
