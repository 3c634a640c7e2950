package start

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in from the app's start: a wrong code shows the app's error and stays, the right one leads on to the terms. */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest {
    private val backend = StubBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun wrongCodeStaysWithTheErrorRightCodeShowsTheTerms() {
        val root = AppLaunch.start()
        AppLaunch.awaitText(root, AppStartTest.SIGN_IN_TITLE)

        AppLaunch.enterCodeAndConfirm(root, "000000")
        AppLaunch.awaitText(root, "The login code is not valid.")
        assertTrue(AppStartTest.SIGN_IN_PROMPT in AppLaunch.shownTexts(root))

        AppLaunch.enterCodeAndConfirm(root, "123456")
        AppLaunch.awaitText(root, "Terms & Conditions")
    }
}
