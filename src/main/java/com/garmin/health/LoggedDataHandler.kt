/*
 * Base handler for batches of logged sensor data. It has one overridable method per record kind,
 * plus a raw path that takes ContentValues rows keyed by LoggingType. Every default ignores its
 * list and returns null, so a subclass overrides only the kinds it consumes. Each method hands
 * back a Throwable instead of throwing, which lets an override report a failure as a return value.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedAccelerometerData
import com.garmin.health.customlog.LoggedActigraphyData
import com.garmin.health.customlog.LoggedBBIData
import com.garmin.health.customlog.LoggedEnhancedBBIData
import com.garmin.health.customlog.LoggedGyroscopeData
import com.garmin.health.customlog.LoggedHeartRateData
import com.garmin.health.customlog.LoggedRespirationData
import com.garmin.health.customlog.LoggedSkinTemperatureData
import com.garmin.health.customlog.LoggedSpo2Data
import com.garmin.health.customlog.LoggedStepData
import com.garmin.health.customlog.LoggedStressData
import com.garmin.health.customlog.LoggedWristStatusData
import com.garmin.health.customlog.LoggedZeroCrossingData
import com.garmin.health.customlog.LoggingEventData
import com.garmin.health.customlog.LoggingType

/**
 * Abstract but declares no abstract members, so an empty anonymous subclass is a valid do-nothing
 * handler.
 */
abstract class LoggedDataHandler {
  open fun handleAccelerometerData(accelerometer: List<LoggedAccelerometerData>): Throwable? {
    return null
  }

  /**
   * Takes untyped rows for any LoggingType, unlike the typed hooks, which each take one record
   * class.
   */
  open fun handleRawData(type: LoggingType, values: List<ContentValues>): Throwable? {
    return null
  }

  open fun handleActigraphyData(actigraphy: List<LoggedActigraphyData>): Throwable? {
    return null
  }

  open fun handleBbiData(hrv: List<LoggedBBIData>): Throwable? {
    return null
  }

  /**
   * Enhanced BBI records have their own hook, separate from handleBbiData, so overriding one does
   * not cover the other.
   */
  open fun handleEnhancedBbiData(enhancedbbi: List<LoggedEnhancedBBIData>): Throwable? {
    return null
  }

  open fun handleGyroscopeData(gyroscope: List<LoggedGyroscopeData>): Throwable? {
    return null
  }

  open fun handleHeartRateData(heartRate: List<LoggedHeartRateData>): Throwable? {
    return null
  }

  open fun handleEventData(eventData: List<LoggingEventData>): Throwable? {
    return null
  }

  open fun handleRespirationData(respiration: List<LoggedRespirationData>): Throwable? {
    return null
  }

  open fun handleSkinTemperatureData(skinTemp: List<LoggedSkinTemperatureData>): Throwable? {
    return null
  }

  open fun handleSpo2Data(spo2: List<LoggedSpo2Data>): Throwable? {
    return null
  }

  open fun handleStepData(steps: List<LoggedStepData>): Throwable? {
    return null
  }

  open fun handleStressData(stress: List<LoggedStressData>): Throwable? {
    return null
  }

  open fun handleWristStatusData(wristStatus: List<LoggedWristStatusData>): Throwable? {
    return null
  }

  /**
   * An empty list reaches the same null default as a full one here and in every hook above.
   */
  open fun handleZeroCrossingData(zc: List<LoggedZeroCrossingData>): Throwable? {
    return null
  }
}
