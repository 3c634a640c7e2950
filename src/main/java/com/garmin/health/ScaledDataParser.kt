package com.garmin.health

import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException

/**
 * Reads the per-axis sample arrays that raw accelerometer and gyroscope logs store as JSON
 * (accel_array_json / gyro_array_json: one array per axis, x then y then z).
 */
object ScaledDataParser {
    private val gson = Gson()

    /**
     * Calls [consumer] with (axis, sample index, value) for every sample, axis by axis. A missing
     * sample is passed as null.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun parse(json: String, consumer: (Int, Int, Float?) -> Unit) {
        val axes = try {
            gson.fromJson(json, Array<Array<Float?>>::class.java)
        } catch (e: JsonParseException) {
            throw IOException("Malformed sample array: " + e.message, e)
        } ?: throw IOException("Empty sample array")
        axes.forEachIndexed { axis, samples ->
            samples.forEachIndexed { index, value -> consumer(axis, index, value) }
        }
    }
}
