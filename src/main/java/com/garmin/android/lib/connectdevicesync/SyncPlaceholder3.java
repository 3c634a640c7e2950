package com.garmin.android.lib.connectdevicesync;

/**
 * Empty placeholder class.
 */
public final class SyncPlaceholder3 {
}
