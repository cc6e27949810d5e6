/*
 * ApiTask throws this when the network check fails and reports it as code -1.
 */
package com.caltenex.sdk.exception;

/**
 * 因为网络错误而引起的异常
 */
public final class NetworkUnavailableException extends Exception {

    public NetworkUnavailableException() {
        super("Network not avalible, please check your connection.");
    }
}
