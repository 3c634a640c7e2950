package start

import android.app.Notification
import android.app.NotificationManager
import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.util2.Preferences
import com.ralvilin.android.firebase.PomeloFirebaseMessagingService
import com.ralvilin.android.root.RootActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * Jobs 6-9 from the app's start after sign-in, against the backend stand-in's demo project: the
 * protocol sync, the task list, a task set's sub-tasks, a to-do done and a timer run.
 * A phone-sized screen, so the list's rows are laid out; native graphics, so the harness can
 * draw the windows (Compose measures a changed lazy list or sheet in its draw pass).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TasksFromStartTest {
    private val backend = StubBackend()

    private val choreographerPaused = ShadowChoreographer.isPaused()

    @After
    fun tearDown() {
        // A frame still waiting on the paused clock would be dropped with the looper between tests,
        // and Compose, which waits for it, would draw nothing in the next start: backend.stop() delivers it.
        ShadowChoreographer.setPaused(choreographerPaused)
        backend.stop()
    }

    @Test
    fun syncStoresTheProtocol() {
        AppLaunch.signedIn()
        val tables = listOf("localTask", "localSection", "localQuestion", "localOption", "localTaskSchedule", "localReminder", "localNotification")
        AppLaunch.awaitUntil("the synced protocol") { tables.map { count("SELECT COUNT(*) FROM $it") } == listOf(6L, 2L, 4L, 6L, 4L, 5L, 2L) }
        assertEquals(2L, count("SELECT COUNT(*) FROM localTask WHERE task_set_id = 'task-set'"))
        assertEquals("Demo sleep and activity study", Preferences().getProjectDescription()?.name)
        // The push service hands its token over; the waiting sync sends it to the backend.
        Robolectric.buildService(PomeloFirebaseMessagingService::class.java).create().get().onNewToken("push-token-1")
        val devices = { backend.state().getJSONObject("participants").getJSONObject("p-0001").getJSONArray("pushDevices") }
        AppLaunch.awaitUntil("the push token at the backend") { devices().length() > 0 }
        assertEquals("push-token-1", devices().getJSONObject(0).getString("deviceToken"))
    }

    @Test
    fun anApiErrorDuringTheTaskFetchLogsOut() {
        // The draft project has no published method yet: the backend answers its fetch with a 404.
        val root = AppLaunch.start()
        AppLaunch.awaitText(root, AppStartTest.SIGN_IN_TITLE)
        AppLaunch.enterCodeAndConfirm(root, "181818")
        AppLaunch.click(root, "I Agree")
        AppLaunch.awaitText(root, "Join Project")
        AppLaunch.semanticsNodes(root, merged = true).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        AppLaunch.click(root, "Join Project")
        // Joined, the main tab's sync fetches the tasks, gets the error and logs out: sign-in again.
        AppLaunch.awaitText(root, AppStartTest.SIGN_IN_TITLE)
        assertNull(Preferences().refreshToken)
    }

    @Test
    fun taskListShowsTheProjectsTasksWithoutSubTasks() {
        val root = AppLaunch.signedIn()
        AppLaunch.awaitText(root, "Getting started")
        // The project's name above the list, stored by the sync after this first sign-in.
        AppLaunch.awaitText(root, "Demo sleep and activity study")
        val shown = AppLaunch.shownTexts(root)
        val names = listOf("Morning check-in", "Ten-minute walk", "Weekly questionnaire", "Getting started")
        assertEquals(names, shown.filter { it in names })
        assertFalse("Read the study guide" in shown)
        assertTrue("Dexcom" in shown)
    }

    @Test
    fun taskSetShowsItsSubTasks() {
        val root = AppLaunch.signedIn()
        AppLaunch.click(root, "Getting started")
        AppLaunch.awaitText(root, "Two short tasks to begin with.")
        assertTrue(AppLaunch.shownTexts(root).containsAll(listOf("Read the study guide", "Sit quietly")))
    }

    @Test
    fun todoDoneAndTimerRunAreRecordedAsCompletions() {
        val root = AppLaunch.signedIn()
        AppLaunch.click(root, "Morning check-in")
        AppLaunch.click(root, "Mark as Complete")
        AppLaunch.awaitText(root, "Data Saved")
        assertEquals(1L, count("SELECT COUNT(*) FROM localCompletion WHERE task_id = 'task-todo' AND completion_date NOT NULL"))
        clickDialogButton(root, fromEnd = 0)
        AppLaunch.click(root, "Close")

        assertFalse("In Progress" in AppLaunch.shownTexts(root))
        AppLaunch.click(root, "Ten-minute walk")
        // The running timer's animation asks for frames without end: frames then wait for the clock.
        ShadowChoreographer.setPaused(true)
        AppLaunch.click(root, "Start Timer")
        AppLaunch.awaitText(root, "End Timer & Mark as Complete")
        assertEquals(1L, count("SELECT COUNT(*) FROM localCompletion WHERE task_id = 'task-timer' AND completion_date IS NULL"))
        AppLaunch.awaitUntil("the timer's foreground notification") { "🔴 Timer Task (in Progress)" in notificationTitles() }
        // The task list marks the running timer's task; its panel opens again on the running timer.
        root.onBackPressedDispatcher.onBackPressed()
        AppLaunch.awaitText(root, "In Progress")
        AppLaunch.click(root, "Ten-minute walk")
        AppLaunch.click(root, "End Timer & Mark as Complete")
        AppLaunch.awaitText(root, "Finish Timer")
        clickDialogButton(root, fromEnd = 1)
        AppLaunch.awaitText(root, "Data Saved")
        assertEquals(1L, count("SELECT COUNT(*) FROM localCompletion WHERE task_id = 'task-timer' AND start_date < completion_date"))
        AppLaunch.awaitUntil("the timer's notification gone") { "🔴 Timer Task (in Progress)" !in notificationTitles() }
    }

    private fun notificationTitles() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }

    private fun count(sql: String): Long =
        SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("pomelo.db").path, null, SQLiteDatabase.OPEN_READONLY)
            .use { db -> db.rawQuery(sql, null).use { it.moveToFirst(); it.getLong(0) } }

    /** Taps a button of the topmost dialog, counted from its last one (the item buttons come last). */
    private fun clickDialogButton(root: RootActivity, fromEnd: Int) {
        val buttons = AppLaunch.semanticsNodes(root, merged = true).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        buttons[buttons.size - 1 - fromEnd].config[SemanticsActions.OnClick].action!!.invoke()
        AppLaunch.settle(4)
    }
}
