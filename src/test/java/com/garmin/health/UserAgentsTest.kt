/*
 * Builds the user agent from a manufacturer with a non-ASCII letter, a model and http.agent that
 * hold newlines, and checks that it stays a valid header value.
 */
package com.garmin.health

import okhttp3.Request
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

/** The device's names may hold any characters; the agent built from them stays a valid header value. */
@RunWith(RobolectricTestRunner::class)
class UserAgentsTest {

    @Test
    fun deviceNamesOutsidePrintableAsciiLeaveAValidHeaderValue() {
        ShadowBuild.setManufacturer("Söny")
        ShadowBuild.setModel("X\nZ")
        val previousAgent = System.getProperty("http.agent")
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; X\nZ Build/AP)")
        try {
            val agent = buildUserAgent(RuntimeEnvironment.getApplication())

            // OkHttp rejects header values holding characters outside printable ASCII, so this
            // build acts as an assertion that the agent holds none.
            Request.Builder().url("https://example.com/").header("X-Garmin-User-Agent", agent).build()
            // "Söny" becomes "Sny" and "X\nZ" becomes "XZ", so the disallowed characters are
            // dropped rather than replaced.
            assertTrue(agent, agent.contains("Sny/XZ/"))
            assertTrue(agent, agent.endsWith("Android 15; XZ Build/AP)"))
        } finally {
            // Restores http.agent because system properties outlive this test and would change the
            // agent built in later ones.
            if (previousAgent == null) System.clearProperty("http.agent") else System.setProperty("http.agent", previousAgent)
        }
    }
}
