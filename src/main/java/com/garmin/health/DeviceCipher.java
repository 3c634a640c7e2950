package com.garmin.health;

/**
 * Encrypts and decrypts the payloads exchanged with one device, keyed by that device's id, with
 * the XTEA cipher of this package. The 16-byte key is the id's eight little-endian bytes, twice;
 * the tree names no other key layout. Whole 8-byte blocks are ciphered and a shorter tail is left
 * as it is, so the output is as long as the input.
 */
final class DeviceCipher {

    private DeviceCipher() {
    }

    static byte[] encrypt(long deviceId, byte[] in) {
        byte[] out = in.clone();
        cipherFor(deviceId).encrypt(out, 0, out.length - out.length % 8);
        return out;
    }

    static byte[] decrypt(long deviceId, byte[] in) {
        byte[] out = in.clone();
        cipherFor(deviceId).decrypt(out, 0, out.length - out.length % 8);
        return out;
    }

    private static XteaCipher cipherFor(long deviceId) {
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) (deviceId >>> (8 * (i % 8)));
        }
        XteaCipher cipher = new XteaCipher();
        cipher.setKey(key);
        return cipher;
    }
}
