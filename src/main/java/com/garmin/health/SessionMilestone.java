package com.garmin.health;

/**
 * Stage reached by a device session (pairing, setup wizard or sync); the names travel as strings
 * and are read back with valueOf.
 */
public enum SessionMilestone {
    STARTED,
    SKIPPED,
    FINISHED_WITH_SUCCESS,
    FINISHED_WITH_FAILURE
}
