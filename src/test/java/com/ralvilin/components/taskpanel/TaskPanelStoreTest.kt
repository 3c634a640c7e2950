/*
 * Builds a TaskPanelStore on a real SQLDelight database opened from the Robolectric app, with
 * repositories and store running on Dispatchers.Unconfined so the tests can assert right after
 * accept without waiting. setUp saves one timer task, wires CompletionUseCase with a notification
 * service that does nothing, and gives the store a TaskInteractor that wraps the task's observed
 * flow in a TimerTaskInteractor. The timer tests send intents and read completions back through
 * the repositories; the third test builds its own store over a logging interactor fed by a
 * download flow it controls. Each test gets a fresh instance, so fields and database are per test.
 */
package com.ralvilin.components.taskpanel

import app.cash.sqldelight.db.SqlDriver
import app.completion2.CompletionUseCase
import app.completion2.TaskUseCase
import app.dto.RemoteTaskContent
import app.dto.ScheduleItem
import android.os.Looper
import app.elnoro.stream.ElnoroService
import app.elnoro.stream.GarminService
import app.elnoro.stream.LocalNotificationService
import app.elnoro.stream.SimulatedElnoroService
import app.elnoro.stream.TaskStatusInspectService
import app.elnoro.stream.TaskReminderNotificationInfo
import app.garmin.GarminManager
import app.garmin.GarminPairManager
import app.garmin.GarminSdkInitializer
import app.garmin.NativePreference
import app.model.ElnoroDownloadDataState
import app.model.Task
import app.timer2.ElnoroLogDataTaskInteractor
import app.timer2.TaskPanelInteraction
import app.timer2.TimerTaskInteractor
import app.util2.AppStateHolder
import app.util2.Preferences
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import com.russhwolf.settings.SharedPreferencesSettings
import database.DatabaseFactory
import database.DriverFactory
import interactor.TaskInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.CompletionRepository
import repository.GarminRealtimeDataRepository
import repository.TaskReminderRepository
import repository.TaskRepository
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * The panel's button starts a timer task; confirming the finish completes it: one completion, none in progress.
 * A start picked in the finish dialog is that run's start, and applies to that run only.
 */
@RunWith(RobolectricTestRunner::class)
class TaskPanelStoreTest {
    /**
     * One driver per test instance; tearDown closes it after each test.
     */
    private val driver: SqlDriver = DriverFactory(context = RuntimeEnvironment.getApplication()).createDriver()
    private val database = DatabaseFactory(driver).createDatabase()

    private val taskRepository = TaskRepository(database, Dispatchers.Unconfined)
    private val completionRepository = CompletionRepository(database, Dispatchers.Unconfined)
    private val taskUseCase = TaskUseCase(taskRepository)
    private lateinit var completionUseCase: CompletionUseCase
    private lateinit var store: TaskPanelStore

