/*
 * Encodes a ten-byte block write command, laid out like the SCSI WRITE(10) command block, for data
 * sent out to the device. Decoding ignores the reply and returns an empty response.
 */
package com.garmin.health

class Write10Command(
  val elementSize: Int,
  val elementCount: Int
) : MessageCodec<Write10Response, Write10CommandParameters> {
  override fun encode(parameters: Write10CommandParameters?): ByteArray {
    if (parameters == null) {
      throw IllegalArgumentException("Wrtie10Command Requires Parameters")
    }

    BigEndianByteWriter()
      .apply {
        appendByte(OPCODE)
        writeByte(0)
        // The logical block address goes out as four big-endian bytes, so 0x00010200 becomes 00 01
        // 02 00.
        writeByte((parameters.logicalBlockAddress shr 24).toByte())
        writeByte((parameters.logicalBlockAddress shr 16).toByte())
        writeByte((parameters.logicalBlockAddress shr 8).toByte())
        writeByte(parameters.logicalBlockAddress.toByte())
        writeByte(0)
        // The transfer length keeps only the low 16 bits of elementCount.
        writeByte((elementCount shr 8).toByte())
        writeByte(elementCount.toByte())
        writeByte(parameters.control)
      }
      .apply {
        return this.toByteArray()
      }
  }

  override fun decode(responseBytes: ByteArray): Write10Response {
    return Write10Response()
  }

  /**
   * This is the expected number of data bytes: 8 elements of 512 bytes give 4096.
   */
  override fun getLength(): Int {
    return elementCount * elementSize
  }

  override fun getDirection(): TransferDirection {
    return TransferDirection.OUT_TO_DEVICE
  }

  companion object {
    private const val OPCODE: Byte = 0x2A
  }
}
