package com.garmin.health;

import com.garmin.health.bluetooth.FailureCode;

/**
 * Turns a connection-layer failure into the failure code partners see.
 */
final class FailureCodeMapper {

    private FailureCodeMapper() {}

    /**
     * A code whose name FailureCode also declares keeps that name; any other code is reported
     * as a connection state failure.
     */
    static FailureCode toFailureCode(ConnectionFailureCode code) {
        for (FailureCode failureCode : FailureCode.values()) {
            if (failureCode.name().equals(code.name())) {
                return failureCode;
            }
        }
        return FailureCode.BLE_CONNECTION_STATE_FAILURE;
    }
}
