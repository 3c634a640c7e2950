/*
 * Checks that LicenseManager refuses the key and grants no feature or option, then that
 * DeviceSettings, built from sets of enabled, real-time and logging features, gates each data type
 * by the set that holds it.
 */
package com.garmin.health.licensing

import com.garmin.health.DeviceSettings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.EnumSet

/** No key is made here: the app's empty key must be refused and grant nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LicenseCheckTest {

    @Test
    fun emptyKeyIsRefusedAndGrantsNothing() {
        val manager = LicenseManager.getInstance()
        val result = manager.verifyLicense("", "com.ralvilin.production")
        // The failed result leaves features and options unset, so hasOption answers false for
        // heart-rate logging.
        assertNotEquals(LicenseManager.SUCCESS, result)
        assertNull(manager.features)
        assertNull(manager.options)
        assertFalse(manager.hasOption(LicenseProto.LoggingFeature.LOGGING_HEART_RATE))
    }

    @Test
    fun featureSetsGateEachDataType() {
        val none = DeviceSettings(
            EnumSet.noneOf(LicenseProto.EnabledFeature::class.java),
            EnumSet.noneOf(LicenseProto.RealTimeFeature::class.java),
            EnumSet.noneOf(LicenseProto.LoggingFeature::class.java)
        )
        // With all three sets empty, the license is invalid and no logged data is offered.
        assertFalse(none.isLicenseValid)
        assertFalse(none.supportsLoggedData())

        val heartRateOnly = DeviceSettings(
            EnumSet.noneOf(LicenseProto.EnabledFeature::class.java),
            EnumSet.noneOf(LicenseProto.RealTimeFeature::class.java),
            EnumSet.of(LicenseProto.LoggingFeature.LOGGING_HEART_RATE)
        )
        // One logging feature alone makes the license valid and turns on logged data.
        assertTrue(heartRateOnly.isLicenseValid)
        assertTrue(heartRateOnly.supportsLoggedData())
        assertTrue(heartRateOnly.isFeatureLicensed(LicenseProto.LoggingFeature.LOGGING_HEART_RATE))
        // Each feature is checked against its own set: steps logging and real-time accelerometer
        // stay unlicensed.
        assertFalse(heartRateOnly.isFeatureLicensed(LicenseProto.LoggingFeature.LOGGING_STEPS))
        assertFalse(heartRateOnly.isLicensed(LicenseProto.RealTimeFeature.REAL_TIME_ACCELEROMETER))
    }
}
