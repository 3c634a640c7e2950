package start

import com.ralvilin.android.root.RootActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launcher start of a new install: SplashActivity hands on to RootActivity, which shows the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val backend = StubBackend()

    @After
    fun tearDown() = backend.stop()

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
