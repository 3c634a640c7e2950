/*
 * Drives the signed-in app under Robolectric to the settings tab and checks what its rows do.
 * Links and the feedback mail are read back from the ACTION_VIEW intents the activity starts; the
 * DSAR draft, the V2 login toggle and tech details are read from shown texts and semantics nodes.
 * Update dialogs come from a stub backend started on an edited data file. Each test starts its
 * stubs through backend(), which records them so tearDown stops every one; helpers reach the root
 * component and the recreated activity by reflection.
 */
package start

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.util2.Preferences
import app.util2.isEnabled
import com.ralvilin.android.root.RootActivity
import com.ralvilin.components.maintab.MainTabComponent
import com.ralvilin.components.root.RootComponent
import com.ralvilin.components.settings.LogoutStore
import com.ralvilin.components.settings.SettingsComponent
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import java.io.File

/** Settings and its children from the app's start: links, feedback mail, DSAR, toggles, tech details, update check. */
@RunWith(RobolectricTestRunner::class)
class SettingsFromStartTest {
    /**
     * Every stub a test starts, with or without options, is kept here so tearDown can stop it.
     */
    private val backends = mutableListOf<StubBackend>()

    /**
     * The options are spread into StubBackend as command-line style arguments, e.g. "--data"
     * followed by a file path.
     */
    private fun backend(vararg options: String) = StubBackend(*options).also { backends += it }

    /**
     * Stops the stubs in start order; with none started the list is empty and nothing runs.
     */
    @After
    fun tearDown() = backends.forEach { it.stop() }

    @Test
    fun settingsOpensAboutPrivacyTermsAndTheFeedbackMail() {
        backend()
        val root = settings()
        assertEquals(Uri.parse("https://company.example"), openedBy(root, "Help"))
        val mail = openedBy(root, "Contact Support")
        assertEquals("mailto", mail.scheme)
        // With limit 2 any further "?" stays inside the query: "to?subject=a?b" gives "to" and
        // "subject=a?b".
        val (to, query) = mail.schemeSpecificPart.split("?", limit = 2)
        assertEquals("support@company.example", to)
        // The query is the failure message, so a mismatch prints the whole mail text.
        assertTrue(query, query.startsWith("subject=Bug Report&body=") && "user id:" in query && "project id: demo-project" in query)
        assertEquals(Uri.parse("https://help.company.example/privacy-policy"), openedBy(root, "Privacy Policy"))
        assertEquals(Uri.parse("https://help.company.example/terms-of-service"), openedBy(root, "Terms & Conditions"))
    }

    @Test
    fun dataAccessRequestShowsTheMailDraftAndBackClosesIt() {
        backend()
        val root = settings()
        // The row lies below the fold; scrollTo scrolls until its text is among the shown texts.
        scrollTo(root, "Data Subject Access Request")
        AppLaunch.click(root, "Data Subject Access Request")
        // single fails if no shown text, or more than one, holds the subject marker.
        val draft = AppLaunch.shownTexts(root).single { "Subject: DSAR (ID:" in it }
        assertTrue(draft, "To: support@studyapp.example" in draft)
        // Back goes through the dispatcher so the draft's back handling runs; the Privacy Policy
        // row coming back shows the settings list again.
        root.onBackPressedDispatcher.onBackPressed()
        AppLaunch.awaitText(root, "Privacy Policy")
    }

