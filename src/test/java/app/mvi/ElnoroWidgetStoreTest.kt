package app.mvi

import android.content.Context
import android.os.Looper
import app.completion2.TaskUseCase
import app.dto.RemoteTaskContent
import app.dto.ScheduleItem
import app.elnoro.stream.ElnoroService
import app.model.ConnectionState2
import app.model.ElnoroDevice2
import app.util2.AppStateHolder
import app.util2.Preferences
import app.widget.StreamDataUploadStateProvider
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.russhwolf.settings.SharedPreferencesSettings
import database.DatabaseFactory
import database.DriverFactory
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
    private val connection = MutableStateFlow(ConnectionState2.Disconnected)

    /** The sensor's connection only (the sensor is outside the app). */
    private val sensor = Proxy.newProxyInstance(ElnoroService::class.java.classLoader, arrayOf(ElnoroService::class.java)) { _, method, _ ->
        if (method.name == "observeConnectionState") connection else throw UnsupportedOperationException(method.name)
    } as ElnoroService

    @After
    fun tearDown() = driver.close()

    private fun streamTask(updated: Long, enabled: Boolean) = Instant.fromEpochSeconds(updated).let { at ->
        ScheduleItem.StopwatchElnoroStream(
            id = "task-stream", methodId = "m", scheduleDescription = null,
            content = RemoteTaskContent.ElnoroStreamData(id = "c", taskId = "task-stream", name = "Stream", description = ""),
            taskSetParentId = null, createdAt = at, updatedAt = at, index = 0, enabled = enabled,
            color = null, reminderList = emptyList(), scheduleList = null,
        )
    }

    private fun awaitState(store: ElnoroWidgetStore, expected: ElnoroWidgetStore.State.DeviceState?) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (store.state.deviceState == expected) return
            Thread.sleep(20)
        }
        fail("device state never became $expected: ${store.state}")
    }

    @Test
    fun aStoredSensorShowsConnectingUntilNoSensorTaskIsLeft() = runBlocking {
        val tasks = TaskRepository(db, Dispatchers.Unconfined)
        tasks.saveTasks(listOf(streamTask(1_700_000_000, enabled = true)))
        val shared = app.getSharedPreferences("elnoro-widget-test", Context.MODE_PRIVATE).apply { edit().clear().commit() }
        val preferences = Preferences(SharedPreferencesSettings(shared)).apply { setDevice(ElnoroDevice2("AA:BB", "123")) }
        val store = ElnoroWidgetStore.create(
            DefaultStoreFactory(), TaskUseCase(tasks), sensor, preferences,
            StreamDataUploadStateProvider(StreamDataRepository(db), AppStateHolder(app)),
        )
        val labels = mutableListOf<ElnoroWidgetStore.Label>()
        store.labels(observer(onNext = { labels += it }))
        awaitState(store, ElnoroWidgetStore.State.DeviceState.Connecting)
        store.accept(ElnoroWidgetStore.Intent2.ClickTroubleshoot)
        assertEquals(listOf(ElnoroWidgetStore.Label.ShowTroubleshoot), labels)

        // The next protocol sync stores the task again, then the project drops it.
        tasks.saveTasks(listOf(streamTask(1_700_000_100, enabled = true)))
        shadowOf(Looper.getMainLooper()).idle()
        tasks.saveTasks(listOf(streamTask(1_700_000_200, enabled = false)))
        awaitState(store, null)
        connection.value = ConnectionState2.Connected
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ElnoroWidgetStore.State(), store.state)
        store.dispose()
    }
}
