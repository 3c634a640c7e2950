/*
 * Drives the weekly questionnaire and the task reminders from a signed-in start. The first test
 * submits with required answers missing, then chooses an answer and a date and time through the
 * platform pickers. It submits and reads the stored answers from the app's pomelo.db. The second
 * test takes the alarms the sync scheduled from the shadowed AlarmManager and fires the weekly one
 * by calling its receiver directly. It then hands the notification's tap intent to the running
 * RootActivity.
 */
package start

import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.icu.util.Calendar
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Jobs 10 and 13 from the app's start after sign-in: the weekly questionnaire and the task reminders. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuestionnaireFromStartTest {
    private val backend = StubBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun requiredAnswerMissingIsRefusedThenAnsweredQuestionnaireIsRecorded() {
        val root = AppLaunch.signedIn()
        AppLaunch.click(root, "Weekly questionnaire")
        AppLaunch.click(root, "Start")
        // Passes every page without answering, so Submit meets the missing required answers.
        repeat(5) { AppLaunch.click(root, "Next") }
        AppLaunch.click(root, "Submit")
        // The refusal counts the required questions without an answer, here 2.
        AppLaunch.awaitText(root, "2 required questions have no answer.")
        AppLaunch.click(root, "OK")

        AppLaunch.click(root, "Good")
        // The click helper taps through semantics: the choice must also take height on the page.
        assertTrue(AppLaunch.semanticsNodes(root, merged = true).last { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "Good" } }.size.height > 0)
        AppLaunch.click(root, "Next")
        AppLaunch.click(root, "Select date and time")
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2026, 11, 14) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the time picker, shown after the date is confirmed, appear before it is looked up
        // as the latest dialog.
        AppLaunch.settle(2)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(22, 30) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppLaunch.settle(2)
        repeat(3) { AppLaunch.click(root, "Next") }
        AppLaunch.click(root, "Submit")
        AppLaunch.awaitText(root, "Submit Questionnaire?")
        // This Submit confirms the dialog opened by the first.
        AppLaunch.click(root, "Submit")
        AppLaunch.awaitUntil("the questionnaire completed") { AppLaunch.shownTexts(root).any { it.startsWith("Completed today at") } }

        // Opens the app's database read-only and maps each question id to its stored result; the
        // sequence ends when the cursor has no next row.
        val answers = SQLiteDatabase.openDatabase(app.getDatabasePath("pomelo.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT question_id, result FROM localAnswer JOIN localCompletion ON localCompletion.id = completion_id WHERE task_id = 'task-questionnaire'", null)
                .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toMap() }
        }
        // Whole-map equality: any other answer row for the task, or a missing one, fails.
        assertEquals(
            mapOf("q-sleep" to """{"type":"radio","result":"good"}""", "q-bedtime" to """{"type":"date_time","result":"2026-12-14T22:30"}"""),
            answers,
        )
    }

    @Test
    fun syncedRemindersAreScheduledAndAFiredOnePostsItsNotificationWhoseTapOpensTheTask() {
        val root = AppLaunch.signedIn()
        val alarmManager = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The sync schedules the five reminders of the project's tasks one after another.
        AppLaunch.awaitUntil("the five reminders") { alarmManager.scheduledAlarms.size >= 5 }
        val alarms = alarmManager.scheduledAlarms
        // Keys each alarm by the task id saved in its PendingIntent's intent and keeps its repeat
        // interval.
        val byTask = alarms.groupBy({ shadowOf(it.operation).savedIntent.getStringExtra("TASK_ID_KEY") }, { it.interval })
        val day = AlarmManager.INTERVAL_DAY
        // Sorted then reversed, so task-timer's intervals [0, day] read [day, 0]; an interval of 0
        // marks an alarm that does not repeat.
        assertEquals(mapOf("task-todo" to listOf(day), "task-timer" to listOf(day, 0L), "task-questionnaire" to listOf(day * 7), "task-set" to listOf(0L)), byTask.mapValues { it.value.sorted().reversed() })
        // single() fails unless exactly one alarm repeats weekly.
        val weekly = alarms.single { it.interval == day * 7 }
        // Read in the default time zone: the weekly reminder falls on Monday at 9:00.
        val at = Calendar.getInstance().apply { timeInMillis = weekly.triggerAtTime }
        assertEquals(listOf(Calendar.MONDAY, 9, 0), listOf(at.get(Calendar.DAY_OF_WEEK), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)))

        // The alarm fires: Robolectric delivers broadcasts only to receivers registered with a filter,
        // and the manifest names this one without, so the test hands it the intent as the system would.
        val fired = shadowOf(weekly.operation).savedIntent
        (Class.forName(fired.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, fired)
        // single() also proves that firing the alarm posted exactly one notification.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("⏰ Weekly questionnaire", notification.extras.getString(Notification.EXTRA_TITLE))
        // Its tap opens RootActivity with the task's id, which RootComponent.onNotificationEvent reads.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(listOf("TASK_REMINDER", "task-questionnaire"), listOf(tap.getStringExtra("action"), tap.getStringExtra("TASK_ID_KEY")))
        // The system hands the tap to the running (singleTask) RootActivity: the task's panel opens.
        assertFalse("Start" in AppLaunch.shownTexts(root))
        // Delivers the tap to the existing activity's onNewIntent instead of starting a new
        // activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(root, tap)
        // Start appearing proves the task's panel opened, since the earlier check found no Start
        // on screen.
        AppLaunch.awaitText(root, "Start")
    }
}
