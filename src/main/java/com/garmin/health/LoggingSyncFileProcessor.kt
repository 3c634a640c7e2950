/*
 * Runs each synced file handed out by an ItemObserver through a set of logging data processors and
 * routes their results to a LoggedDataHandler. startProcessing first rebuilds the processor list
 * through setupAllProcessors, then walks the files in order, reporting progress and passing each
 * one to processFile. Which processors exist depends on licenseCheck, which is called once per
 * logging feature and with null for wrist events, while the skin temperature processor is always
 * added. Each processor forwards its non-null parsed events to the matching handler method and its
 * non-null raw data to handleRawData under its own LoggingType.
 */
package com.garmin.health

import android.annotation.SuppressLint
import com.garmin.health.customlog.LoggingType
import com.garmin.health.licensing.LicenseProto.LoggingFeature

/**
 * Runs synced logging files through the logging data processors allowed by [licenseCheck] and
 * hands the parsed data and the raw values to [dataPersistenceCapabilities].
 */
internal class LoggingSyncFileProcessor(
    deviceIdentifier: String,
    private val dataPersistenceCapabilities: LoggedDataHandler,
    private val keepFiles: Boolean = false,
    private val batchSize: Int = 10_000,
    private val onFinished: (() -> Unit)? = null,
    private val licenseCheck: (LoggingFeature?) -> Boolean
) : SyncFileProcessor<SyncMarker>(deviceIdentifier) {

  companion object {
    private val LOG = LoggerRegistry.getLogger(LoggingSyncFileProcessor::class.java.simpleName)
  }

  /**
   * Empty marker returned from startProcessing; it carries no data of its own.
   */
  class FileProcessResult : SyncMarker

  @SuppressLint("DefaultLocale")
  override fun startProcessing(
      fileCapabilities: ItemObserver,
      progress: (Int) -> Unit
  ): SyncMarker {
    // Runs before the loop, so every file in this pass is processed by the same processor set.
    setupAllProcessors()

    // The count is read once, and getCurrentItem is called exactly that many times.
    val totalFiles = fileCapabilities.size
    for (i in 0 until totalFiles) {
      // A null item is skipped without progress, error or onItem calls.
      val file = fileCapabilities.getCurrentItem()
      // With 4 files, i = 0..3 reports 50, 63, 75 and 88, since 12.5 rounds to 13 and 37.5 to 38,
      // so 100 is never reported here. An empty observer skips the loop, so the division never
      // runs with zero files.
      if (file != null) {
        // Processing covers the second half of the overall progress
        progress(Math.round(i.toFloat() / totalFiles * 50f) + 50)
        LoggerRegistry.getLogSink()?.invoke(
            "[$deviceIdentifier] Starting to process file: name=${file.name}, key=${file.size}")
        // processFile returns the failure instead of throwing it, so one bad file does not stop
        // the remaining files.
        val error: Throwable? = processFile(file)
        if (error != null) {
          LoggerRegistry.getLogSink()?.invoke(
              "[$deviceIdentifier] Finished processing file with error: name=${file.name}, key=${file.size}, error=$error")
          LOG.error(
              "Caught error in processing data file startTimestamp=${file.size}, storing file as error file",
              error)
          // The error handler runs before onItem, and onItem is still called for a failed file, so
          // the observer receives both calls for it.
          fileCapabilities.onItemError(file, error)
        }
        fileCapabilities.onItem(file)
      }
    }

    // A new result is returned even when files failed; failures are reported only through
    // onItemError.
    return FileProcessResult()
  }

  /**
   * Starts the given processor on the parser; each registered processor gets its own call.
   */
  override fun processRecord(mesgBroadcaster: FitMessageParser, processor: GenericLoggingDataProcessor<*, *>) {
    LOG.debug("Registering processor")
    processor.start(mesgBroadcaster)
  }

  override fun setupAllProcessors() {
    // Clearing first means repeated calls rebuild the list instead of adding duplicate processors.
    processors.clear()

    // Wrist events are gated by calling licenseCheck with null rather than with a LoggingFeature
    // value.
    if (licenseCheck(null)) {
      addProcessor(
          ListenerFactory(deviceIdentifier, keepFiles, batchSize) { events, rawData ->
            onFinished?.invoke()
            // The same events value is converted twice through StepDataStore, once into a wrist
            // status list and once into an event list, and each result goes to its own handler.
            events?.let {
              dataPersistenceCapabilities.handleWristStatusData(with(StepDataStore) { it.toWristStatusList() })
              dataPersistenceCapabilities.handleEventData(with(StepDataStore) { it.toLoggingEventDataList() })
            }
            // Raw data is checked separately from events, so either one may be forwarded without
            // the other.
            rawData?.let { dataPersistenceCapabilities.handleRawData(LoggingType.WRIST_EVENTS, it) }
          },
      )
    }

    // Each block below follows the same pattern: one feature check, one processor, one handler
    // method and one LoggingType for its raw data.
    if (licenseCheck(LoggingFeature.LOGGING_HEART_RATE)) {
      addProcessor(
          HeartRateDataSyncOperation(deviceIdentifier, keepFiles, batchSize) { events, rawData ->
            onFinished?.invoke()
            // onFinished runs on every callback of every processor, before the data is handed
            // over, so it can fire many times during a single sync.
            events?.let { dataPersistenceCapabilities.handleHeartRateData(it) }
            rawData?.let { dataPersistenceCapabilities.handleRawData(LoggingType.HEART_RATE, it) }
          },
      )
    }

    if (licenseCheck(LoggingFeature.LOGGING_HEART_RATE_VARIABILITY)) {
      addProcessor(
          LoggedBbiDataTask(deviceIdentifier, keepFiles, batchSize) { events, rawData ->
            onFinished?.invoke()
            events?.let { dataPersistenceCapabilities.handleBbiData(it) }
            rawData?.let { dataPersistenceCapabilities.handleRawData(LoggingType.BBI, it) }
          },
      )
    }

    if (licenseCheck(LoggingFeature.LOGGING_PULSE_OX)) {
      addProcessor(
          Spo2LogSync(deviceIdentifier, keepFiles, batchSize) { events, rawData ->
            onFinished?.invoke()
            events?.let { dataPersistenceCapabilities.handleSpo2Data(it) }
            rawData?.let { dataPersistenceCapabilities.handleRawData(LoggingType.SPO2, it) }
          },
      )
    }

    if (licenseCheck(LoggingFeature.LOGGING_RESPIRATION)) {
      addProcessor(
          LoggedRespirationFileHandler(deviceIdentifier, keepFiles, batchSize) { events, rawData ->
            onFinished?.invoke()
            events?.let { dataPersistenceCapabilities.handleRespirationData(it) }
            rawData?.let { dataPersistenceCapabilities.handleRawData(LoggingType.RESPIRATION, it) }
          },
      )
    }

    if (licenseCheck(LoggingFeature.LOGGING_STEPS)) {
      addProcessor(
          StepDataInserter(deviceIdentifier, keepFiles, batchSize) { events, rawData ->
            onFinished?.invoke()
            events?.let { dataPersistenceCapabilities.handleStepData(it) }
            rawData?.let { dataPersistenceCapabilities.handleRawData(LoggingType.STEPS, it) }
          },
      )
    }

    if (licenseCheck(LoggingFeature.LOGGING_STRESS)) {
      addProcessor(
          StressDataTask(deviceIdentifier, keepFiles, batchSize) { events, rawData ->
            onFinished?.invoke()
            events?.let { dataPersistenceCapabilities.handleStressData(it) }
            rawData?.let { dataPersistenceCapabilities.handleRawData(LoggingType.STRESS, it) }
          },
      )
    }

    if (licenseCheck(LoggingFeature.LOGGING_ZERO_CROSSING)) {
      addProcessor(
          ZeroCrossingSyncOperation(deviceIdentifier, keepFiles, batchSize) { events, rawData ->
            onFinished?.invoke()
            events?.let { dataPersistenceCapabilities.handleZeroCrossingData(it) }
            rawData?.let { dataPersistenceCapabilities.handleRawData(LoggingType.ZERO_CROSSING, it) }
          },
      )
    }

    if (licenseCheck(LoggingFeature.LOGGING_ACTIGRAPHY)) {
      addProcessor(
          ActigraphyListenerTask(deviceIdentifier, keepFiles, batchSize) { events, rawData ->
            onFinished?.invoke()
            events?.let { dataPersistenceCapabilities.handleActigraphyData(it) }
            // Actigraphy raw data is stored under ACTIGRAPHY_1.
            rawData?.let { dataPersistenceCapabilities.handleRawData(LoggingType.ACTIGRAPHY_1, it) }
          },
      )
    }

    if (licenseCheck(LoggingFeature.LOGGING_ACCELEROMETER)) {
      addProcessor(
          AccelerometerLogSync(deviceIdentifier, keepFiles, batchSize) { events, rawData ->
            onFinished?.invoke()
            events?.let { dataPersistenceCapabilities.handleAccelerometerData(it) }
            rawData?.let { dataPersistenceCapabilities.handleRawData(LoggingType.ACCELEROMETER, it) }
          },
      )
    }

    if (licenseCheck(LoggingFeature.LOGGING_GYROSCOPE)) {
      addProcessor(
          GyroscopeDataProcessor(deviceIdentifier, keepFiles, batchSize) { events, rawData ->
            onFinished?.invoke()
            events?.let { dataPersistenceCapabilities.handleGyroscopeData(it) }
            rawData?.let { dataPersistenceCapabilities.handleRawData(LoggingType.GYROSCOPE, it) }
          },
      )
    }

    if (licenseCheck(LoggingFeature.LOGGING_ENHANCED_BBI)) {
      addProcessor(
          EnhancedBbiDataTask(deviceIdentifier, keepFiles, batchSize) { events, rawData ->
            onFinished?.invoke()
            events?.let { dataPersistenceCapabilities.handleEnhancedBbiData(it) }
            rawData?.let { dataPersistenceCapabilities.handleRawData(LoggingType.ENHANCED_BBI, it) }
          },
      )
    }

    // Skin temperature is registered without a license check
    addProcessor(
        SkinTemperatureDataSink(deviceIdentifier, keepFiles, batchSize) { events, rawData ->
          onFinished?.invoke()
          // As in the gated processors, null events or null raw data are simply not forwarded.
          events?.let { dataPersistenceCapabilities.handleSkinTemperatureData(it) }
          rawData?.let { dataPersistenceCapabilities.handleRawData(LoggingType.SKIN_TEMPERATURE, it) }
        },
    )
  }
}
