/*
 * Declares pairing operations on a BluetoothDeviceCandidate or an address string, connection
 * listener registration and address queries, plus a helper class that supplies default arguments
 * for btcPair and blePair. Each helper takes a bit mask in which a set bit marks an argument the
 * caller left out. The only argument given a default is the listener, which becomes null, and the
 * call then goes to the handler's own method. A non-null target is rejected with
 * UnsupportedOperationException before anything else runs.
 */
package com.garmin.health;

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate;

public interface BluetoothPairingHandler {
    void removePairing(@org.jetbrains.annotations.NotNull BluetoothDeviceCandidate candidate);

    void reset();

    void btcPair(@org.jetbrains.annotations.NotNull BluetoothDeviceCandidate candidate, @org.jetbrains.annotations.Nullable ConnectionEventCallback listener);

    void blePair(@org.jetbrains.annotations.NotNull BluetoothDeviceCandidate candidate, boolean enabled, @org.jetbrains.annotations.Nullable ConnectionEventCallback listener);

    void addListener(@org.jetbrains.annotations.NotNull ConnectionEventCallback listener);

    void probeDevice(@org.jetbrains.annotations.NotNull String address, @org.jetbrains.annotations.NotNull ProbeCallback callback);

    boolean isPaired(@org.jetbrains.annotations.NotNull String address);

    void startConnection(@org.jetbrains.annotations.NotNull BluetoothDeviceCandidate candidate);

    void removeListener(@org.jetbrains.annotations.NotNull ConnectionEventCallback listener);

    void removeDevice(@org.jetbrains.annotations.NotNull String address);

    boolean hasDevice(@org.jetbrains.annotations.NotNull String address);

    void clearDevice(@org.jetbrains.annotations.NotNull String address);

    final class BluetoothPairingHandlerDefaults {
        public static void btcPair(BluetoothPairingHandler handler, BluetoothDeviceCandidate candidate, ConnectionEventCallback listener, int mask, Object target) {
            if (target != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: btcPair");
            }
            // Bit 2 stands for listener, the second parameter after candidate, so mask 2 discards
            // any listener passed in, while mask 0 keeps it.
            if ((mask & 2) != 0) {
                listener = null;
            }
            handler.btcPair(candidate, listener);
        }

        public static void blePair(BluetoothPairingHandler handler, BluetoothDeviceCandidate candidate, boolean enabled, ConnectionEventCallback listener, int mask, Object target) {
            if (target != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: blePair");
            }
            // Here listener is the third parameter, after candidate and enabled, so its bit is 4:
            // masks 4 and 6 drop it, and mask 2 does not.
            if ((mask & 4) != 0) {
                listener = null;
            }
            handler.blePair(candidate, enabled, listener);
        }
    }
}
