/*
 * Callback interface whose single method receives a PayloadData.
 */
package com.garmin.health;

public interface PayloadCallback {
    void onPayload(PayloadData payload);
}
