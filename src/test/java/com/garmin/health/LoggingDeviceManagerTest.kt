/*
 * Checks that getLoggedData, for an address the device manager resolves, passes on the heart rate
 * entries from the custom log controller, each exactly once.
 */
package com.garmin.health

import com.garmin.health.customlog.LoggedHeartRateData
import com.garmin.health.customlog.LoggingResult
import com.google.common.util.concurrent.SettableFuture
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import java.util.function.Consumer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.standIn

/** Logged data read through the device manager, from a log standing in. */
@RunWith(RobolectricTestRunner::class)
class LoggingDeviceManagerTest {

    @Test
    fun aKnownDevicesLoggedDataHoldsEachEntryOnce() {
        val beat = LoggedHeartRateData("AA:BB:CC:DD:EE:FF", LocalDateTime.of(2026, 1, 1, 8, 0), 61, 0)
        // getDevice answers every address with a device object, so the address counts as known.
        // Every other delegate call returns null.
        val devices = standIn(DeviceManagerDelegate::class.java) { name, _ -> if (name == "getDevice") standIn(Device::class.java) { _, _ -> null } else null }
        // startLogging synchronously hands its fourth argument, the result consumer, one result
        // holding a single heart rate entry.
        val log = standIn(CustomLogController::class.java) { name, a ->
            if (name == "startLogging") (a[3] as Consumer<LoggingResult>).accept(LoggingResult.Builder().apply { setLoggedHeartRateList(listOf(beat)) }.build())
            null
        }
        val result = SettableFuture.create<LoggingResult>()

        // The result comes through the last argument's callback. The future collects it so the
        // wait below can be bounded at five seconds.
        object : LoggingDeviceManager(devices, log) {}.getLoggedData("AA:BB:CC:DD:EE:FF", 0, 2_000_000_000) { result.set(it) }

        // If the entry were delivered twice, the list would be [beat, beat] and this equality
        // would fail.
        assertEquals(listOf(beat), result.get(5, TimeUnit.SECONDS).loggedHeartRateList)
    }
}
