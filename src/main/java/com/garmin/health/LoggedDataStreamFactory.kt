/*
 * Picks a stream over cursor rows: a scaled stream when the type's sample rate factor is not 1,
 * otherwise a static stream named after the type.
 */
package com.garmin.health

import android.database.Cursor
import com.garmin.health.customlog.LoggedDataStream
import com.garmin.health.customlog.LoggingType
import com.garmin.health.customlog.Streamable

fun <T : Streamable> createLoggedDataStream(
    cursor: Cursor,
    type: LoggingType,
    constructor: () -> T
): LoggedDataStream<T> {
  val scaleFactor = Streamable.sampleRateFor(type)
  return when {
    scaleFactor != 1 -> ScaledLoggedDataStream(cursor, scaleFactor, constructor)
    else -> StaticLoggedDataStream(cursor, type.name, constructor)
  }
}
