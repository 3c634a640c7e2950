/*
 * Callback that receives one RallyX10VerificationMessage for each onData call.
 */
package com.garmin.health;

public interface DataCallback {
    void onData(RallyX10VerificationMessage verificationMessage);
}
