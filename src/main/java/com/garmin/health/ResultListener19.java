package com.garmin.health;

public interface ResultListener19 {
    /**
     * Receives one BodyBatteryTrueUpReconstructionMessage per onResult call.
     */
    void onResult(BodyBatteryTrueUpReconstructionMessage msg);
}
