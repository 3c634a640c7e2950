package com.garmin.health;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Helper class for initiating authentication with remote devices for requests or removal
 * of a device from the authentication store.
 */
public class GarminAuthHelper {

    private final LogSupport.Logger log = LogSupport.LoggerFactory.getLogger("GDI#GarminAuthHelper");

    /** The operation succeeded. */
    public static int RESULT_SUCCESS = 0;
    /** The device is known but cannot handle the request. */
    public static int RESULT_PENDING = 1;
    /** The operation failed. */
    public static int RESULT_FAILED = 2;

    private static GarminAuthHelper instance;

    /**
     * Created on first use and shared afterwards.
     */
    public static GarminAuthHelper getInstance() {
        if (GarminAuthHelper.instance == null) {
            GarminAuthHelper.instance = new GarminAuthHelper();
        }
        return GarminAuthHelper.instance;
    }

    /**
     * Attempt to send an authentication message to the specified device
     *
     * @param context the application context
     * @param remoteDeviceMacAddress the device address of interest
     * @param passkey the passkey to send
     * @return result code
     */
    public int setDevicePasskey(@NonNull Context context, @NonNull String remoteDeviceMacAddress, String passkey) {
        // Order matters. A MessageSink capability means success. A known profile without one means
        // pending. Anything else means failure.
        GdiClient services = GdiClient.getInstance(context);
        MessageSink messageSink = services.getCapability(remoteDeviceMacAddress, MessageSink.class);
        if (messageSink != null) {
            messageSink.onMessage(passkey);
            return RESULT_SUCCESS;
        }
        if (services.getDeviceProfile(remoteDeviceMacAddress) != null) {
            return RESULT_PENDING;
        }
        return RESULT_FAILED;
    }

    /**
     * Creates a system-level bond with the specified device if it is not bonded and is connected over GATT.
     *
     * @param context the application context
     * @param remoteDeviceMacAddress the device address of interest
     */
    public void requestSystemBond(@NonNull Context context, @NonNull String remoteDeviceMacAddress) {
        log.debug("changeConnectionToSystemLevelBond: " + remoteDeviceMacAddress);
        // If the Bluetooth service or adapter is unavailable, the method returns without logging.
        BluetoothManager btManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter btAdapter = btManager == null ? null : btManager.getAdapter();
        if (btAdapter != null) {
            // The Android API throws IllegalArgumentException here for a malformed MAC address.
            BluetoothDevice device = btAdapter.getRemoteDevice(remoteDeviceMacAddress);
            // Bonding starts only for an unbonded device that is GATT-connected. A device already
            // bonding or bonded falls to the warning.
            if (device.getBondState() == BluetoothDevice.BOND_NONE && btManager.getConnectionState(device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED) {
                // createBond only starts bonding. Its boolean result is not checked here.
                device.createBond();
            } else {
                log.warn("Device not currently able to add system bonding.");
            }
        }
    }

    /**
     * Attempt to remove an authentication entry for the specified device
     *
     * @param context the application context
     * @param remoteDeviceMacAddress the device address of interest
     * @return result code
     */
    public int unpairDevice(@NonNull Context context, @NonNull String remoteDeviceMacAddress) {
        GdiClient services = GdiClient.getInstance(context);
        MessageSink messageSink = services.getCapability(remoteDeviceMacAddress, MessageSink.class);
        if (messageSink != null) {
            // The outcome follows the same precedence as setDevicePasskey.
            messageSink.onReset2();
            return RESULT_SUCCESS;
        }
        if (services.getDeviceProfile(remoteDeviceMacAddress) != null) {
            return RESULT_PENDING;
        }
        return RESULT_FAILED;
    }
}
