package start

import app.util2.AppConfig
import com.ralvilin.android.root.RootActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The launcher start of a new install: SplashActivity hands on to RootActivity, which shows the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var server: Process

    @Before
    fun setUp() {
        val state = File.createTempFile("stub-backend", ".json").apply { delete() }
        server = ProcessBuilder("python3", "stubs/backend/server.py", "0", "--state", state.path)
            .redirectErrorStream(true).apply { environment()["STUB_BACKEND_QUIET"] = "1" }.start()
        val url = Regex("http://\\S+/").find(server.inputStream.bufferedReader().readLine())!!.value
        System.setProperty(AppConfig.BASE_URL_KEY, url)
    }

    @After
    fun tearDown() {
        server.destroy()
        server.waitFor()
        System.clearProperty(AppConfig.BASE_URL_KEY)
    }

    @Test
    fun newInstallStartsOnTheSignInScreen() {
        val root = AppLaunch.start()
        assertEquals(RootActivity::class.java, root.javaClass)
        var texts = emptyList<String>()
        for (round in 0 until 20) {
            texts = AppLaunch.shownTexts(root)
            if (SIGN_IN_TITLE in texts) break
            AppLaunch.settle(rounds = 4)
        }
        assertTrue("first screen shows: $texts", SIGN_IN_TITLE in texts && SIGN_IN_PROMPT in texts)
    }

    companion object {
        // The sign-in screen (OnBoardingStore's title and description).
        const val SIGN_IN_TITLE = "Welcome"
        const val SIGN_IN_PROMPT = "Enter the participant code from your researcher."
    }
}
