/*
 * Turns heart rate and HRV messages into per-sample records, each with a computed Unix timestamp.
 * Each sample goes to processData as a LoggedHeartRateData unless skipCallbacks is set. It always
 * goes to processRawData as key/value pairs tagged with the device identifier. Every message is
 * counted before its fields are checked.
 */
package com.garmin.health

import com.garmin.health.customlog.LoggedHeartRateData

/**
 * Stores logged heart rate samples read from heart rate and HRV messages.
 */
class HeartRateRecorder(private val deviceIdentifier: String, private val skipCallbacks: Boolean) :
  GenericStreamedDataProcessorListener<LoggedHeartRateData>(), HeartRateMesgListener, RecordMesgListener {

  companion object {
    private val logger: org.slf4j.Logger = LoggerRegistry.getLogger(HeartRateRecorder::class.java.simpleName)
    private val STATUS_NONE: Int? = Integer.decode("0x00")
  }

  override fun getTag(): String = deviceIdentifier

  override fun getLogger(): org.slf4j.Logger = Companion.logger

  override fun createItem(): LoggedHeartRateData = LoggedHeartRateData()

  override fun onHeartRateMesg(mesg: HsaHrDataMessage) {
    val end = mesg.timestamp
    countMesg(mesg, end?.toUnixSeconds())

    // The interval is the step in seconds between successive samples, e.g. timestamp 1000 and
    // interval 5 give 1000, 1005, 1010.
    val fractionalTimestamp: Int = mesg.getInterval()
    // Without a timestamp or with an invalid interval no sample can be timed, so the message is
    // only counted.
    if (end == null || fractionalTimestamp == FitProtocolConstants.UINT16_INVALID) return

    var start = end.toUnixSeconds()
    val count = mesg.getNumValues()
    for (i in 0 until count) {
      // A sample equal to STATUS_NONE ends processing of the whole message, so later samples are
      // dropped too.
      if (STATUS_NONE != null && mesg.getHeartRate(i).toInt() == STATUS_NONE) return

      if (!skipCallbacks) {
        val retrievedData = objectRetriever()
        StepDataStore.fillHeartRateLog(
          retrievedData,
          getTag(),
          start,
          mesg.getHeartRate(i),
          mesg.getStatus()
        )
        processData(retrievedData)
      }

      val contentValues = contentRetriever()
      contentValues.apply {
        put("mac_address", getTag())
        put("unix_timestamp", start)
        put("heart_rate", mesg.getHeartRate(i).toInt())
        put("status_value", mesg.getStatus())
      }
      processRawData(contentValues)

      // Moves the timestamp on for the next sample.
      start += fractionalTimestamp.toLong()
    }
  }

  /**
   * This follows the heart rate flow, but no value ends the loop early and the status is fixed.
   */
  override fun onHrvMesg(mesg: HrIntervalMessage) {
    val end = mesg.timestamp
    countMesg(mesg, end?.toUnixSeconds())
    val fractionalTimestamp = mesg.getScale()
    if (end == null || fractionalTimestamp == FitProtocolConstants.UINT16_INVALID) return

    val count = mesg.getNumValues()
    for (i in 0 until count) {
      // HRV values are spaced by the scale as heart rate samples are by their interval, e.g.
      // timestamp 1000 and scale 2 give 1000, 1002, 1004; each gets the fixed status 0x1.
      val start = end.toUnixSeconds() + i * fractionalTimestamp.toLong()
      if (!skipCallbacks) {
        val retrievedData = objectRetriever()
        StepDataStore.fillHeartRateLog(
          retrievedData,
          getTag(),
          start,
          mesg.getValue(i),
          0x1
        )
        processData(retrievedData)
      }

      val contentValues = contentRetriever()
      contentValues.apply {
        put("mac_address", getTag())
        put("unix_timestamp", start)
        put("heart_rate", mesg.getValue(i).toInt())
        put("status_value", 0x1)
      }
      processRawData(contentValues)
    }
  }
}
