/*
 * Builds a six-byte request and decodes the fixed 36-byte reply into an InquiryResponse. encode
 * asks for exactly RESPONSE_LENGTH bytes, which is also what getLength reports, and decode reads
 * its fields at fixed offsets inside that length.
 */
package com.garmin.health

internal class DeviceInfoCodec : MessageCodec<InquiryResponse, NoParameters> {
  companion object {
    private const val REQUEST_TYPE: Byte = 0x12
    private const val REQUEST_FLAG_1: Byte = 0
    private const val REQUEST_FLAG_2: Byte = 0
    private const val RESPONSE_LENGTH = 36

    private const val SERIAL_OFFSET = 8
    private const val MODEL_OFFSET = 16
    private const val VERSION_OFFSET = 32
  }

  override fun getLength(): Int = RESPONSE_LENGTH

  override fun getDirection(): TransferDirection = MessageCodec.MessageCodecDefaults.directionOf(this)

  override fun decode(responseBytes: ByteArray): InquiryResponse {
    val peripheralQualifier = responseBytes[0]
    // Keeps only the low five bits, so a first byte of 0x25 gives device type 0x05 while the
    // qualifier stays 0x25.
    val peripheralDeviceType = (peripheralQualifier.toInt() and 0x1F).toByte()

    // The top bit of byte 1 sets removable.
    val removable = (responseBytes[1].toInt() and 0x80) != 0
    val version = responseBytes[2]
    val additionalLength = responseBytes[3]

    // A reply shorter than 36 bytes makes one of these decodes throw IndexOutOfBoundsException.
    val serialNumber =
      responseBytes.decodeToString(SERIAL_OFFSET, SERIAL_OFFSET + 8).trim()
    val model =
      responseBytes.decodeToString(MODEL_OFFSET, MODEL_OFFSET + 16).trim()
    val firmwareVersion =
      responseBytes.decodeToString(VERSION_OFFSET, VERSION_OFFSET + 4).trim()

    return InquiryResponse(
      peripheralQualifier,
      peripheralDeviceType,
      additionalLength,
      removable,
      version,
      additionalLength,
      serialNumber,
      model,
      firmwareVersion)
  }

  override fun encode(request: NoParameters?): ByteArray {
    val writer = BigEndianByteWriter()
    writer.appendByte(REQUEST_TYPE)
    writer.writeByte(REQUEST_FLAG_1)
    writer.writeByte(REQUEST_FLAG_2)
    // expected response length
    val allocationLength = RESPONSE_LENGTH.toByte()
    // A zero high byte comes first, so 36 is sent as 0x00 0x24.
    writer.writeByte(0)
    writer.writeByte(allocationLength)
    writer.writeByte(0)
    return writer.toByteArray()
  }
}
