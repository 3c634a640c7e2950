/*
 * Encrypts or decrypts byte ranges in place. setKey expands a 16-byte key into 64 subkeys once,
 * and encrypt and decrypt then walk the range in 8-byte blocks using that stored schedule, so
 * setKey must be called before either of them.
 */
package com.garmin.health;

/**
 * XTEA block cipher with a precomputed key schedule. Works in place on 8-byte blocks
 * made of two little-endian 32-bit words.
 */
class XteaCipher {
    /**
     * The XTEA delta: the running sum grows by it once per round, wrapping in 32-bit int
     * arithmetic.
     */
    private static final int DELTA = -1640531527;
    private static final int ROUNDS = 32;
    /**
     * Holds two subkeys per round for 32 rounds: index 2r is mixed into v0 and index 2r+1 into v1.
     */
    private final int[] keySchedule = new int[64];

    public XteaCipher() {
    }

    /**
     * Only bytes 0 to 15 of key are read, as four little-endian words; a key shorter than 16 bytes
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setKey(byte[] key) {
        int[] keyWords = new int[4];
        for (int offset = 0; offset < 16; offset += 4) {
            keyWords[offset / 4] = (key[offset] & 255) + ((key[offset + 1] & 255) << 8) + ((key[offset + 2] & 255) << 16) + ((key[offset + 3] & 255) << 24);
        }
        int sum = 0;
        for (int index = 0; index < 64; index += 2) {
            int[] schedule = this.keySchedule;
            schedule[index] = keyWords[sum & 3] + sum;
            sum += DELTA;
            // The second subkey of a round uses the sum after delta is added, which is the order
            // XTEA applies within one round.
            schedule[index + 1] = keyWords[(sum >>> 11) & 3] + sum;
        }
    }

    /**
     * length is expected to be a multiple of 8; a partial tail is still processed as a full 8-byte
     * block, reaching past offset+length.
     */
    public void encrypt(byte[] data, int offset, int length) {
        for (int blockOffset = offset; blockOffset < offset + length; blockOffset += 8) {
            encryptBlock(data, data, blockOffset);
        }
    }

    private void encryptBlock(byte[] in, byte[] out, int offset) {
        // All eight bytes are read before any byte is written, so in and out may be the same
        // array. For example, bytes 01 02 03 04 give v0 = 0x04030201; the top byte needs no mask
        // because its sign bits shift out.
        int v0 = (in[offset + 3] << 24) | ((in[offset + 2] & 255) << 16) | ((in[offset + 1] & 255) << 8) | (in[offset] & 255);
        int v1 = (in[offset + 7] << 24) | ((in[offset + 6] & 255) << 16) | ((in[offset + 5] & 255) << 8) | (in[offset + 4] & 255);
        for (int round = 0; round < 32; round++) {
            int[] schedule = this.keySchedule;
            int subkeyIndex = round * 2;
            v0 += (((v1 >>> 5) ^ (v1 << 4)) + v1) ^ schedule[subkeyIndex];
            v1 += (((v0 >>> 5) ^ (v0 << 4)) + v0) ^ schedule[subkeyIndex + 1];
        }
        out[offset] = (byte) v0;
        out[offset + 1] = (byte) (v0 >> 8);
        out[offset + 2] = (byte) (v0 >> 16);
        out[offset + 3] = (byte) (v0 >> 24);
        out[offset + 4] = (byte) v1;
        out[offset + 5] = (byte) (v1 >> 8);
        out[offset + 6] = (byte) (v1 >> 16);
        out[offset + 7] = (byte) (v1 >> 24);
    }

    public void decrypt(byte[] data, int offset, int length) {
        for (int blockOffset = offset; blockOffset < offset + length; blockOffset += 8) {
            decryptBlock(data, data, blockOffset);
        }
    }

    private void decryptBlock(byte[] in, byte[] out, int offset) {
        int v0 = (in[offset + 3] << 24) | ((in[offset + 2] & 255) << 16) | ((in[offset + 1] & 255) << 8) | (in[offset] & 255);
        int v1 = (in[offset + 7] << 24) | ((in[offset + 6] & 255) << 16) | ((in[offset + 5] & 255) << 8) | (in[offset + 4] & 255);
        for (int round = 0; round < 32; round++) {
            int[] schedule = this.keySchedule;
            // Runs the rounds backward, so round 0 uses subkeys 62 and 63. It undoes v1 before v0,
            // the reverse of the order in encryptBlock.
            int subkeyIndex = (31 - round) * 2;
            v1 -= (((v0 >>> 5) ^ (v0 << 4)) + v0) ^ schedule[subkeyIndex + 1];
            v0 -= (((v1 >>> 5) ^ (v1 << 4)) + v1) ^ schedule[subkeyIndex];
        }
        out[offset] = (byte) v0;
        out[offset + 1] = (byte) (v0 >> 8);
        out[offset + 2] = (byte) (v0 >> 16);
        out[offset + 3] = (byte) (v0 >> 24);
        out[offset + 4] = (byte) v1;
        out[offset + 5] = (byte) (v1 >> 8);
        out[offset + 6] = (byte) (v1 >> 16);
        out[offset + 7] = (byte) (v1 >> 24);
    }
}
