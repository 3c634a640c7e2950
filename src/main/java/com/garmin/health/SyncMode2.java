/*
 * Three sync modes as bare constants, with no codes or behavior.
 */
package com.garmin.health;

public enum SyncMode2 {

    STANDARD,

    NEVER_SYNC,

    MUST_SYNC,

}
