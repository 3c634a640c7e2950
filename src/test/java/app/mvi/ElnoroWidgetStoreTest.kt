/*
 * Drives the sensor widget store against a real database, a shared preferences file, and a sensor
 * proxy that answers only for its connection state flow. One test follows the device state from
 * Connecting to null as the stored task is saved again and then disabled, and checks the
 * troubleshoot label. The other test stores a completion and a stream record, then sets an upload
 * status and expects progress 0 alongside Connecting. awaitState reads the store's state by
 * polling and runs the main looper between checks.
 */
package app.mvi

import android.content.Context
import android.os.Looper
import app.completion2.TaskUseCase
import app.dto.RemoteTaskContent
import app.dto.ScheduleItem
import app.elnoro.stream.ElnoroService
import app.model.WearableConnectionState
import app.model.PairedElnoroDevice
import app.model.SensorSample
import app.model.StreamSession
import app.util2.AppStateHolder
import app.util2.Preferences
import app.widget.StreamDataUploadStateProvider
import app.widget.WidgetUiState
import com.ralvilin.service.DataUploadStatus
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.russhwolf.settings.SharedPreferencesSettings
import database.DatabaseFactory
import database.DriverFactory
import database.TaskType
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.CompletionRepository
import repository.StreamDataRepository
import repository.TaskRepository

/**
 * The sensor widget: a stored sensor that is not connected shows Connecting with its troubleshoot
 * offer; once the project has no sensor task left the widget goes and stays gone.
 */
