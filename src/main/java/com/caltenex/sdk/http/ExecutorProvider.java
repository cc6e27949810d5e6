/*
 * Shared pool for ApiTask: it keeps no idle threads past 60 seconds and runs at most five tasks.
 * Because of the SynchronousQueue, a sixth concurrent task is rejected instead of queued.
 */
package com.caltenex.sdk.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池提供器
 */
public final class ExecutorProvider {

    private static ExecutorService executor = new ThreadPoolExecutor(0, 5, 60L, TimeUnit.SECONDS, new SynchronousQueue());

    public static ExecutorService getExecutor() {

        return executor;
    }

}
