/*
 * Turns an irregular series of timestamped values into one sampled at a fixed rate, starting on
 * the first whole second at or after the first point and stopping before the last point's time.
 * Each output value is the linear interpolation between the two input points that bracket it, and
 * input gaps longer than maxGap seconds produce no output. Timestamps are converted to UTC epoch
 * microseconds for the arithmetic and back.
 */
package com.garmin.health

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.math.roundToLong

internal class TimeSeriesResampler {

    // Resamples at sampleRate by linear interpolation; gaps longer than maxGap seconds are skipped.
    fun resample(data: List<Pair<LocalDateTime, Double>>?, sampleRate: Int, maxGap: Double): List<Pair<LocalDateTime, Double>>? {
        val numMicros = 1000.0 * 1000.0
        // Step in microseconds, e.g. sampleRate 4 gives 250000.
        val dtMicros = 1.0 / sampleRate * numMicros

        if (data == null) {
            return null
        }
        // Empty and one-point lists come back as the same list, not resampled.
        if (data.isEmpty() || data.size == 1) {
            return data
        }
        var iC = 0
        // Rounds the start up to a whole second: a first point at 10.3 s gives t = 11000000 µs.
        var t = numMicros * ceil(data[0].first.toEpochMicro() / numMicros)
        val tMax = data[data.size - 1].first.toEpochMicro()
        val newData = mutableListOf<Pair<LocalDateTime, Double>>()

        // The loop stops once t reaches the last point, so that point itself is never emitted; the
        // index only moves forward, so input is expected in ascending time order.
        while (iC < data.size - 1 && t < tMax) {
            if (t > data[iC + 1].first.toEpochMicro()) {
                iC++
            } else if (iC + 1 < data.size) {
                val nextData = data[iC + 1]
                val currData = data[iC]
                val gap = nextData.first.toEpochMicro() - currData.first.toEpochMicro()
                // For a gap above the limit, t is stepped past the next point on the same grid
                // with no output, keeping later samples aligned to the original spacing.
                if (gap > maxGap * numMicros) {
                    while (t < nextData.first.toEpochMicro()) {
                        t += dtMicros
                    }
                } else {
                    val y = interpolate(
                            currData.second,
                            nextData.second,
                            currData.first.toEpochMicro(),
                            nextData.first.toEpochMicro(),
                            t.roundToLong())
                    newData.add(Pair(t.roundToLong().toDateTime(), y ))
                    t += dtMicros
                }
            }
            // Moves the index to the segment whose upper point lies after t, which also catches up
            // after a skipped gap.
            while (iC + 1 <= data.size - 1 && t >= data[iC + 1].first.toEpochMicro()) {
                iC++
            }
        }
        return newData
    }

    private fun interpolate(
        valueLo: Double,
        valueHi: Double,
        xLo: Long,
        xHi: Long,
        targetX: Long
    ): Double {
        if (targetX > xHi || targetX < xLo) {
            throw IllegalArgumentException()
        } else if (targetX == xLo) {
            return valueLo
        } else if (targetX == xHi) {
            return valueHi
        } else if (xHi == xLo) {
            return (valueLo + valueHi) / 2
        } else {
            // E.g. values 10 and 20 at x 0 and 1000000 with target 250000 give 12.5.
            return valueLo + (valueHi - valueLo) * (targetX - xLo) / (xHi - xLo)
        }
    }

    private fun LocalDateTime.toEpochMicro(): Long {
        val nanos = this.nano / 1000.0
        // Treats the LocalDateTime as UTC; nanoseconds are rounded to the nearest microsecond.
        return this.toEpochSecond(ZoneOffset.UTC) * 1000 * 1000 + nanos.roundToLong()
    }

    private fun Long.toDateTime(): LocalDateTime {
        return LocalDateTime.ofEpochSecond(
            TimeUnit.MICROSECONDS.toSeconds(this),
            (TimeUnit.MICROSECONDS.toNanos(this % (1000 * 1000))).toInt(),
            ZoneOffset.UTC)
    }
}