@RunWith(RobolectricTestRunner::class)
class ElnoroWidgetStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val driver = DriverFactory(context = app).createDriver()
    private val db = DatabaseFactory(driver).createDatabase().also { it.reminder.deleteAllTables() }
    /**
     * The flow starts Disconnected. The first test sets it to Connected only at the end, to show
     * that a hidden widget stays hidden.
     */
    private val connection = MutableStateFlow(WearableConnectionState.Disconnected)

    /** The sensor's connection only (the sensor is outside the app). */
    private val sensor = Proxy.newProxyInstance(ElnoroService::class.java.classLoader, arrayOf(ElnoroService::class.java)) { _, method, _ ->
        if (method.name == "observeConnectionState") connection else throw UnsupportedOperationException(method.name)
    } as ElnoroService

    @After
    fun tearDown() {
        // uploadStatus is reset because the second test sets it, and the value held through
        // AppStateHolder could otherwise carry into a later test.
        AppStateHolder(app).uploadStatus.value = null
        driver.close()
    }

    /**
     * Each call builds the same task id with createdAt and updatedAt both set to the given epoch
     * second. A later call therefore stands for a newer copy of the same task, and enabled = false
     * stands for the task being dropped.
     */
    private fun streamTask(updated: Long, enabled: Boolean) = Instant.fromEpochSeconds(updated).let { at ->
        ScheduleItem.StopwatchElnoroStream(
            id = "task-stream", methodId = "m", scheduleDescription = null,
            content = RemoteTaskContent.ElnoroStreamData(id = "c", taskId = "task-stream", name = "Stream", description = ""),
            taskSetParentId = null, createdAt = at, updatedAt = at, index = 0, enabled = enabled,
            color = null, reminderList = emptyList(), scheduleList = null,
        )
    }

    /**
     * Tries up to 100 times: it idles the main looper, compares, then sleeps 20 ms, so it gives up
     * after about two seconds of sleeping and reports the last state. It compares the whole State,
     * so progress must match as well; the default null means no upload is expected.
     */
    private fun awaitState(store: ElnoroWidgetStore, expected: ElnoroWidgetStore.State.DeviceState?, progress: WidgetUiState? = null) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (store.state == ElnoroWidgetStore.State(expected, progress)) return
            Thread.sleep(20)
        }
        fail("state never became ($expected, $progress): ${store.state}")
    }

    @Test
    fun aStoredSensorShowsConnectingUntilNoSensorTaskIsLeft() = runBlocking {
        val tasks = TaskRepository(db, Dispatchers.Unconfined)
        tasks.saveTasks(listOf(streamTask(1_700_000_000, enabled = true)))
        val shared = app.getSharedPreferences("elnoro-widget-test", Context.MODE_PRIVATE).apply { edit().clear().commit() }
        // setDevice stores a paired sensor. With the sensor reporting Disconnected, the test
        // expects this to show as Connecting.
        val preferences = Preferences(SharedPreferencesSettings(shared)).apply { setDevice(PairedElnoroDevice("AA:BB", "123")) }
        val store = ElnoroWidgetStore.create(
            DefaultStoreFactory(), TaskUseCase(tasks), sensor, preferences,
            StreamDataUploadStateProvider(StreamDataRepository(db), AppStateHolder(app)),
        )
        val labels = mutableListOf<ElnoroWidgetStore.Label>()
        // Labels are collected before any intent is sent, so the troubleshoot label cannot be
        // missed.
        store.labels(observer(onNext = { labels += it }))
        awaitState(store, ElnoroWidgetStore.State.DeviceState.Connecting)
        // ClickTroubleshoot must emit exactly one ShowTroubleshoot. The list comparison also rules
        // out any label emitted earlier.
        store.accept(ElnoroWidgetStore.Intent.ClickTroubleshoot)
        assertEquals(listOf(ElnoroWidgetStore.Label.ShowTroubleshoot), labels)

        // The next protocol sync stores the task again, then the project drops it.
        tasks.saveTasks(listOf(streamTask(1_700_000_100, enabled = true)))
        // Idling here lets the store handle the re-saved task before the task is disabled.
        shadowOf(Looper.getMainLooper()).idle()
        tasks.saveTasks(listOf(streamTask(1_700_000_200, enabled = false)))
        // A null device state is the hidden widget.
        awaitState(store, null)
        // Connecting the sensor afterwards must not bring the widget back, so the state must still
        // equal State().
        connection.value = WearableConnectionState.Connected
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ElnoroWidgetStore.State(), store.state)
        // dispose stops the store before tearDown closes the driver.
        store.dispose()
    }

    /**
     * With the widget shown, the participant starts the sensor task and its recording stores a
     * stream record; the upload pass then announces that record: the widget shows its progress.
     */
    @Test
    fun anUploadOfTheSensorsRecordsShowsItsProgress() = runBlocking {
        val tasks = TaskRepository(db, Dispatchers.Unconfined)
        tasks.saveTasks(listOf(streamTask(1_700_000_000, enabled = true)))
        val shared = app.getSharedPreferences("elnoro-widget-test", Context.MODE_PRIVATE).apply { edit().clear().commit() }
        val preferences = Preferences(SharedPreferencesSettings(shared)).apply { setDevice(PairedElnoroDevice("AA:BB", "123")) }
        val streams = StreamDataRepository(db)
        val appState = AppStateHolder(app)
        val store = ElnoroWidgetStore.create(
            DefaultStoreFactory(), TaskUseCase(tasks), sensor, preferences, StreamDataUploadStateProvider(streams, appState),
        )
        awaitState(store, ElnoroWidgetStore.State.DeviceState.Connecting)

        CompletionRepository(db).insertCompletion("task-stream", Clock.System.now())
        // single() fails unless exactly one stream task is observed, and the cast requires it to
        // have become a StreamSession once the completion was inserted.
        val session = TaskUseCase(tasks).observeTasks(TaskType.ElnoroStreamData).first().single() as StreamSession
        streams.insertStreamDataToDb("Movesense", "123", session, listOf(SensorSample.AccSample(1_700_000_000_000, 0.1, 0.2, 9.8)))
        // As the upload pass sets it before sending: the stream records not yet uploaded.
        appState.uploadStatus.value = DataUploadStatus.Uploading(emptySet(), streams.fetchNotUploadedDataIdList())
        // Progress 0f is expected while Connecting is kept, so the upload status is added to the
        // widget state without replacing the device state.
        awaitState(store, ElnoroWidgetStore.State.DeviceState.Connecting, WidgetUiState.Uploading(0f))
        store.dispose()
    }
}