    @Test
    fun settingsTabShowsAgainAfterTheActivityIsRecreated() {
        backend()
        val root = settings()
        root.recreate()
        // root still refers to the destroyed activity; the new instance is read from the private
        // controller field of the old one's shadow.
        val again = (ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }
            .get(shadowOf(root)) as ActivityController<*>).get() as RootActivity
        AppLaunch.awaitText(again, "Learn More")
    }

    @Test
    fun featureToggleSwitchesV2LoginInPreferences() {
        backend()
        val root = settings()
        // No settings row sends ClickFeatureToggle; the settings component takes it as the store's intent.
        settingsComponent(root).handleIntent(LogoutStore.LogoutIntent.ClickFeatureToggle)
        AppLaunch.awaitText(root, "V2 Login Code")
        // A new Preferences is read each time, so every check sees the stored value; it starts
        // disabled.
        assertFalse(isEnabled(Preferences().value))
        toggleSwitch(root)
        assertTrue(isEnabled(Preferences().value))
        assertEquals(ToggleableState.On, switchState(root))
        toggleSwitch(root)
        assertFalse(isEnabled(Preferences().value))
        assertEquals(ToggleableState.Off, switchState(root))
    }

    @Test
    fun techDetailsShowBasicInfoAndNoDeviceActionsWhileTheDeviceServiceIsRefused() {
        backend()
        val root = settings()
        scrollTo(root, "Tech Details (Debug)")
        AppLaunch.click(root, "Tech Details (Debug)")
        AppLaunch.awaitText(root, "Basic Info")
        val texts = AppLaunch.shownTexts(root)
        // The whole text list is the message, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.any { it.startsWith("ParticipantId:") && it.endsWith("App ver: 1.0.0(1)") })
        assertTrue(texts.toString(), "Completions: 0, not uploaded: 0" in texts)
        // Force query and legacy-data delete need the device service ready; its licence check refuses it.
        assertFalse("Force Data Upload" in texts || "Delete Legacy Data" in texts)
    }

    @Test
    fun forcedUpdateKeepsItsDialogOverTheStartAndOpensTheStore() {
        // The minimum version 2.0.0 lies above the app's 1.0.0 that tech details shows, so the
        // update is forced.
        backend("--data", dataWith(minimum = "2.0.0").path)
        val root = AppLaunch.start()
        AppLaunch.awaitText(root, "A new update is required for the Ralvilin app. This update includes important security improvements and bug fixes. Please download the update now to continue using the app.")
        AppLaunch.click(root, "Update")
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=${root.packageName}"), nextView(root))
        // After the tap the dialog is still shown and the sign-in screen has not appeared beneath
        // it.
        assertTrue("Update" in dialogTexts(root))
        assertFalse(AppStartTest.SIGN_IN_TITLE in AppLaunch.shownTexts(root))
    }

    @Test
    fun recommendedUpdateCanBePutOffForTheStart() {
        // Only the recommended version is raised; the minimum keeps its default of 1.0.0.
        backend("--data", dataWith(recommended = "1.1.0").path)
        val root = AppLaunch.start()
        AppLaunch.awaitText(root, "A new update is available for the Ralvilin app. We highly recommend updating. This update includes new features and bug fixes. Would you like to download the update now?")
        AppLaunch.click(root, "Later")
        // After Later no window other than the activity's own shows text.
        assertTrue(dialogTexts(root).isEmpty())
        AppLaunch.awaitText(root, AppStartTest.SIGN_IN_TITLE)
    }

    /** The seed data with other update metadata (the backend serves its --data file). */
    private fun dataWith(minimum: String = "1.0.0", recommended: String = "1.0.0"): File {
        // The seed file is read relative to the working directory; only the two update keys
        // change.
        val data = JSONObject(File("stubs/backend/data.json").readText())
        data.getJSONObject("updateMetadata").put("minimumVersionAndroid", minimum).put("recommendedVersionAndroid", recommended)
        // The temp file is removed when the JVM exits; its path goes to the stub's --data option.
        return File.createTempFile("stub-data", ".json").apply { writeText(data.toString()); deleteOnExit() }
    }

    private fun settings(): RootActivity {
        val root = AppLaunch.signedIn()
        AppLaunch.click(root, "Settings")
        // The "Learn More" row marks the settings tab as loaded.
        AppLaunch.awaitText(root, "Learn More")
        return root
    }

    /**
     * Reads the lazy delegate's backing field by name; value creates the component if it was not
     * yet made.
     */
    private fun rootComponentOf(root: RootActivity) =
        (RootActivity::class.java.getDeclaredField("rootComponent\$delegate").apply { isAccessible = true }.get(root) as Lazy<*>).value as RootComponent

    private fun settingsComponent(root: RootActivity): SettingsComponent {
        // Both casts throw unless the main tab and then settings are the active children, so call
        // this only after settings().
        val mainTab = rootComponentOf(root).childStack.value.active.instance as RootComponent.Child.MainTab
        return (mainTab.component.childStack.value.active.instance as MainTabComponent.Child.Settings).component
    }

    /** Taps the row showing [text] and returns what the ACTION_VIEW it started opens. */
    private fun openedBy(root: RootActivity, text: String): Uri {
        scrollTo(root, text)
        AppLaunch.click(root, text)
        return nextView(root)
    }

    private fun nextView(root: RootActivity): Uri {
        // Each read pops one started intent and yields null once the queue is empty, so this
        // drains every intent, including ones from earlier taps.
        val started = generateSequence { shadowOf(root).nextStartedActivity }.toList()
        // last throws if no ACTION_VIEW was started, and !! fails on an intent without data.
        return started.last { it.action == Intent.ACTION_VIEW }.data!!
    }

    private fun scrollTo(root: RootActivity, text: String) {
        // At most ten scrolls of 300 px; if the text never shows, this returns quietly and the
        // following click is what fails.
        repeat(10) {
            if (text in AppLaunch.shownTexts(root)) return
            // Takes the last scrollable node in traversal order.
            val list = AppLaunch.semanticsNodes(root).last { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
            list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 300f)
            AppLaunch.settle(2)
        }
    }

    /**
     * The merged tree carries the switch's toggle state on one node; single requires exactly one
     * switch on screen.
     */
    private fun switchNode(root: RootActivity) =
        AppLaunch.semanticsNodes(root, merged = true).single { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }

    private fun switchState(root: RootActivity) = switchNode(root).config[SemanticsProperties.ToggleableState]

    private fun toggleSwitch(root: RootActivity) {
        // Invokes the click action directly, then settles four frames so the preference and the
        // switch state both update.
        switchNode(root).config[SemanticsActions.OnClick].action!!.invoke()
        AppLaunch.settle(4)
    }

    /** The texts of the windows showing over the activity's own (its dialogs). */
    private fun dialogTexts(root: RootActivity) = AppLaunch.semanticsNodes(root)
        .filter { (it.root as? View)?.rootView !== root.window.decorView }
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
}
