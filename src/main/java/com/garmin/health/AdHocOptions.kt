package com.garmin.health

import java.util.Random
import java.util.UUID

/**
 * Options for an ad-hoc file transfer.
 *
 * @property fileId The unique identifier for the file.  [createFileId] can be used to generate one.
 * @property xferId An optional identifier for the transfer.
 * @property latency The latency mode for the transfer.
 * @property sourceFeature The string identifier for the feature submitting the transfer.
 */
data class AdHocOptions(val fileId: UUID,
                        val xferId: Long?,
                        val latency: AdHocTransferLatency = AdHocTransferLatency.STANDARD,
                        val sourceFeature: String = ""
) {
  /**
   * For example, xferId 5 with sourceFeature "SYNC" gives "AD_HOC_XFER_SYNC". No xferId and no
   * feature gives "AD_HOC_".
   */
  val label: String
    get() = "AD_HOC_${xferId?.let { "XFER" } ?: ""}${if (sourceFeature.isNotEmpty()) "_$sourceFeature" else ""}"

  companion object {
    private val random = Random()

    // Without a transfer id the high bits hold NO_TRANSFER_ID and the low bits the clock time.
    fun createFileId(xferId: Long? = null, clock: Clock = Clock.systemDefault()) =
        xferId?.let { UUID(xferId, random.nextLong()) } ?: UUID(NO_TRANSFER_ID, clock.now())

    const val NO_TRANSFER_ID = -1L
  }
}
