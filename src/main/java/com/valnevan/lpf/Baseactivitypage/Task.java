package com.valnevan.lpf.Baseactivitypage;

/**
 * A unit of work for ThreadPoolManager, tagged with an id.
 */
public abstract class Task implements Runnable {
    private final int id;

    public Task(int id) {
        this.id = id;
    }
}
