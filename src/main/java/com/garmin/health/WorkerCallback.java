/*
 * Callback that receives one AfeSelfCalDataMessage for each onResult call.
 */
package com.garmin.health;

public interface WorkerCallback {
    void onResult(AfeSelfCalDataMessage data);
}
