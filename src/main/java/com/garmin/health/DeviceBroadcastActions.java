package com.garmin.health;

/**
 * The {@code DeviceBroadcastActions} class consists of character string constants. It defines
 * the following broadcast action string constants:
 * <li>DEVICE_CONNECTING_FAILURE_ACTION
 * <li>DEVICE_CONNECTING_TIMEOUT_ACTION
 * <li>DEVICE_HANDSHAKE_COMPLETED_ACTION
 * <li>DEVICE_DISCONNECTED_ACTION
 * <li>BAD_BLUETOOTH_LE_STATE_ACTION
 *
 */
@Deprecated
public final class DeviceBroadcastActions {

    /**
     * A notification of failure when connecting to a device.
     */
    @Deprecated
    public static final String DEVICE_CONNECTING_FAILURE_ACTION =
            "com.garmin.android.gdi.ACTION_DEVICE_CONNECTING_FAILURE";

    /**
     * A notification of timeout when connecting to a device.
     */
    @Deprecated
    public static final String DEVICE_CONNECTING_TIMEOUT_ACTION =
            "com.garmin.android.gdi.ACTION_DEVICE_CONNECTING_TIMEOUT";

    /**
     * A notification of completion of handshaking when connecting to a device.
     */
    @Deprecated
    public static final String DEVICE_HANDSHAKE_COMPLETED_ACTION =
            "com.garmin.android.gdi.ACTION_DEVICE_HANDSHAKE_COMPLETED";

    /**
     * A notification of disconnection from a device.
     */
    @Deprecated
    public static final String DEVICE_DISCONNECTED_ACTION =
            "com.garmin.android.gdi.ACTION_DEVICE_DISCONNECTED";

    /**
     * As with the other actions, receivers match this value as an exact intent action string. Any
     * change to it stops delivery to existing filters.
     */
    @Deprecated
    public static final String BAD_BLUETOOTH_LE_STATE_ACTION =
            "com.garmin.android.gdi.ACTION_BAD_BLUETOOTH_LE_STATE";
}
