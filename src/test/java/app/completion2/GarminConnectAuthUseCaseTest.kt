/*
 * Checks how the link use case reacts to the auth redirect URL. completeLink must return true and
 * set the stored link flag only when the redirect carries success=true, and the redirect's query
 * string must parse into a name-to-value map. Each test starts from cleared shared preferences and
 * a network client that throws on any request, so the outcome can depend only on the URL text.
 */
package app.completion2

import android.content.Context
import app.requestconfig.RequestConfig
import app.util2.Preferences
import com.russhwolf.settings.SharedPreferencesSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import network.error.HttpClient
import network.error.PomeloNetworkResponseBodyWithPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.reflect.KClass

/** The OAuth redirect decides the link: success=true stores it, anything else leaves it unset. */
@RunWith(RobolectricTestRunner::class)
class GarminConnectAuthUseCaseTest {
    private lateinit var preferences: Preferences
    private lateinit var useCase: GarminConnectAuthUseCase

    /** completeLink makes no request; any call here is a failure. */
    private val noNetwork = object : HttpClient {
        override val onRefreshTokenFailed: Flow<Unit> = emptyFlow()
        override fun clearAuth() = Unit
        override suspend fun <T> requestWithConfig(responseClass: KClass<*>, config: RequestConfig<T>): T =
            throw AssertionError("no request expected")
        override suspend fun <T> requestPageWithConfig(
            responseClass: KClass<*>, config: RequestConfig<T>,
        ): PomeloNetworkResponseBodyWithPage<T> = throw AssertionError("no request expected")
    }

    @Before
    fun setUp() {
        val shared = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)
        // commit writes synchronously, so the file is empty before Preferences wraps it. Without
        // the clear, a flag left over in the file could decide the refused case.
        shared.edit().clear().commit()
        preferences = Preferences(SharedPreferencesSettings(shared))
        // The use case gets the same Preferences instance that the assertions read, so a stored
        // link is visible at once.
        useCase = GarminConnectAuthUseCase(preferences, noNetwork)
    }

    @Test
    fun successfulRedirectStoresTheLink() = runBlocking {
        assertTrue(useCase.completeLink("ralvilin://garmin.connect/auth?success=true"))
        assertTrue(preferences.hasGarminLinkRequest())
    }

    @Test
    fun refusedRedirectLeavesTheLinkUnset() = runBlocking {
        // success=false with an error parameter must give false and leave the flag unset. The
        // error value itself is not asserted here.
        assertFalse(useCase.completeLink("ralvilin://garmin.connect/auth?success=false&error=access_denied"))
        assertFalse(preferences.hasGarminLinkRequest())
    }

    @Test
    fun redirectParametersAreRead() {
        val params = ResponseParser.parse("ralvilin://garmin.connect/auth?success=false&error=access_denied").params()
        // Values come back as strings, so success is "false" and not a Boolean. Map equality
        // ignores the order of the parameters.
        assertEquals(mapOf("success" to "false", "error" to "access_denied"), params)
    }
}
