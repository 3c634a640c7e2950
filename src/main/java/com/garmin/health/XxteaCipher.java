package com.garmin.health;

import java.util.Arrays;

/**
 * XXTEA encryption and decryption
 *
 * Byte sequences that are not word-aligned are handled as described on each method.
 */
public class XxteaCipher {
  /**
   * Number of 32-bit words in the key string
   */
  public static final int KEY_WORD_COUNT = 4;

  /**
   * Number of bytes in a 32-bit word
   */
  public static final int BYTES_PER_WORD = 4;

  private static final int DELTA = 0x9e3779b9;

  /**
   * Encrypt an array
   * 
   * @param bs The bytes to encrypt
   * @param key The key bytes
   * @param padding Whether bs carries a hidden padding byte that is stripped from the result.
   * 
   * @return encrypted bytes
   */
  public static byte[] encrypt(byte[] bs, byte[] key, boolean padding) {
    return encryptRange(bs, 0, bs.length, key, padding);
  }
  
  /**
   * Decrypt an array
   * 
   * @param bs The bytes to decrypt
   * @param key The key bytes
   * @param padding Whether a hidden padding byte is added before decrypting.
   * 
   * @return decrypted bytes
   */
  public static byte[] decrypt(byte[] bs, byte[] key, boolean padding) {
    return decryptRange(bs, 0, bs.length, key, padding);
  }

  /**
   * Encrypt a range of an array
   * 
   * @param bs The bytes to encrypt
   * @param offset The offset into bs
   * @param len The number of bytes to use
   * @param key The key bytes
   * @param padding Whether bs carries a hidden padding byte that is stripped from the result.
   * 
   * @return encrypted bytes
   */
  public static byte[] encryptRange(byte[] bs, int offset, int len, byte[] key, boolean padding) {
    if (len == 0) {
      return new byte[0];
    } else if (len % BYTES_PER_WORD != 0) {
      // Input that is not word-aligned is returned unchanged.
      return Arrays.copyOfRange(bs, offset, offset+len);
    } else {
      byte[] enc = XxteaCipher.wordsToBytes(XxteaCipher.encryptWords(bytesToWords(bs, offset, len), bytesToWords(key, 0, key.length)));
      if (padding) {
        byte[] ots = new byte[enc.length - enc[0] - 1];
        System.arraycopy(enc, 1, ots, 0, ots.length);
        return ots;      
      } else {
        return enc;
      }
    }
  }
  
  /**
   * Decrypt a range of an array
   * 
   * @param bs The bytes to decrypt
   * @param offset The offset into bs
   * @param len The number of bytes to use
   * @param key The key bytes
   * @param padding Whether a hidden padding byte is added before decrypting.
   * 
   * @return decrypted bytes
   */
  public static byte[] decryptRange(byte[] bs, int offset, int len, byte[] key, boolean padding) {
    if (len == 0) {
      return new byte[0];
    } else {
      if (padding) {
        int pad = BYTES_PER_WORD - (len % BYTES_PER_WORD);
        if (pad == 1) {
          pad = 5;
        }
        byte[] ots = new byte[len+pad];
        // the first byte holds the number of padding bytes that follow the data
        ots[0] = (byte) (pad - 1);
        System.arraycopy(bs, offset, ots, 1, len);
        offset = 0;
        len = ots.length;
        bs = ots;
      }
      return XxteaCipher.wordsToBytes(XxteaCipher.decryptWords(XxteaCipher.bytesToWords(bs, offset, len), XxteaCipher.bytesToWords(key, 0, key.length)));
    }
  }

  public static int[] decryptWords(int[] v, int[] k) {
    int n = v.length;
    int z=v[n-1], y;
    int sum=0;
    int rounds = 6 + 52/n;
    int p, e;

    do {
        sum += DELTA;
        e = ((sum >>> 2) & 3);

        for (p=0; p<(n-1); p++){
            y = v[p+1];
            v[p]=v[p] + mix(sum, y, z, p, e, k);
            z = v[p];
        }

        y=v[0];
        v[n-1]= v[n-1] + mix(sum, y, z, p, e, k);
        z = v[n-1];
    } while (--rounds > 0);

    return v;
  }

  public static int[] encryptWords(int[] v, int[] k) {
    int n = v.length;
    int y=v[0], z;
    int sum = (6 + 52/n) * DELTA;
    int p, e;

    do {
        e = ((sum >>> 2) & 3);
        for (p=n-1; p>0; p--) {
          z = v[p-1];
          v[p]=v[p] - mix(sum, y, z, p, e, k);
          y = v[p];
        }

        z=v[n-1];
        v[0]=v[0]-mix(sum, y, z, p, e, k);
        y = v[0];

        sum -= DELTA;
    } while (sum != 0);
  
    return v;
  }

  /**
   * Convert an integer to its little-endian bytes, zero-padded to 16 bytes
   * 
   * @param value The value to convert
   * @return The bytes of the value
   */
  public static byte[] encryptInt(int value) {
    byte[] bs = XxteaCipher.wordsToBytes(new int[] {value});
    if (bs.length < 16) {
      byte[] z = new byte[16];
      System.arraycopy(bs, 0, z, 0, bs.length);
      bs = z;
    }
    return bs;
  }

  private static int[] bytesToWords(byte[] bytes, int offset, int len) {
    int[] words = new int[(len & (BYTES_PER_WORD-1)) == 0 ? (len >>> BYTES_PER_WORD/2) : (len >>> BYTES_PER_WORD/2)+1];
    for (int i = 0; i < len; ++i) {
      words[i >>> BYTES_PER_WORD/2] |= ((bytes[i+offset] & 0xff) << ((i & BYTES_PER_WORD - 1) << 3));
    }
    return words;
  }

  private static byte[] wordsToBytes(int[] words) {
    int len = words.length << BYTES_PER_WORD/2;
    byte[] bytes = new byte[len];
    for (int i = 0; i < len; ++i) {
      bytes[i] = (byte)((words[i >>> BYTES_PER_WORD/2] >>> ((i & BYTES_PER_WORD - 1) << 3)) & 0xff);
    }
    return bytes;
  }

  private static int mix(int sum, int y, int z, int p, int e, int[] k) {
    return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
  }
}
