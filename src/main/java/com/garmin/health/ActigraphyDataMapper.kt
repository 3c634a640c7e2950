package com.garmin.health

import com.garmin.health.customlog.ActigraphyInstance
import com.garmin.health.customlog.LoggedActigraphyData
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Maps actigraphy messages to logged actigraphy data and raw content values.
 */
class ActigraphyDataMapper internal constructor(
  deviceIdentifier: String,
  private val skipCallback: Boolean
) : GenericStreamedDataProcessorListener<LoggedActigraphyData>(), MessageListener {

  private val mac: String = deviceIdentifier

  override fun getTag(): String = mac

  /**
   * Holds one newest start timestamp per instance for the mapper's whole lifetime.
   */
  private var lastTimestampByInstance = HashMap<ActigraphyInstance, Long>()

  override fun getLogger(): org.slf4j.Logger {
    return LOG_TAG
  }

  override fun createItem(): LoggedActigraphyData {
    return LoggedActigraphyData()
  }

  // The parser hands every message to a MessageListener; actigraphy is message number 289.
  override fun writeMessage(message: FitMessage) {
    if (message.num != 289) return
    val mesg = WearableDeviceTroubleshootStore(message)
    val timestampSeconds = mesg.timestamp.toUnixSeconds()

    // Counting happens before validation, so messages dropped below are still counted.
    countMesg(mesg, timestampSeconds)

    // A message is dropped when either count equals the sentinel, or when the instance is missing
    // or zero.
    if (mesg.zeroCrossCnt.toLong() == INVALID_VALUE ||
      mesg.energyTotal == INVALID_VALUE ||
      mesg.instance == null ||
      mesg.instance == INVALID_INSTANCE
    ) {
      return
    }
    // Example: a start of 1,000,000 ms with an interval of 60 s gives an end of 1,060,000 ms.
    val timeStampInMillis = mesg.timestamp.toUnixMillis()
    // End timestamp is the start plus the interval, given in seconds
    val endTimestamp =
      timeStampInMillis + TimeUnit.SECONDS.toMillis(mesg.interval.toLong())
    // Store the most recent timestamp per instance, and skip processing of records
    // whose timestamps are not newer than the one stored.
    val lastReadingTimestamp = lastTimestampByInstance[ActigraphyInstance.getInstanceFromInt(mesg.instance.toInt())]
    // An equal timestamp counts as not newer, so a repeated message for the same instance produces
    // neither a callback nor a raw row.
    if (lastReadingTimestamp != null && lastReadingTimestamp >= timeStampInMillis) {
      return
    }
    // This is updated even when skipCallback is set, so raw rows are deduplicated the same way.
    lastTimestampByInstance[ActigraphyInstance.getInstanceFromInt(mesg.instance.toInt())] = timeStampInMillis

    if (!skipCallback) {
      val loggedActigraphyData = objectRetriever.invoke()

      val startTimestamp = timeStampInMillis
      StepDataStore.fillActigraphyLog(
        loggedActigraphyData,
        mac, startTimestamp, endTimestamp,
        mesg.instance.toInt(), mesg.energyTotal.toLong(), mesg.zeroCrossCnt, mesg.timeAboveThreshold.toFloat()
      )
      processData.invoke(loggedActigraphyData)
    }

    // The raw row is produced whether or not the callback was skipped.
    val values = contentRetriever.invoke()
    values.put("mac_address", mac)
    values.put("unix_start_timestamp", timeStampInMillis)
    values.put("unix_end_timestamp", endTimestamp)
    values.put("instance_value", mesg.instance.toInt())
    values.put("total_energy", mesg.energyTotal)
    values.put("zero_crossing_count", mesg.zeroCrossCnt)
    values.put("time_above_threshold", mesg.timeAboveThreshold)
    processRawData.invoke(values)
  }

  companion object {
    private val LOG_TAG: org.slf4j.Logger = LoggerRegistry.getLogger(ActigraphyDataMapper::class.java.simpleName)
    private val INVALID_VALUE: Long? = java.lang.Long.decode("0xFFFFFFF0")
    private const val INVALID_INSTANCE = 0.toShort()
  }
}
