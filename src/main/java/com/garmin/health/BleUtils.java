package com.garmin.health;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class BleUtils {

    public static final String TAG_PREFIX = "BLE#";

    /**
     * Produce a log message 'tag' that includes a custom tag and an object instance.
     * @param objTag custom tag
     * @param obj object instance
     * @param macAddress an optional MAC address
     * @return the log tag
     */
    public static String formatLogTag(@NonNull final String objTag, @NonNull final Object obj, @Nullable final String macAddress) {
        // hashCode is widened to long before hex formatting, so a negative hash prints
        // sign-extended: 255 gives "BLE#Tag@ff" and -1 gives "BLE#Tag@ffffffffffffffff".
        StringBuilder logTag = new StringBuilder(TAG_PREFIX).append(objTag).append("@").append(Long.toHexString(obj.hashCode()));
        // Null and empty addresses are both left out of the tag.
        if (!TextUtils.isEmpty(macAddress)) {
            logTag.append(" [").append(macAddress).append("]");
        }
        return logTag.toString();
    }

    /**
     * Get a {@link BluetoothAdapter}
     * @return a {@link BluetoothAdapter} instance
     */
    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothAdapter adapter;
        BluetoothManager manager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Falls back to the default adapter when the Bluetooth service is unavailable; that
        // adapter is null on a device without Bluetooth.
        if (manager != null) {
            adapter = manager.getAdapter();
        } else {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return adapter;
    }

    /**
     * Prevent instantiation of this class since all methods are static.
     */
    private BleUtils() {
    }
}
