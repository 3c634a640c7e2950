package com.garmin.health;

/**
 * Single-method callback that receives each TaskUpdate.
 */
public interface Observer2 {
    void onUpdate(TaskUpdate taskUpdate);
}
