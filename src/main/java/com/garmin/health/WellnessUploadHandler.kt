/*
 * Accepts wellness upload files from devices the provider knows and stores them through the
 * persistence delegate. The device is looked up by display name, then by unit id, before the
 * inherited support check runs. HSAInfo streams go to the Wi-Fi log store. Every other type is
 * read into memory and persisted as a FIT file, and FIT_TYPE_49 is also saved as a raw file.
 */
package com.garmin.health

@Suppress("unused")
internal class WellnessUploadHandler(private val persistence: SyncPersistenceDelegate, private val deviceProvider: DeviceProvider) :
  DestinationAgent {
  override fun isSupported(device: DeviceInfo, metadata: FileMetadata): Boolean =
    if ((deviceProvider.getDevice(device.displayName) ?: deviceProvider.getDevice(device.getUnitId())) != null) {
      super.isSupported(device, metadata)
    } else false

  override suspend fun processFiles(
    device: DeviceInfo,
    status: StatusSource,
    stream: ByteStream,
  ): AgentResult {
    val metric = status.getStatus()
    logger.error("[${device.unitId}] Receiving Data Wellness Upload File: DataType=${metric.dataType} Size=${metric.totalSize}", true)
    if (metric.dataType == HSA_INFO_TYPE) {
      persistence.saveWifiLog(stream, device.unitId, metric.id)
    } else {
      // Reads metric.totalSize bytes so that the same array feeds both saves below.
      val data = stream.readBytes(metric.totalSize.toInt())

      // Non-null only for FIT_TYPE_49, which is saved under the metric id; other types skip this
      // save.
      val nnError = if (metric.dataType == TYPE_49) {
        persistence.saveFile(device.unitId, metric.id.toString(), data)
      } else null

      val ffError = persistence.persistFitFile(device.unitId, data)

      // Either error fails the whole upload, even if the other save succeeded.
      return if (nnError != null || ffError != null) {
        logger.error("[${device.unitId}] Error Inserting Wellness Upload File: nnError=$nnError ffError=$ffError", true)
        AgentResult.createFailure(FailureReason.DESTINATION_FAILED, "nnError=${nnError?.message}\nffError=${ffError?.message}")
      } else {
        AgentResult.success()
      }
    }
    // Reached only from the HSAInfo branch; the other branch returns above.
    return AgentResult.success()
  }

  override fun getQueue(): FilterOptions = FilterOptions(setOf(TaskIds.INSTANCE.id), emptySet(), SUPPORTED_TYPES)

  override val config: ExecutionPriority = ExecutionPriority.PREFERRED
  override val sensors: Map<String, ExecutionPriority> = mapOf()

  companion object {
    private val logger = Logger.forClass(DestinationAgent::class.java)

    private val SUPPORTED_TYPES: Set<String> = setOf(
      TYPE_4, TYPE_9, TYPE_32, TYPE_44, TYPE_49, TYPE_73, HSA_INFO_TYPE
    )

    private const val TYPE_4 = "FIT_TYPE_4"
    private const val TYPE_9 = "FIT_TYPE_9"
    private const val TYPE_32 = "FIT_TYPE_32"
    private const val TYPE_44 = "FIT_TYPE_44"
    private const val TYPE_49 = "FIT_TYPE_49"
    private const val TYPE_73 = "FIT_TYPE_73"
    private const val HSA_INFO_TYPE = "HSAInfo"
  }
}
