package com.belvenor.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread; a task that blocks (such as the activation loop) holds only its
 * own thread.
 */
public enum ThreadUtil {
    INST;

    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "65sdk-worker");
        thread.setDaemon(true);
        return thread;
    });

    public void excute(Runnable runnable) {
        pool.execute(runnable);
    }
}
