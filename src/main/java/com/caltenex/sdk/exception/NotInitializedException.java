/*
 * ApiTask throws this until ApiStore.init has completed; it is reported as code -3.
 */
package com.caltenex.sdk.exception;

/**
 * 初始化失败
 */
public final class NotInitializedException extends Exception {

    public NotInitializedException() {
        super("ApiStoreSDK not initilize");
    }
}
