/*
 * Drives the launched app through its Compose tree: it signs in, writes one questionnaire
 * completion straight into the app's database, marks the default network inactive, then opens
 * Settings, scrolls to the logout entry and confirms twice. The completion and the offline state
 * are set before AppLaunch.start, so both are in place when the UI starts. The stub backend is
 * stopped after each test.
 */
package com.ralvilin.components.settings

import android.net.ConnectivityManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.model.QuestionnaireAnswerBody
import app.util2.Preferences
import com.ralvilin.android.PomeloApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import repository.CompletionRepository
import start.AppLaunch
import start.StubBackend

/** The settings store's logout with data still waiting for upload, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogoutStoreTest {
    /**
     * A stub backend per test instance; tearDown stops it after each test.
     */
    private val backend = StubBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun confirmingWithAnAnswerNotUploadedOffersTheUploadInsteadAndKeepsTheSession() {
        AppLaunch.signedIn()
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            CompletionRepository((app as PomeloApplication).database)
                .insertCompletionWithDetails("task-questionnaire", null, listOf("q-sleep" to QuestionnaireAnswerBody.Select("fair")), null)
        }
        // Robolectric's shadow reports the default network as inactive, so the app sees itself
        // offline while the logout dialog is shown.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val root = AppLaunch.start()
        AppLaunch.click(root, "Settings")
        // The last node with a ScrollBy action is taken as the settings list and scrolled down by
        // 10000 px to bring the logout entry into reach; settle(4) then lets the scroll and layout
        // finish before the click.
        AppLaunch.semanticsNodes(root).last { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
            .config[SemanticsActions.ScrollBy].action!!.invoke(0f, 10000f)
        AppLaunch.settle(4)
        AppLaunch.click(root, "Log Out")
        AppLaunch.click(root, "Log Out Now")
        AppLaunch.awaitText(root, "Some data has not been uploaded")
        // Offline, the upload cannot be chosen, but logging out without it still can.
        val buttons = AppLaunch.semanticsNodes(root, merged = true).filter { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Upload (no internet now)" || it.text == "Log Out Without Uploading" } == true
        }
        // Nodes come in tree order, upload first: the upload button is disabled and the button
        // that logs out without uploading is not. Disabled is present only on disabled nodes, so
        // the check is whether the key is in the config.
        assertEquals(listOf(true, false), buttons.map { SemanticsProperties.Disabled in it.config })
        // The access token is still stored, so the session has not been ended while the dialog is
        // open.
        assertNotNull(Preferences().accessToken)
    }
}
