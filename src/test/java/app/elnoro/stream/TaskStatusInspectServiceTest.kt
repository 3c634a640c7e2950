/*
 * Checks that a stream task with an open completion marks the sensor as occupied for a different
 * task's panel. The test stores a stream task and a completion for it, then builds the real device
 * service stack on the Robolectric application. It collects the panel flow for "task-log" on the
 * main looper and requires the last emitted state to report deviceOccupied.
 */
package app.elnoro.stream

import android.os.Looper
import app.completion2.TaskUseCase
import app.dto.RemoteTaskContent
import app.dto.ScheduleItem
import app.garmin.GarminManager
import app.garmin.GarminPairManager
import app.garmin.GarminSdkInitializer
import app.garmin.NativePreference
import app.model.DeviceState
import app.util2.AppStateHolder
import app.util2.Preferences
import com.russhwolf.settings.SharedPreferencesSettings
import database.DatabaseFactory
import database.DriverFactory
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.CompletionRepository
import repository.GarminRealtimeDataRepository
import repository.TaskRepository

/** What the sensor task panels are told about the sensor, read from the tasks in progress in the app's database. */
@RunWith(RobolectricTestRunner::class)
class TaskStatusInspectServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val driver = DriverFactory(context = app).createDriver()
    /**
     * deleteAllTables empties the database first, so rows already stored there cannot change what
     * the service reads.
     */
    private val db = DatabaseFactory(driver).createDatabase().also { it.reminder.deleteAllTables() }

    @After
    fun tearDown() = driver.close()

    @Test
    fun aRecordingStreamTaskOccupiesTheSensorForTheLoggingTask() = runBlocking {
        val tasks = TaskRepository(db, Dispatchers.Unconfined)
        val at = Instant.fromEpochSeconds(1_700_000_000)
        tasks.saveTask(
            ScheduleItem.StopwatchElnoroStream(
                id = "task-stream", methodId = "m", scheduleDescription = null,
                content = RemoteTaskContent.ElnoroStreamData(id = "c", taskId = "task-stream", name = "Sensor stream", description = "", accEnable = true, accHz = 52),
                taskSetParentId = null, createdAt = at, updatedAt = at, index = 0, enabled = true,
                color = null, reminderList = emptyList(), scheduleList = null,
            )
        )
        // The stream task is recording.
        CompletionRepository(db, Dispatchers.Unconfined).saveCompletion("task-stream", at)

        // A preferences file used only by this test, cleared with a synchronous commit, so no
        // stored device or setting is present.
        val preferences = Preferences(SharedPreferencesSettings(app.getSharedPreferences("inspect-test", 0).apply { edit().clear().commit() }))
        // Both callbacks do nothing: no passkey is supplied and a timeout is ignored, since the
        // test never pairs a device.
        val pairing = GarminPairManager(NativePreference(app), object : GarminPairManager.PairAuthCallback {
            override fun requestPasskey(callback: GarminPairManager.PairAuthCallback.PasskeyCallback) = Unit
            override fun onTimeout() = Unit
        })
        val devices = GarminManager(NativePreference(app))
        // The same pairing manager and the same device manager are each passed for several
        // constructor roles.
        val garmin = GarminService(GarminSdkInitializer.getInstance(app), pairing, pairing, devices, devices, devices, AppStateHolder(app), preferences)
        val service = TaskStatusInspectService(garmin, TaskUseCase(tasks), GarminRealtimeDataRepository(db), SimulatedElnoroService(preferences))

        // The logging task's panel: the stream list (the recording task) comes, then the log list (empty).
        val states = mutableListOf<DeviceState>()
        // MainScope dispatches the collector onto the main looper, so it only makes progress while
        // that looper is run.
        val panel = MainScope().launch { service.observeElnoroStreamDataTaskState("task-log").collect { states += it } }
        // idleFor advances the looper clock by two seconds and runs every task due by then,
        // including delayed emissions of the flow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Cancelling stops the collection, so the flow does not keep running after the test and
        // does not use the driver after it is closed.
        panel.cancel()
        // The collected states go into the failure message. The check needs at least one emission
        // and looks only at the last one, so earlier states may differ.
        assertTrue("$states", states.isNotEmpty() && states.last().deviceOccupied)
    }
}
