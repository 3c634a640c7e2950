/*
 * Callback that receives a SyncResult2 through its single method.
 */
package com.garmin.health;

public interface ResponseListener6 {
    void handleResult(SyncResult2 result);
}