    @Before
    fun setUp() = runBlocking {
        // A fixed instant used for both createdAt and updatedAt, so the saved task is the same on
        // every run.
        val at = Instant.fromEpochSeconds(1_700_000_000)
        // A single enabled timer with id timer-1, the id the store is created for below, with no
        // reminders and no schedule.
        taskRepository.saveTask(
            ScheduleItem.Timer(
                id = "timer-1", methodId = "m", scheduleDescription = null,
                content = RemoteTaskContent.Timer(id = "c", taskId = "timer-1", name = "Walk", description = ""),
                taskSetParentId = null, createdAt = at, updatedAt = at, index = 0, enabled = true,
                color = null, reminderList = emptyList(), scheduleList = null,
            )
        )
        // Scheduling and cancelling notifications are ignored, so completing a task has no
        // platform side effect here.
        val notifications = object : LocalNotificationService {
            override fun scheduleNotification(id: Long, info: TaskReminderNotificationInfo) = Unit
            override fun cancelNotification(id: Long, info: TaskReminderNotificationInfo) = Unit
        }
        completionUseCase = CompletionUseCase(
            completionRepository, taskRepository, TaskReminderRepository(database, Dispatchers.Unconfined), notifications
        )
        // Each panel request builds a TimerTaskInteractor fed by the task's observed flow,
        // narrowed with as? to Task.StopWatchTimer; a task of another kind maps to null.
        val timers = object : TaskInteractor {
            override suspend fun interactionFor(taskId: String): TaskPanelInteraction =
                TimerTaskInteractor(taskId, taskUseCase.observeTask(taskId).map { it as? Task.StopWatchTimer }, completionUseCase)
        }
        // With an Unconfined main context, store work starts in the thread that calls accept.
        store = TaskPanelStore.create(DefaultStoreFactory(), timers, "timer-1", Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        driver.close()
    }

    @Test
    fun startsAndCompletesTimerTask() = runBlocking {
        // Before any run the bottom button offers to start the timer.
        assertEquals("Start Timer", store.state.bottomButton.text)

        // One Submit starts a run: it adds one completion, and that completion is still in
        // progress.
        store.accept(TaskPanelIntent.Submit)
        assertEquals(1L, completionRepository.observeCompletionCount().first())
        assertEquals(1L, completionRepository.observeInProgressCount().first())

        // Finishing keeps the count at one but leaves none in progress, and a message dialog is
        // then shown.
        store.accept(TaskPanelIntent.ConfirmFinishTimer)
        assertEquals(1L, completionRepository.observeCompletionCount().first())
        assertEquals(0L, completionRepository.observeInProgressCount().first())
        assertNotNull(store.state.messageDialog)
    }

    @Test
    fun runFinishedWithoutPickingKeepsItsOwnTimes() = runBlocking {
        // First run: in the finish dialog the start is picked an hour back, then the run is finished.
        val picked = LocalDateTime.now().minusHours(1).truncatedTo(ChronoUnit.MINUTES)
        // The first Submit starts the run and the second raises the confirm dialog; its first
        // button leads to the date-time dialog, where the picked time is selected and committed
        // before the finish is confirmed. The pick was truncated to whole minutes, so the
        // millisecond comparison below needs an exact match.
        store.accept(TaskPanelIntent.Submit)
        store.accept(TaskPanelIntent.Submit)
        store.accept(store.state.confirmDialog!!.firstButton.intent)
        store.accept(store.state.dateTimeDialog!!.selectIntent(picked))
        store.accept(TaskPanelIntent.CommitEdit)
        store.accept(TaskPanelIntent.ConfirmFinishTimer)
        // single() requires exactly one completion on the task after the first run.
        val first = (taskUseCase.observeTask("timer-1").first() as Task.StopWatchTimer).completions.single()
        // The picked local time is turned into epoch millis through the system zone before
        // comparing with the stored start.
        assertEquals(picked.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), first.startDate.toEpochMilliseconds())

        // Second run, finished without picking: it keeps its own start and ends after it.
        store.accept(TaskPanelIntent.Submit)
        // Only the new run is active now; single fails if none started or if the first run were
        // still active.
        val second = (taskUseCase.observeTask("timer-1").first() as Task.StopWatchTimer).completions.single { it.isActive() }
        store.accept(TaskPanelIntent.Submit)
        store.accept(TaskPanelIntent.ConfirmFinishTimer)
        // The finished run is found by the id captured while it ran; its start must be unchanged
        // by the earlier pick, and its end not before its start.
        val finished = (taskUseCase.observeTask("timer-1").first() as Task.StopWatchTimer).completions.single { it.id == second.id }
        assertEquals(second.startDate, finished.startDate)
        assertTrue(finished.completionDate!! >= second.startDate)
    }

    /**
     * A logging-task panel over a simulated sensor whose download state comes from a
     * MutableStateFlow the test sets.
     */
    @Test
    fun closedLoggingPanelRaisesNoDialogWhenItsDownloadCompletes() {
        val app = RuntimeEnvironment.getApplication()
        // Its own SharedPreferences file in private mode, apart from the app's default
        // preferences.
        val preferences = Preferences(SharedPreferencesSettings(app.getSharedPreferences("panel-test", 0)))
        val downloads = MutableStateFlow<ElnoroDownloadDataState?>(null)
        // Delegates everything to SimulatedElnoroService except the download state, which is read
        // from downloads.
        val sensor = object : ElnoroService by SimulatedElnoroService(preferences) {
            override fun observeDownloadDataState() = downloads
        }
        // The pairing callbacks do nothing; the test never starts a pairing.
        val pairing = GarminPairManager(NativePreference(app), object : GarminPairManager.PairAuthCallback {
            override fun requestPasskey(callback: GarminPairManager.PairAuthCallback.PasskeyCallback) = Unit
            override fun onTimeout() = Unit
        })
        val devices = GarminManager(NativePreference(app))
        // The same pairing and devices objects are each passed for several parameters.
        val garmin = GarminService(GarminSdkInitializer.getInstance(app), pairing, pairing, devices, devices, devices, AppStateHolder(app), preferences)
        // emptyFlow gives the interactor no task, and log-1 is never saved in the database.
        val panel = ElnoroLogDataTaskInteractor("log-1", emptyFlow(), completionUseCase,
            TaskStatusInspectService(garmin, taskUseCase, GarminRealtimeDataRepository(database), sensor))
        val logPanel = object : TaskInteractor {
            override suspend fun interactionFor(taskId: String): TaskPanelInteraction = panel
        }
        val logStore = TaskPanelStore.create(DefaultStoreFactory(), logPanel, "log-1", Dispatchers.Unconfined)
        // Runs whatever is queued on the main looper, so the store's start-up work is done before
        // the panel is closed.
        shadowOf(Looper.getMainLooper()).idle()

        // The panel is closed, then the logging task's download completes.
        logStore.dispose()
        // A completed, not downloading state for log-1 arrives only after dispose.
        downloads.value = ElnoroDownloadDataState("log-1", downloading = false, complete = true)
        shadowOf(Looper.getMainLooper()).idle()
        // After the queued work runs, the interactor's callout is still null.
        assertNull(panel.callout.value)
    }
}
