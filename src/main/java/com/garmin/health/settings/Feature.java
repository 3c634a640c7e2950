package com.garmin.health.settings;

import com.garmin.health.utilities.ProguardIgnore;

/**
 * Capabilities a device may report. Inserting a constant shifts the ordinals of all later ones, so
 * new constants belong at the end.
 */
@ProguardIgnore
public enum Feature
{
    /** Denotes support for notifications. */
    NOTIFICATIONS,
    /** Denotes support for data logging. */
    DATA_LOGGING,
    /** Denotes support for Connect IQ application launching. */
    CONNECT_IQ_APP_LAUNCH,
    /** Denotes support for on demand battery level queries. */
    ON_DEMAND_BATTERY_PERCENTAGE,
    /** Device supports utilizing enhanced sleep data */
    ENHANCED_SLEEP,
    /** Device supports a persistent connection */
    PERSISTENT_CONNECTION,
    /** Device supports Connect IQ Application Management */
    CONNECT_IQ_APP_MANAGEMENT,
    /** Device supports Gym mode */
    GYM_MODE,
    /** Device supports S2 HSA sync */
    S2_HSA_SYNC,
    /** This device supports real-time settings*/
    REAL_TIME_SETTINGS
}
