package com.garmin.health;

/**
 * COBS encoder, the counterpart of {@link CobsDecoder}: the encoded bytes contain no 0, so
 * FramedOutputStream can delimit each frame with 0 markers.
 */
public class FrameEncoder {

  /**
   * Encodes length bytes of b from offset. Each code byte n is followed by n - 1 non-zero data
   * bytes and stands for a 0 after them, except after a full 254-byte run (code 0xFF) or at the
   * end of the data.
   */
  public byte[] encode(final byte[] b, int offset, int length) {
    if (b == null) {
      throw new IllegalArgumentException("buffer is null");
    }
    if (offset < 0 || length < 0 || offset + length > b.length) {
      throw new IndexOutOfBoundsException("offset and length out of range");
    }
    byte[] out = new byte[length + length / 254 + 2];
    int codeIdx = 0;
    int o = 1;
    int code = 1;
    for (int i = offset; i < offset + length; i++) {
      if (b[i] == 0) {
        out[codeIdx] = (byte) code;
        codeIdx = o++;
        code = 1;
      } else {
        out[o++] = b[i];
        code++;
        if (code == 0xFF) {
          out[codeIdx] = (byte) code;
          codeIdx = o++;
          code = 1;
        }
      }
    }
    out[codeIdx] = (byte) code;
    return java.util.Arrays.copyOf(out, o);
  }
}
