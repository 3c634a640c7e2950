package com.garmin.health

/**
 * Configuration for OMT Analytics
 * @param [throwsExceptionWhenValidationFails] defaults to `false`, but can be set to `true` to throw an exception when
 * validation fails.
 * @param [uploadWithWifiOnly] defaults to `false`, but can be set to `true` to upload metrics via WiFi connection only.
 * @param [uploadFrequencyInMillis] preferred frequency to attempt metrics upload in milliseconds.
 * Default is 30 minutes (or 1,800,000 milliseconds).
 * @param [maxNumberOfEventsToCache] maximum number of metrics/events to cache.
 * Default is 10000.
 * @param [maxCacheSizeInBytes] cache size limit for persisting metrics in bytes. Default is 10 * 1024 * 1024 (10MiB).
 */
data class OmtAnalyticConfiguration(
    val throwsExceptionWhenValidationFails: Boolean = false,
    val uploadWithWifiOnly: Boolean = false,
    val uploadFrequencyInMillis: Long = DEFAULT_UPLOAD_FREQUENCY_IN_MILLIS,
    val maxNumberOfEventsToCache: Int = DEFAULT_MAX_CACHE_LIMIT,
    val maxCacheSizeInBytes: Long = DEFAULT_MAX_CACHE_SIZE_IN_BYTES
)

/**
 * 1000 * 60 * 30 = 1,800,000 ms; the L suffix makes the product a Long.
 */
private const val DEFAULT_UPLOAD_FREQUENCY_IN_MILLIS = 1000 * 60 * 30L // every 30 minutes
private const val DEFAULT_MAX_CACHE_LIMIT = 10000 // up to 10000 events cached
/**
 * 10 * 1024 * 1024 = 10,485,760 bytes, computed as Int and then widened to Long.
 */
private const val DEFAULT_MAX_CACHE_SIZE_IN_BYTES = (10 * 1024 * 1024).toLong() // up to 10 MiB stored
