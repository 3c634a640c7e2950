/*
 * Builds the upload-settings endpoint for a production callback that carries an auth token and a
 * client id, and compares it with the expected address.
 */
package com.garmin.health

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The endpoint that the upload settings are fetched from. */
@RunWith(RobolectricTestRunner::class)
class UploadConfigurationLoaderTest {

    @Test
    fun theAuthTokenDoesNotReplaceTheEndpointBase() {
        val callback = object : UploadConfigurationLoader.UploadConfigCallback {
            override val environment = ServerEnvironment.PROD
            override val authToken = "token-123"
            override val isBackground = false
            override val clientId = "abc"
        }
        val loader = UploadConfigurationLoader("", callback, RuntimeEnvironment.getApplication())

        // The expected address ends in unit id 42 with clientId=abc as its query, and the token
        // appears nowhere, so buildEndpointUrl must not put the token in place of the base.
        assertEquals(
            "https://omt.vendor.example/UploadConfigurationService/UnitUploadSettings/42?clientId=abc",
            loader.buildEndpointUrl(42)
        )
    }
}
