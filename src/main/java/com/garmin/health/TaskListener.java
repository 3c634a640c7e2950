package com.garmin.health;

/**
 * Single-method callback that receives each TaskEvent.
 */
public interface TaskListener {
    void onEvent(TaskEvent taskEvent);
}
