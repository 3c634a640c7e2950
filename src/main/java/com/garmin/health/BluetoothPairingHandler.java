package com.garmin.health;

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate;

public interface BluetoothPairingHandler {
    void removePairing(@nx.l_2 BluetoothDeviceCandidate candidate);

    void reset();

    void btcPair(@nx.l_2 BluetoothDeviceCandidate candidate, @nx.m_2 DeviceEventListener3 listener);

    void blePair(@nx.l_2 BluetoothDeviceCandidate candidate, boolean enabled, @nx.m_2 DeviceEventListener3 listener);

    void addListener(@nx.l_2 DeviceEventListener3 listener);

    void startProbe(@nx.l_2 String address, @nx.l_2 ProbeCallback callback);

    boolean isPaired(@nx.l_2 String address);

    void forget(@nx.l_2 BluetoothDeviceCandidate candidate);

    void removeListener(@nx.l_2 DeviceEventListener3 listener);

    void removeDevice(@nx.l_2 String address);

    boolean hasDevice(@nx.l_2 String address);

    void clearDevice(@nx.l_2 String address);

    final class BluetoothPairingHandlerDefaults {
        public static void btcPair(BluetoothPairingHandler handler, BluetoothDeviceCandidate candidate, DeviceEventListener3 listener, int mask, Object target) {
            // A non-null target marks a super call, which this path cannot serve, so it throws.
            if (target != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: btcPair");
            }
            // Bit value 2 marks listener, the second parameter, as omitted, so it defaults to
            // null.
            if ((mask & 2) != 0) {
                listener = null;
            }
            handler.btcPair(candidate, listener);
        }

        public static void blePair(BluetoothPairingHandler handler, BluetoothDeviceCandidate candidate, boolean enabled, DeviceEventListener3 listener, int mask, Object target) {
            if (target != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: blePair");
            }
            // Here listener follows candidate and enabled, so its omitted flag is bit value 4.
            if ((mask & 4) != 0) {
                listener = null;
            }
            handler.blePair(candidate, enabled, listener);
        }
    }
}
