package com.ralvilin.components.root

import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import com.ralvilin.android.root.RootActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppLaunch
import start.StubBackend

/** A task reminder tapped while another tab shows: the store brings the Tasks tab back, then opens the task. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationInteractionStoreTest {
    private val backend = StubBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aReminderTappedOnTheSettingsTabOpensItsTaskFromTheTasksTab() {
        val root = AppLaunch.signedIn()
        AppLaunch.click(root, "Settings")
        AppLaunch.awaitText(root, "Learn More")
        // The reminder notification's tap, as AndroidLocalNotificationService builds it.
        val tap = Intent(root, RootActivity::class.java).putExtra("action", "TASK_REMINDER").putExtra("TASK_ID_KEY", "task-questionnaire")
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(root, tap)
        AppLaunch.awaitText(root, "Your Tasks")
        AppLaunch.awaitText(root, "Start")
    }
}
