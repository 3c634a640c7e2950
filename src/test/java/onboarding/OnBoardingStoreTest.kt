/*
 * Drives the sign-in store through a rejected code and then an accepted one, against a backend
 * server process started for each test. setUp starts the process, takes its address from the first
 * output line and sets it as a system property before the app context and client exist; tearDown
 * stops the process and clears the property. The store gets the app's AuthUseCase, which shares
 * the test's Preferences, so saved tokens can be checked directly. The one test runs both
 * submissions in order on the same store, so the second one begins from the error state the first
 * left.
 */
package onboarding

import app.util2.AppConfig
import app.util2.AppContextInitializer
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.russhwolf.settings.SharedPreferencesSettings
import io.ktor.client.plugins.logging.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.error.PomeloKtorHttpClient
import network.httpClientEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usecase.AuthUseCase
import java.io.File

/**
 * Job 2: the sign-in screen's store with the app's AuthUseCase against the stand-in backend
 * (stubs/backend/server.py): a wrong code shows the backend's error and stays, the right one signs in.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingStoreTest {
    private lateinit var server: Process
    private lateinit var preferences: Preferences
    private lateinit var client: PomeloKtorHttpClient

    @Before
    fun setUp() {
        // The file is deleted right after creation, so only its unique path is handed to the
        // server.
        val state = File.createTempFile("stub-backend", ".json").apply { delete() }
        server = ProcessBuilder("python3", "stubs/backend/server.py", "0", "--state", state.path)
            .redirectErrorStream(true).apply { environment()["STUB_BACKEND_QUIET"] = "1" }.start()
        // Blocks on the server's first output line; without an http URL ending in "/" there, !!
        // fails setUp.
        val url = Regex("http://\\S+/").find(server.inputStream.bufferedReader().readLine())!!.value
        System.setProperty(AppConfig.BASE_URL_KEY, url)
        val app = RuntimeEnvironment.getApplication()
        AppContextInitializer().create(app)
        preferences = Preferences(SharedPreferencesSettings(app.getSharedPreferences("test", 0)))
        client = PomeloKtorHttpClient(preferences, httpClientEngine(), object : Logger {
            override fun log(message: String) {}
        })
    }

    @After
    fun tearDown() {
        server.destroy()
        // Waiting for exit keeps the next test's server from overlapping this one.
        server.waitFor()
        System.clearProperty(AppConfig.BASE_URL_KEY)
    }

    @Test
    fun wrongCodeShowsTheErrorThenTheRightCodeSignsIn() = runBlocking {
        // runBlocking's context puts the store's coroutines on the test thread, so the delay loops
        // below are what let them progress.
        val store = OnBoardingStore(DefaultStoreFactory(), coroutineContext, AuthUseCase(client, preferences))
        val labels = mutableListOf<OnBoardingStore.Label>()
        store.labels(observer(onNext = { labels += it }))

        // Six digits are enough for canSubmit, checked before submitting.
        store.accept(OnBoardingStore.Intent.Input("000000"))
        assertTrue(store.state.canSubmit)
        store.accept(OnBoardingStore.Intent.Submit)
        // The backend answers asynchronously; polls every 20 ms until an error appears, failing
        // after 10 s.
        withTimeout(10_000) { while (store.state.error == null) delay(20) }
        assertEquals("The login code is not valid.", store.state.error)
        // After a rejection, submitting stays disabled and every code box is marked Warning until
        // new input arrives.
        assertFalse(store.state.canSubmit)
        assertTrue(store.state.letters.all { it.emphasis == OnBoardingStore.State.Item.Emphasis.Warning })
        assertTrue(labels.isEmpty())
        // A rejected code must leave no label and no saved token.
        assertNull(preferences.accessToken)

        store.accept(OnBoardingStore.Intent.Input("123456"))
        // New input alone clears the previous error, before any submit.
        assertNull(store.state.error)
        store.accept(OnBoardingStore.Intent.Submit)
        withTimeout(10_000) { while (labels.isEmpty()) delay(20) }
        // Saved is the only label, and loading has ended by the time it arrives.
        assertEquals(listOf<OnBoardingStore.Label>(OnBoardingStore.Label.Saved), labels)
        assertFalse(store.state.isLoading)
        assertNotNull(preferences.accessToken)
        assertNotNull(preferences.refreshToken)
    }
}
