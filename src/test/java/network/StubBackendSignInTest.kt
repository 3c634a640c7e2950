/*
 * Starts the Python stub backend as a child process for each test, with port 0, a fresh state file
 * path and a two-second access token lifetime. It reads the server's URL from the first line it
 * prints and points the app's client at it through the base URL property. The tests then sign in
 * through AuthUseCase or call the client directly; tearDown kills the process, waits for it to
 * exit and clears the property.
 */
package network

import app.dto.FetchMetadataResponse
import app.dto.RemoteAuthTokenInfo
import app.requestconfig.AuthConfig
import app.requestconfig.FetchMetadataConfig
import app.util2.AppConfig
import app.util2.AppContextInitializer
import app.util2.Preferences
import com.russhwolf.settings.SharedPreferencesSettings
import io.ktor.client.plugins.logging.Logger
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import network.error.ApiError
import network.error.PomeloKtorHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usecase.AuthUseCase
import java.io.File

/** Signs in through the app's own client against the stand-in backend (stubs/backend/server.py). */
@RunWith(RobolectricTestRunner::class)
class StubBackendSignInTest {
    private lateinit var server: Process
    private lateinit var preferences: Preferences
    private lateinit var client: PomeloKtorHttpClient

    @Before
    fun setUp() {
        // createTempFile reserves a unique name and delete removes the file, so no file exists at
        // that path when the server starts.
        val state = File.createTempFile("stub-backend", ".json").apply { delete() }
        // Port 0 leaves the port to the server, and the access token lives 2 s; stderr is merged
        // into stdout.
        server = ProcessBuilder("python3", "stubs/backend/server.py", "0", "--state", state.path, "--access-ttl", "2")
            .redirectErrorStream(true).apply { environment()["STUB_BACKEND_QUIET"] = "1" }.start()
        // Blocks until the first line is printed; the !! fails setup if that line holds no http
        // URL ending in a slash.
        val url = Regex("http://\\S+/").find(server.inputStream.bufferedReader().readLine())!!.value
        System.setProperty(AppConfig.BASE_URL_KEY, url)
        val app = RuntimeEnvironment.getApplication()
        // Runs after the base URL property is set.
        AppContextInitializer().create(app)
        preferences = Preferences(SharedPreferencesSettings(app.getSharedPreferences("test", 0)))
        client = PomeloKtorHttpClient(preferences, httpClientEngine(), object : Logger {
            override fun log(message: String) {}
        })
    }

    @After
    fun tearDown() {
        // waitFor after destroy makes sure the process has exited before the next test starts
        // another.
        server.destroy()
        server.waitFor()
        System.clearProperty(AppConfig.BASE_URL_KEY)
    }

    @Test
    fun signInStoresTokensAndRefreshesAnExpiredAccessToken() = runBlocking {
        // Signs in with the code the stub accepts in this test, storing tokens in the test's
        // preferences.
        AuthUseCase(client, preferences).save("123456")
        val access = preferences.accessToken
        assertNotNull(access)
        assertNotNull(preferences.refreshToken)
        // The new access token's expiry is still in the future.
        assertTrue(preferences.accessTokenExpires!! > Clock.System.now())

        Thread.sleep(2500) // the access token (2 s) has expired; the client refreshes and retries
        val metadata = client.request(FetchMetadataResponse::class, FetchMetadataConfig)
        assertEquals(FetchMetadataResponse.Metadata.ProjectStatus.Live, metadata.metadata.status)
        // The refresh replaced the stored access token with a new one.
        assertNotEquals(access, preferences.accessToken)
    }

    @Test
    fun wrongCodeIsAnApiError() = runBlocking {
        try {
            // A wrong code sent straight through the client, without AuthUseCase.
            client.request(RemoteAuthTokenInfo::class, AuthConfig("000000"))
            fail("signed in with a wrong code")
        } catch (e: ApiError.IdentifiableAPIError) {
            // The error must be a 400 carrying the error type invalid_login_code.
            assertEquals(HttpStatusCode.BadRequest, e.statusCode)
            assertEquals("invalid_login_code", e.errorType)
        }
        // A refused sign-in leaves no access token stored.
        assertEquals(null, preferences.accessToken)
    }
}
