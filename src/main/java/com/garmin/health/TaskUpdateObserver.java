/*
 * Observer handed a TaskUpdate through its single onUpdate method.
 */
package com.garmin.health;

public interface TaskUpdateObserver {
    void onUpdate(TaskUpdate taskUpdate);
}
