package start

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.util2.AppConfig
import app.util2.Preferences
import com.ralvilin.android.root.RootActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The start flow after sign-in, from the app's start against the backend stand-in: the terms,
 * joining the project, the forced-logout warning and logging out, each through the screens as a
 * participant taps them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingFromStartTest {
    private val backend = StubBackend()
    private val WARNING = "You’ve been logged out of this project"

    @After
    fun tearDown() = backend.stop()

    @Test
    fun agreeingToTheTermsLeadsOnToJoiningTheProject() {
        AppLaunch.awaitText(signInAndAgree(), "Join Project")
        assertNull(Preferences().isOnboarded())
    }

    @Test
    fun joiningShowsTheProjectSignsTheContractAndOpensTheMainTab() {
        val root = signInAndAgree()
        // The text comes from participant-metadata-fetch.
        listOf("Demo sleep and activity study", "Dr. A. Example", "Example Research Lab").forEach { AppLaunch.awaitText(root, it) }
        val join = AppLaunch.semanticsNodes(root, merged = true).last { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Join Project" } == true }
        assertTrue(SemanticsProperties.Disabled in join.config && !contractSigned())

        val box = AppLaunch.semanticsNodes(root, merged = true).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        box.config[SemanticsActions.OnClick].action!!.invoke()
        AppLaunch.settle(4)
        AppLaunch.click(root, "Join Project")
        AppLaunch.awaitText(root, "Your Tasks")
        assertTrue(contractSigned())
        AppLaunch.awaitText(AppLaunch.start(), "Your Tasks")
    }

    @Test
    fun aSessionTheBackendRevokedEndsInTheForceLogoutWarningThenSignIn() {
        AppLaunch.signedIn()
        // The backend revokes the session: the refresh token goes, the access token ends in a few seconds.
        val ends = System.currentTimeMillis() + 6000
        val state = backend.state().apply { put("refreshTokens", JSONObject()) }
        state.getJSONObject("accessTokens").let { tokens -> tokens.keys().forEach { tokens.getJSONObject(it).put("expiresAt", ends / 1000.0) } }
        val revoked = StubBackend("--state", File.createTempFile("revoked", ".json").apply { writeText(state.toString()) }.path)
        try {
            val root = AppLaunch.start()
            AppLaunch.awaitText(root, "Your Tasks")
            while (System.currentTimeMillis() < ends) AppLaunch.settle(4)
            AppLaunch.click(root, "Settings") // its project text is fetched: 401, and the refresh is refused
            AppLaunch.awaitText(root, WARNING)
            assertTrue("I Got It" in AppLaunch.shownTexts(root))
            assertNull(Preferences().accessToken)
            // "I Got It" closes the app on Android (RootActivity.closeApp ends the process); the next start signs in.
            AppLaunch.awaitText(AppLaunch.start(), AppStartTest.SIGN_IN_TITLE)
        } finally {
            revoked.stop()
        }
    }

    @Test
    fun loggingOutFromSettingsClearsTheTokensAndShowsSignIn() {
        val root = AppLaunch.signedIn()
        AppLaunch.click(root, "Settings")
        // "Log Out" ends the settings list, below the screen: a swipe to its end.
        AppLaunch.semanticsNodes(root).last { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
            .config[SemanticsActions.ScrollBy].action!!.invoke(0f, 10000f)
        AppLaunch.settle(4)
        AppLaunch.click(root, "Log Out")
        AppLaunch.awaitText(root, "Do you want to logout?")
        AppLaunch.click(root, "Log Out Now")
        AppLaunch.awaitText(root, AppStartTest.SIGN_IN_TITLE)
        assertNull(Preferences().accessToken)
        assertNull(Preferences().refreshToken)
        AppLaunch.awaitText(AppLaunch.start(), AppStartTest.SIGN_IN_TITLE)
    }

    /** Faults the jobs rest on. */
    @Test
    fun aSessionRefusedAtStartLeavesTheMainTabForTheStartFlow() {
        AppLaunch.signedIn()
        val revoked = StubBackend() // knows no session: the start's syncs get 401 and the refresh is refused
        try {
            val root = AppLaunch.start()
            // Sign-in, or the forced-logout warning where the refresh-failed observer's logout comes last.
            AppLaunch.awaitUntil("the start flow") { AppLaunch.shownTexts(root).let { AppStartTest.SIGN_IN_TITLE in it || WARNING in it } }
            assertNull(Preferences().refreshToken)
        } finally {
            revoked.stop()
        }
    }

    /** The backend out of reach at a start (the app still pointed at its port): no log-out; the main tab keeps the stored tasks. */
    @Test
    fun aBackendOutOfReachAtStartKeepsTheSessionAndTheStoredTasks() {
        AppLaunch.awaitText(AppLaunch.signedIn(), "Morning check-in")
        // The main tab's sync ends with the completions' fetch: answered, it has nothing more to send.
        AppLaunch.awaitUntil("the completions synced") { ShadowLog.getLogs().any { "200 OK" in it.msg && "task-completion-list-fetch" in it.msg } }
        val token = Preferences().accessToken
        backend.stop()
        System.setProperty(AppConfig.BASE_URL_KEY, backend.url)
        val seen = ShadowLog.getLogs().size
        val root = AppLaunch.start()
        AppLaunch.awaitUntil("the failed task fetch") { ShadowLog.getLogs().drop(seen).any { "project-method-fetch failed" in it.msg } }
        AppLaunch.settle(20) // a log-out would follow the failure within these rounds
        AppLaunch.awaitText(root, "Morning check-in")
        assertTrue("Your Tasks" in AppLaunch.shownTexts(root))
        assertEquals(token, Preferences().accessToken)
    }

    private fun signInAndAgree(): RootActivity {
        val root = AppLaunch.start()
        AppLaunch.awaitText(root, AppStartTest.SIGN_IN_TITLE)
        AppLaunch.enterCodeAndConfirm(root, "123456")
        AppLaunch.awaitText(root, "I Agree")
        AppLaunch.click(root, "I Agree")
        return root
    }

    private fun contractSigned() = backend.state().optJSONObject("participants")?.optJSONObject("p-0001")?.isNull("contractSignedAt") == false
}
