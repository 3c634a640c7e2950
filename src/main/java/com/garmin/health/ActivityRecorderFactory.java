/*
 * Picks an ActivityRecorder implementation from a protocol version: V1_0 yields
 * ActivityRecorderV1, and every other version falls through to DefaultActivityRecorder.
 */
package com.garmin.health;

public class ActivityRecorderFactory {
    private ActivityRecorderFactory() {
    }

    public static ActivityRecorder create(FitProtocolConstants.ProtocolVersion version) {
        switch (version) {
            case V1_0:
                return new ActivityRecorderV1();
            default:
                return new DefaultActivityRecorder();
        }
    }
}
