package com.garmin.health;

/**
 * Sync mode the device asks for in its sync request: started by the user, run without showing
 * progress, or showing progress only when there is something to transfer.
 */
public enum SyncOption {
    MANUAL,
    INVISIBLE,
    VISIBLE_AS_NEEDED
}
