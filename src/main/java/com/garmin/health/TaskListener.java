package com.garmin.health;

/**
 * Single-method callback that receives each finished ListenableTask.
 */
public interface TaskListener<T> {
    void onTaskComplete(ListenableTask<? extends T> task);
}
