package com.garmin.health;

/**
 * All calls on one instance share the scratch buffer. Each result is copied out before return, so
 * a returned array never changes on a later call.
 */
public class CobsDecoder {
  private final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(CobsDecoder.class);

  // tmp buffer to hold decode frame data.  The cobs-decoded data
  // is always smaller than the buffer we are given for decoding,
  // so we reuse this buffer for all decode calls.  Dynamically resized.
  private byte[] buffer = new byte[1024];

  /**
   * Decodes a COBS encoded byte array.
   *
   * @param encodedBuffer a COBS encoded byte array
   * @return the buffer decoded
   * @throws CobsDecodeException
   */
  public byte[] decode(final byte[] encodedBuffer) throws CobsDecodeException {
    return decode(encodedBuffer, 0, encodedBuffer.length);
  }

  /**
   * Decodes a portion of a COBS encoded byte array.
   *
   * @param encodedBuffer encoded COBS encoded byte array
   * @param offset        the offset into buffer to start decoding at
   * @param length        length of the framed sequence to read (not counting frame delimiters)
   * @return the buffer decoded
   * @throws CobsDecodeException
   */
  public byte[] decode(final byte[] encodedBuffer, int offset, int length) throws CobsDecodeException {
    if (encodedBuffer == null) {
      throw new IllegalArgumentException("buffer is null");
    }
    if (offset < 0 || length < 0) {
      throw new IndexOutOfBoundsException("offset and length must be positive");
    }
    if (offset + length > encodedBuffer.length) {
      throw new IndexOutOfBoundsException("offset + length is greater than buffer.length");
    }
    if (encodedBuffer.length == 0) {
      return new byte[]{};
    }

    // The buffer only grows and never shrinks. Decoded output is never longer than the encoded
    // input, because code n reads n bytes and writes at most n, so length bytes are enough.
    if (this.buffer.length < length) {
      this.buffer = new byte[length];
    }
    byte[] dest = this.buffer;
    int decodeLength = decodeInto(encodedBuffer, offset, length, dest);
    // A fresh array is returned so that the reused buffer can be overwritten by the next call.
    byte[] result = new byte[decodeLength];
    System.arraycopy(dest, 0, result, 0, decodeLength);
    return result;
  }

  private int decodeInto(byte[] encodedBuffer, int offset, int length, byte[] dest) throws CobsDecodeException {
    // To use the COBS decoding algorithm, we expect both an "expected state" field and a field to hold the value of the
    // most recent "code" byte we've seen.
    DecodeState expectedState = DecodeState.EXPECTING_CODE;
    int code = 0; // the most recent "code" byte we've seen
    int idx = 0;
    final int end = offset + length;
    while (offset < end) { // for each encoded byte
      switch (expectedState) {
        case EXPECTING_CODE:
          // The mask makes the code 0 to 255. A byte of 0x80 or more would otherwise be negative,
          // and the data loop would skip it.
          code = encodedBuffer[offset++] & 0xff;
          // Code 1 stands for a zero with no data before it. The zero is written only if more
          // input follows, so {0x01, 0x01} decodes to {0x00}.
          if (code == 1) {
            if (offset < end) {
              if (idx >= dest.length) {
                throw new CobsDecodeException(FrameErrorType.DECODE_BUFFER_OVERRUN);
              }
              dest[idx++] = 0x00;
              expectedState = DecodeState.EXPECTING_CODE;
            } else {
              expectedState = DecodeState.EXPECTING_CODE;
            }
          } else {
            expectedState = DecodeState.EXPECTING_DATA;
          }
          break;
        case EXPECTING_DATA:
          // Copies the code - 1 data bytes. If the input ends inside this run,
          // ENCODE_BUFFER_OVERRUN is thrown.
          for (int i = 1; i < code; i++) {
            if (offset >= end) {
              logger.warn("Encode overrun; buffer length: {}", length);
              throw new CobsDecodeException(FrameErrorType.ENCODE_BUFFER_OVERRUN);
            } else {
              byte nextByte = encodedBuffer[offset++];
              if (idx >= dest.length) {
                logger.warn("Decode overrun; buffer length: {}", dest.length);
                throw new CobsDecodeException(FrameErrorType.DECODE_BUFFER_OVERRUN);
              }
              dest[idx++] = nextByte;
            }
          }

          // No zero is appended after the last run, so {0x03, 0x11, 0x22} decodes to {0x11, 0x22}.
          if (offset >= end) {
            expectedState = DecodeState.EXPECTING_CODE;
          } else {
            // Code 255 marks a run of 254 data bytes with no zero after it.
            if (code < 0xff) { // append a 0 byte, unless code is 255
              if (idx > dest.length) {
                logger.warn("Decode overrun; buffer length: {}", dest.length);
                throw new CobsDecodeException(FrameErrorType.DECODE_BUFFER_OVERRUN);
              }
              if (idx != dest.length) {
                dest[idx++] = 0x00;
              }
              expectedState = DecodeState.EXPECTING_CODE;
            } else {
              expectedState = DecodeState.EXPECTING_CODE;
            }
          }
          break;
        default:
          logger.warn("Decoder in unknown state: {}", expectedState);
          throw new CobsDecodeException(FrameErrorType.UNKNOWN_STATE);
      }
    }

    // The state is still EXPECTING_DATA only when the input ends right after a code byte, as in
    // {0x03}.
    if (expectedState == DecodeState.EXPECTING_DATA) {
      logger.error("Decoder unexpectedly in state 'expecting data' at end of read frame.");
      throw new CobsDecodeException(FrameErrorType.UNEXPECTED_END_OF_FRAME);
    }
    return idx;
  }

  public enum DecodeState {EXPECTING_CODE, EXPECTING_DATA}
}
