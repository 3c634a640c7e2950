package com.garmin.health

import android.text.TextUtils
import org.json.JSONObject
import java.util.UUID

/** Interface for sources that can record import results. */
interface ImportResultSource {
  /**
   * Get the device addresses which have import results.
   */
  fun getDeviceAddresses(): Collection<String>

  /**
   * Record an import result.
   *
   * @param deviceInfo the [DeviceInfo] describing the device.
   * @param guid the GUID associated with this result.
   * @param message a string describing the result.
   * @param result the result, as a string.
   * @param count the number of imported records.
   * @param markProcessed true if this result should not be processed again.
   */
  fun importRecord(
      deviceInfo: DeviceInfo,
      guid: UUID,
      message: String,
      result: String,
      count: Int,
      markProcessed: Boolean)

  companion object {
    // Returns the internalId of the first entry in detailedImportResult.successes. Returns -1 for
    // an empty string, empty successes, a missing internalId, or malformed JSON. Example:
    // {"detailedImportResult":{"successes":[{"internalId":42}]}} gives 42.
    fun parseInternalId(jsonString: String): Long {
      var result: Long = -1

      try {
        if (TextUtils.isEmpty(jsonString)) {
          return -1
        }

        result =
            JSONObject(jsonString)
                .getJSONObject("detailedImportResult")
                .getJSONArray("successes")
                .let { if (it.length() == 0) return -1 else it.getJSONObject(0) }
                .optLong("internalId", -1)
      } catch (e: Exception) {
        result = -1
      }

      return result
    }
  }
}
