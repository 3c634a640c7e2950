package com.ralvilin.components.start

import app.util2.Preferences
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppLaunch
import start.AppStartTest
import start.StubBackend

/** StartStore's routing at a later start of a participant who signed in but has not joined yet. */
@RunWith(RobolectricTestRunner::class)
class StartStoreTest {
    private val backends = mutableListOf(StubBackend())

    @After
    fun tearDown() = backends.forEach { it.stop() }

    @Test
    fun anAgreedParticipantResumesAtJoiningAndARefusedRefreshSignsOut() {
        val root = AppLaunch.start()
        AppLaunch.awaitText(root, AppStartTest.SIGN_IN_TITLE)
        AppLaunch.enterCodeAndConfirm(root, "123456")
        AppLaunch.click(root, "I Agree")
        AppLaunch.awaitText(root, "Join Project")
        AppLaunch.awaitText(AppLaunch.start(), "Join Project")

        // The access token has run out, and a backend that knows no such session refuses the refresh.
        Preferences().setAccessTokenExpires(Instant.fromEpochSeconds(Clock.System.now().epochSeconds - 60))
        backends += StubBackend()
        AppLaunch.awaitText(AppLaunch.start(), AppStartTest.SIGN_IN_TITLE)
        assertNull(Preferences().refreshToken)
    }
}
