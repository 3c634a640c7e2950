package start

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.util2.AppConfig
import com.ralvilin.android.root.RootActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Sign-in from the app's start: a wrong code shows the app's error and stays, the right one leads on to the terms. */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest {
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
    fun wrongCodeStaysWithTheErrorRightCodeShowsTheTerms() {
        val root = AppLaunch.start()
        awaitText(root, AppStartTest.SIGN_IN_TITLE)

        enterCodeAndConfirm(root, "000000")
        awaitText(root, "The login code is not valid.")
        assertTrue(AppStartTest.SIGN_IN_PROMPT in AppLaunch.shownTexts(root))

        enterCodeAndConfirm(root, "123456")
        awaitText(root, "Terms & Conditions")
    }

    private fun enterCodeAndConfirm(root: RootActivity, code: String) {
        val field = AppLaunch.semanticsNodes(root).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
        AppLaunch.settle(rounds = 4)
        // The confirm button is the last clickable node on the screen (the code boxes' row comes first).
        val button = AppLaunch.semanticsNodes(root).last { it.config.getOrNull(SemanticsActions.OnClick) != null }
        button.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun awaitText(root: RootActivity, text: String) {
        for (round in 0 until 40) {
            if (text in AppLaunch.shownTexts(root)) return
            AppLaunch.settle(rounds = 4)
        }
        throw AssertionError("\"$text\" never showed; the screen shows ${AppLaunch.shownTexts(root)}")
    }
}
