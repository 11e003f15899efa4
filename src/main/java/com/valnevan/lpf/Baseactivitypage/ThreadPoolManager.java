/*
 * Process-wide singleton, created eagerly when the class loads, that wraps one cached thread pool.
 * executeTask hands each runnable to a reused or newly created worker thread.
 */
package com.valnevan.lpf.Baseactivitypage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private ExecutorService service;
    private final static ThreadPoolManager manager = new ThreadPoolManager();

    private ThreadPoolManager() {
        service = Executors.newCachedThreadPool();
    }

    public static ThreadPoolManager getInstance() {
        return manager;
    }

    public void executeTask(Runnable runnable) {
        service.execute(runnable);
    }
}
