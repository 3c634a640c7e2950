/*
 * Computes the byte values of a GFDI pairing and session setup: random 16-byte nonces, keys built
 * from two 8-byte halves, and a challenge response mixed with MAC bytes, the key derivations each
 * passing a 16-byte block to XxteaCipher. Small static helpers for XOR, MAC parsing and hex
 * logging support them, and no mutable state is shared.
 */
package com.garmin.health;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;

import java.security.SecureRandom;

/**
 * Authentication and key exchange helpers for GFDI.
 */
class GfdiAuth {

    /**
     * Numeric cipher ids; fromValue looks them up in a SparseArray filled once in the static block
     * and returns null for an id with no entry, such as 2.
     */
    public enum CipherAlgorithm {
        XXTEA(0),
        AES_128(1);

        private static final SparseArray<CipherAlgorithm> algorithmDictionary
                = new SparseArray<>(CipherAlgorithm.values().length);

        static {
            for (CipherAlgorithm ct : CipherAlgorithm.values()) {
                algorithmDictionary.put(ct.value, ct);
            }
        }

        private final int value;

        CipherAlgorithm(int aValue) {
            value = aValue;
        }

        public static CipherAlgorithm fromValue(int aValue) {
            return algorithmDictionary.get(aValue);
        }

        public byte getByteValue() {
            return (byte) value;
        }
    }

    private final static LogSupport.Logger LOG = LogSupport.LoggerFactory.getLogger("GFDI#Auth");
    
    //====== Bit Mask Routines ====== //
    
    public static boolean isBitSet(int aByte, int aBitPos) {
        // Builds a one-bit mask and tests it, e.g. isBitSet(5, 2): mask 4, 5 & 4 = 4, so true.
        int bm = 1 << aBitPos;
        return (aByte & bm) == bm;
    }

    private static final CipherAlgorithm[] SUPPORTED_ALGORITHMS = {CipherAlgorithm.XXTEA};

    public static int supportedAlgorithmMask() {
        // Starts from bit 0 and ORs in the mask shifted by each supported algorithm's value; with
        // only XXTEA (value 0), 1 | (1 << 0) gives 1.
        int mask = 1;
        for (int i = 0; i < SUPPORTED_ALGORITHMS.length; i++) {
            mask |= mask << SUPPORTED_ALGORITHMS[i].getByteValue();
        }

        return mask;
    }

    // ================= Authentication, Key Negotiation, and Key Exchange ================== //
    @SuppressLint("TrulyRandom")
    public static byte[] generateRandomNonce() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] r = new byte[16];
        secureRandom.nextBytes(r);
        LOG.debug("r=" + bytesToHex(r));
        return r;
    }

    public static byte[] deriveKeyFromRandoms(byte[] lik, byte[] dpr, byte[] dsr) {
        byte[] result = new byte[16];
        // The block is the first 8 bytes of dpr followed by the first 8 of dsr; an array shorter
        // than 8 bytes makes arraycopy throw.
        System.arraycopy(dpr, 0, result, 0, 8);
        System.arraycopy(dsr, 0, result, 8, 8);
        return XxteaCipher.decrypt(result, lik, false);
    }

    private static final int PROTOCOL_VERSION = 2;

    public static byte[] passkeyToKey(String key) {
        byte[] keyBytes = null;
        // Returns null for a null or empty passkey and for text Integer.parseInt rejects, such as
        // "12a"; only a decimal int string reaches encryptInt.
        if (!TextUtils.isEmpty(key)) {
            try {
                int keyInt = Integer.parseInt(key);
                keyBytes = XxteaCipher.encryptInt(keyInt);
            } catch (NumberFormatException ignored) {
            }
        }
        return keyBytes;
    }

    private static byte[] xorBytes(final byte[] value1, final byte[] value2) {
        byte[] xor = null;
        // Returns null unless both arrays are non-null and equal in length.
        if (value1 != null && value2 != null && value1.length == value2.length) {
            xor = new byte[value1.length];
            for (int i = 0; i < value1.length; i++) {
                xor[i] = (byte) (value1[i] ^ value2[i]);
            }
        }

        return xor;
    }

    public static byte[] computeChallengeResponse(byte[] lik, byte[] dpr, String macAddress) {
        // XOR with a fresh 16-byte array yields a copy of dpr, or null if dpr is not 16 bytes;
        // that copy is decrypted, XORed with the MAC bytes, XORed with dpr again and decrypted
        // once more.
        byte[] transformed = xorBytes(dpr, new byte[16]);
        byte[] step1 = xorBytes(XxteaCipher.decrypt(transformed, lik, false),
                macStringToBytes(macAddress));

        byte[] result = xorBytes(step1, dpr);
        return XxteaCipher.decrypt(result, lik, false);
    }

    private static byte[] macStringToBytes(String macAddress) {
        String[] split = macAddress.split("[:]");
        byte[] mac = new byte[16];

        // Octets are written in reverse: the sixth colon-separated field lands in mac[0] and the
        // first in mac[5], with bytes 6 to 15 left zero. Fewer than six fields or a non-hex field
        // throws.
        for (int i = 5, j = 0; i >= 0; i--, j++) {
            int addressElement = Integer.parseInt(split[i], 16);
            addressElement = 0xFF & addressElement; // keep only the low 8 bits

            mac[j] = (byte) addressElement;
        }

        return mac;
    }

    public static byte[] computeSessionKey(byte[] ltk, byte[] masterSkd, byte[] slaveSkd) {
        if (ltk == null) {
            LOG.error(".computeSessionKey(): ltk is null");
            return null;
        }
        if (masterSkd == null) {
            LOG.error(".computeSessionKey(): masterSkd is null");
            return null;
        }
        if (slaveSkd == null) {
            LOG.error(".computeSessionKey(): slaveSkd is null");
            return null;
        }

        byte[] result = new byte[16];

        // Order is the reverse of deriveKeyFromRandoms: the slave half fills bytes 0 to 7 and the
        // master half bytes 8 to 15, so swapping arguments changes the key.
        System.arraycopy(slaveSkd, 0, result, 0, 8);
        System.arraycopy(masterSkd, 0, result, 8, 8);

        return XxteaCipher.decrypt(result, ltk, false);
    }

    // ============================= GENERAL ============================= //

    public static byte[] decryptData(byte[] data, byte[] key) {
        // Passes the data through XxteaCipher.encrypt and keeps only the first 16 bytes of its
        // output.
        byte[] doubleDecrypted = XxteaCipher.encrypt(data, key, false);

        final byte[] decrypted = new byte[16];
        System.arraycopy(doubleDecrypted, 0, decrypted, 0, 16);

        return decrypted;
    }
    
    //========================== Debug ==========================//
    
    private static String bytesToHex(byte[] bytes) {
        String result = null;

        // Each byte becomes two uppercase hex digits, e.g. {0x0A, (byte) 0xFF} gives "[ 0A FF ]";
        // null or empty input gives "[None]".
        if (bytes != null && bytes.length > 0) {
            StringBuffer    buffer    = new StringBuffer();
            
            buffer.append("[ ");
            for (int i = 0; i < bytes.length; i++) {
                buffer.append(String.format("%02X", bytes[i]));
                buffer.append(" ");
            }
            buffer.append("]");

            result = buffer.toString();
        } else {
            result = "[None]";
        }
        
        return result;
    }

    public GfdiAuth() {
    }
}
