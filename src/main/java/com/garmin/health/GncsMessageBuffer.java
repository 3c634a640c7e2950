package com.garmin.health;

import java.util.Locale;

/**
 * Layout is payload size in bytes 0-1, CRC in bytes 2-3, data offset in bytes 4-5, then the
 * payload from byte 6. All three fields are little-endian 16-bit.
 */
public class GncsMessageBuffer {

  public static final int MSG_ID = 5035;
  private static final int CRC_OFFSET = 2;
  private static final int LENGTH_OFFSET = 2;
  private static final int SEED_OFFSET = 2;
  private static final int ATTR_OFFSET = 2;

  public static final int PAYLOAD_SIZE_OFFSET = 0;
  /**
   * The three 2-byte sizes add to 6, which is also where the payload starts.
   */
  public static final int HEADER_SIZE = LENGTH_OFFSET + CRC_OFFSET + SEED_OFFSET;
  private static final int DEFAULT_HEADER_SIZE = LENGTH_OFFSET + CRC_OFFSET + SEED_OFFSET;
  public static final int PAYLOAD_START = HEADER_SIZE;
  private static final int DATA_OFFSET_FIELD_SIZE = 4;
  public static final int DATA_OFFSET_OFFSET = 4;
  private final byte[] buffer;
  private int length;
  public static final int MAX_PAYLOAD_SIZE = 8 * 1024;

  /**
   * For example, a 20-byte message limit leaves 20 - 6 - 4 = 10 bytes of ANCS data per chunk.
   */
  private int getMaxAncsChunkSize(int maxGfdiMessageLength) {
    return maxGfdiMessageLength - PAYLOAD_START - DATA_OFFSET_FIELD_SIZE;
  }

  private void setPayloadSize(int sizeInBytes) {
    writeShort(PAYLOAD_SIZE_OFFSET, sizeInBytes);
  }

  private void setCrc(int crc) {
    writeShort(CRC_OFFSET, crc);
  }

  public int getPayloadSize() {
    return readShort(PAYLOAD_SIZE_OFFSET);
  }

  public int getCrc() {
    return readShort(CRC_OFFSET);
  }

  private void setDataOffset(int dataOffset) {
    writeShort(DATA_OFFSET_OFFSET, dataOffset);
  }

  public byte[] getPayload() {
    int payloadSize = length - PAYLOAD_START;
    byte[] payload = new byte[payloadSize];
    System.arraycopy(buffer, PAYLOAD_START, payload, 0, payloadSize);
    return payload;
  }

  /**
   * Reads an unsigned short (16 bits) from the specified offset without performing bounds-checking
   * or accounting for message header size.
   *
   * @param offset Offset into the data buffer of this message.
   * @return The unsigned value
   */
  public int readShort(int offset) {
    return readU16(buffer, offset);
  }

  public int getDataOffset() {
    return readShort(DATA_OFFSET_OFFSET);
  }

  public byte[] toBytes() {
    byte[] copy = new byte[length];
    System.arraycopy(buffer, 0, copy, 0, length);
    return copy;
  }

  private void setPayload(byte[] buffer) {
    if (buffer != null) {
      System.arraycopy(buffer, 0, this.buffer, PAYLOAD_START, buffer.length);
      length = PAYLOAD_START + buffer.length;
    } else {
      length = PAYLOAD_START;
    }
  }

  /**
   * @param fullAncsPayload  entire ancs message
   * @param dataOffsetToFill position in ancs payload to start filling chunk
   * @param crcSeed          crc16 seed
   * @param localKey         key to decrypt chunk
   * @return chunk size
   */
  public int fillFromAncs(byte[] fullAncsPayload, int dataOffsetToFill, int crcSeed,
      byte[] localKey, int maxGfdiMessageLength) {
    // Returns -1 for a null or empty payload, for one over 8192 bytes, or for an offset outside
    // the payload.
    if (fullAncsPayload == null || fullAncsPayload.length <= 0 ||
        fullAncsPayload.length > MAX_PAYLOAD_SIZE || dataOffsetToFill < 0 ||
        dataOffsetToFill >= fullAncsPayload.length) {
      return -1;
    }
    int chunkSize = getMaxAncsChunkSize(maxGfdiMessageLength);
    // Clips the last chunk. With a payload of 25, an offset of 20 and a chunk of 10, only 25 - 20
    // = 5 bytes are taken.
    if (dataOffsetToFill + chunkSize >= fullAncsPayload.length) {
      chunkSize = fullAncsPayload.length - dataOffsetToFill;
    }
    // The size field holds the whole ANCS payload length, not the chunk length.
    setPayloadSize(fullAncsPayload.length);
    setDataOffset(dataOffsetToFill);
    byte[] chunk = new byte[chunkSize];
    System.arraycopy(fullAncsPayload, dataOffsetToFill, chunk, 0, chunkSize);
    final byte[] data;
    final int dataLength;

    if (localKey != null) {
      data = XxteaCipher.decrypt(chunk, localKey, true);
      dataLength = data.length;
      setPayload(data);
    } else {
      dataLength = chunkSize;
      setPayload(chunk);
    }
    // Length covers the header plus the bytes actually stored, which after decryption can differ
    // from chunkSize.
    length = PAYLOAD_START + dataLength;
    setCrc(Crc16Calculator.calculate(buffer, PAYLOAD_START, dataLength, (short) crcSeed));
    // Returns the source bytes consumed, so the next offset is dataOffsetToFill plus this value,
    // not plus the decrypted length.
    return chunkSize;
  }

  /**
   * Reads an unsigned 16-bit (2 byte) Short.
   *
   * @param offset Offset of first byte
   * @return The unsigned value
   */
  public static int readU16(final byte[] array, final int offset) {
    // Reads the low byte first, so bytes 0x34, 0x12 give 0x1234. The result is always 0 to 65535.
    return (array[offset] & 0x00FF) | ((array[offset + 1] << 8) & 0xFF00);
  }

  /**
   * Writes a short field.
   *
   * @param index Offset into the data buffer of this message.
   * @param value The value to encode
   */
  public void writeShort(int index, int value) {
    // Keeps only the low 16 bits of value and writes the low byte first.
    buffer[index] = (byte) value;
    buffer[index + 1] = (byte) (value >> 8);
  }

  public GncsMessageBuffer(int maxGfdiMessageLength) {
    buffer = new byte[maxGfdiMessageLength];
    // Until a payload is set, length spans the whole buffer, so toBytes returns all of it.
    length = maxGfdiMessageLength;
  }

  @Override
  @androidx.annotation.NonNull
  public String toString() {
    return String.format(Locale.ENGLISH,
        "[gncs data source] msg id: %1$d, length: %2$d, ancs payload size: %3$d, transferred " +
            "data crc: 0x%4$04x, data offset: %5$d, ancs payload: %6$s", MSG_ID, length,
        getPayloadSize(), getCrc(), getDataOffset(), HexFormatter.toHexString(getPayload()));
  }

}
