/*
 * Runs the two onboarding steps after sign-in against a local backend server process started for
 * each test. The terms store must emit Completed without marking onboarding done. The join-project
 * store must then load the project details, enable joining once the box is ticked, and emit
 * ProjectJoined. setUp launches the server, reads its address from the first output line and
 * publishes it through a system property before the app context and HTTP client are created;
 * tearDown ends the process and clears the property. Sign-in goes through AuthUseCase directly,
 * and the test finishes by reading the server's state file.
 */
package onboarding

import android.app.Activity
import app.util2.AppConfig
import app.util2.AppContextInitializer
import app.util2.Preferences
import app.util2.UrlOpener
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.russhwolf.settings.SharedPreferencesSettings
import io.ktor.client.plugins.logging.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import network.error.PomeloKtorHttpClient
import network.httpClientEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usecase.AuthUseCase
import java.io.File

/**
 * Jobs 3 and 4 after signing in: accept the terms (AgreeTOSStore), then the project text from
 * participant-metadata-fetch and the confirmation through participant-contract-sign
 * (ConfirmJoinProjectStore), against the stand-in backend (stubs/backend/server.py).
 */
@RunWith(RobolectricTestRunner::class)
class ConfirmJoinProjectStoreTest {
    private lateinit var server: Process
    private lateinit var state: File
    private lateinit var preferences: Preferences
    private lateinit var client: PomeloKtorHttpClient

    @Before
    fun setUp() {
        // createTempFile gives a unique path and delete removes the file at once, so the server
        // starts without prior state; the test later reads the file back from this same path.
        state = File.createTempFile("stub-backend", ".json").apply { delete() }
        // The test does not choose the port; the address actually used is parsed from the server's
        // output below. Merging stderr into stdout means whatever the process prints first is what
        // gets read.
        server = ProcessBuilder("python3", "stubs/backend/server.py", "0", "--state", state.path)
            .redirectErrorStream(true).apply { environment()["STUB_BACKEND_QUIET"] = "1" }.start()
        val url = Regex("http://\\S+/").find(server.inputStream.bufferedReader().readLine())!!.value
        // Set before AppContextInitializer and the client are created below; tearDown clears it so
        // the address does not carry over to other tests in the same JVM.
        System.setProperty(AppConfig.BASE_URL_KEY, url)
        val app = RuntimeEnvironment.getApplication()
        AppContextInitializer().create(app)
        // One Preferences instance is shared by AuthUseCase, the client and both stores, so the
        // values the stores write are the ones the assertions read.
        preferences = Preferences(SharedPreferencesSettings(app.getSharedPreferences("test", 0)))
        // The logger drops every message, keeping test output quiet.
        client = PomeloKtorHttpClient(preferences, httpClientEngine(), object : Logger {
            override fun log(message: String) {}
        })
    }

    @After
    fun tearDown() {
        server.destroy()
        // waitFor blocks until the process has really exited, so the next test's server does not
        // overlap this one.
        server.waitFor()
        System.clearProperty(AppConfig.BASE_URL_KEY)
    }

    @Test
    fun agreeToTermsThenConfirmJoiningSignsTheContract() = runBlocking {
        // The session must be saved before either store runs, since the store calls below go to
        // the backend as this participant.
        AuthUseCase(client, preferences).save("123456")

        // Passing runBlocking's context keeps the store's coroutines on the test thread; the
        // assertion right after accept expects Completed to be emitted without any waiting.
        val terms = AgreeTOSStore(DefaultStoreFactory(), preferences, coroutineContext)
        val termsLabels = mutableListOf<AgreeTOSStore.Label>()
        // Subscribing before accept ensures no label is missed.
        terms.labels(observer(onNext = { termsLabels += it }))
        terms.accept(AgreeTOSStore.Intent.Agree)
        assertEquals(listOf<AgreeTOSStore.Label>(AgreeTOSStore.Label.Completed), termsLabels)
        // Agreeing alone does not finish onboarding: joining the project does.
        assertEquals(null, preferences.isOnboarded())

        // UrlOpener needs a real Activity, so one is built and taken through its full setup by
        // Robolectric.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The store starts loading project details on its own; no intent is sent to trigger the
        // load.
        val store = ConfirmJoinProjectStore(DefaultStoreFactory(), client, preferences, UrlOpener(activity), coroutineContext)
        val labels = mutableListOf<ConfirmJoinProjectStore.Label>()
        store.labels(observer(onNext = { labels += it }))
        // Polls every 20 ms for up to 10 s; delay also yields the single runBlocking thread so the
        // store's load can run. On timeout, withTimeout throws and the test fails.
        withTimeout(10_000) { while (store.state.name.isEmpty()) delay(20) }
        assertEquals("Demo sleep and activity study", store.state.name)
        assertEquals("Dr. A. Example", store.state.investigator)
        assertEquals("Example Research Lab", store.state.organization)

        // Ticking the box is the only step before the button is checked, so the toggle alone must
        // enable it.
        store.accept(ConfirmJoinProjectStore.Intent.ToggleCheckBox)
        assertTrue(store.state.joinProjectButtonEnabled)
        store.accept(ConfirmJoinProjectStore.Intent.JoinProjectClick)
        // Joining sends a request to the backend, so the test waits for the label instead of
        // asserting straight away.
        withTimeout(10_000) { while (labels.isEmpty()) delay(20) }
        assertEquals(listOf<ConfirmJoinProjectStore.Label>(ConfirmJoinProjectStore.Label.ProjectJoined), labels)
        assertEquals(true, preferences.hasJoinedProject())
        assertEquals(true, preferences.isOnboarded())

        // The backend recorded the signature for participant p-0001 (code 123456).
        val participant = Json.parseToJsonElement(state.readText())
            .jsonObject["participants"]!!.jsonObject["p-0001"]!!.jsonObject
        // By the time ProjectJoined arrives, the server must already have written the signature to
        // its state file.
        assertNotEquals(JsonNull, participant["contractSignedAt"])
    }
}
