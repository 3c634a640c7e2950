/*
 * Checks what the two account-link components report, by passing outputs::add as their output
 * callback and comparing the collected list. Both get use cases over the same cleared preferences
 * and an HttpClient whose requests suspend until cancelled. That means no network answer is
 * involved in either outcome.
 */
package com.ralvilin.components.jalnedex

import android.app.Activity
import android.os.Looper
import app.completion2.DexcomAuthUseCase
import app.completion2.GarminConnectAuthUseCase
import app.model.OAuthDeviceType
import app.requestconfig.RequestConfig
import app.util2.Preferences
import app.util2.UrlOpener
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.russhwolf.settings.SharedPreferencesSettings
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import network.error.HttpClient
import network.error.PomeloNetworkResponseBodyWithPage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.reflect.KClass

/** The account-link step reports to its parent how it ended: closed by the user, or the link refused. */
@RunWith(RobolectricTestRunner::class)
class SetupOAuthDeviceComponentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Cleared when the instance is made, and JUnit makes one instance per test, so each test
     * starts from empty preferences.
     */
    private val preferences = Preferences(SharedPreferencesSettings(app.getSharedPreferences("oauth-device-test", 0).apply { edit().clear().commit() }))

    /** The grant page's address never comes; the steps here need none. */
    private val noAnswer = object : HttpClient {
        override val onRefreshTokenFailed: Flow<Unit> = emptyFlow()
        override fun clearAuth() = Unit
        // awaitCancellation suspends until the calling coroutine is cancelled, so any request
        // hangs rather than returning or failing.
        override suspend fun <T> requestWithConfig(responseClass: KClass<*>, config: RequestConfig<T>): T = awaitCancellation()
        override suspend fun <T> requestPageWithConfig(responseClass: KClass<*>, config: RequestConfig<T>): PomeloNetworkResponseBodyWithPage<T> = awaitCancellation()
    }

    @Test
    fun closingTheAuthStepReportsItCancelled() {
        val outputs = mutableListOf<OAuthDeviceAuthComponent.Output>()
        // Close needs no earlier step: a freshly built component is expected to report exactly one
        // Cancelled.
        OAuthDeviceAuthComponent(DefaultComponentContext(LifecycleRegistry()), OAuthDeviceType.Dexcom,
            GarminConnectAuthUseCase(preferences, noAnswer), DexcomAuthUseCase(preferences, noAnswer), outputs::add).clickClose()
        assertEquals(listOf(OAuthDeviceAuthComponent.Output.Cancelled), outputs)
    }

    @Test
    fun aRefusedLinkIsReportedAsFailed() {
        val outputs = mutableListOf<SetupOAuthDeviceComponent.Output>()
        val component = SetupOAuthDeviceComponent(DefaultComponentContext(LifecycleRegistry()), OAuthDeviceType.Dexcom,
            GarminConnectAuthUseCase(preferences, noAnswer), DexcomAuthUseCase(preferences, noAnswer),
            UrlOpener(Robolectric.buildActivity(Activity::class.java).setup().get()), outputs::add)
        component.onStartClicked()
        // The callback is the auth URL with success=false and error=access_denied as its query,
        // the shape of a refused grant.
        component.handleOAuthCallback("${DexcomAuthUseCase.AUTH_URL}?success=false&error=access_denied")
        // idleFor moves the main looper's clock on by 2 s and runs each delayed task that falls
        // due, which covers 3 × 500 = 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // three checks, 500 ms apart
        // The single expected output is Failed, carrying the same OAuthDeviceType the component
        // was built with.
        assertEquals(listOf(SetupOAuthDeviceComponent.Output.Failed(OAuthDeviceType.Dexcom)), outputs)
    }
}
