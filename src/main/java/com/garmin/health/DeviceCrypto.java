/*
 * Static helpers that encrypt or decrypt a byte array for one device id by delegating to
 * DeviceCipher.
 */
package com.garmin.health;

public class DeviceCrypto {

    public static byte[] encryptForDevice(long remoteDeviceId, byte[] in) {
        return DeviceCipher.encrypt(remoteDeviceId, in);
    }

    public static byte[] decryptForDevice(long remoteDeviceId, byte[] in) {
        return DeviceCipher.decrypt(remoteDeviceId, in);
    }

}
