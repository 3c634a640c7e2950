/*
 * Builds the app's database on the Robolectric context, saves one enabled to-do through
 * TaskRepository, and wires a CompletionUseCase from the completion, task and reminder
 * repositories plus a notification service that does nothing. The history store runs over that use
 * case with its labels recorded. After init the test adds a completion, sends Refresh and checks
 * the section, then sends Close and checks the label.
 */
package taskhistory

import app.cash.sqldelight.db.SqlDriver
import app.completion2.CompletionUseCase
import app.dto.RemoteTaskContent
import app.dto.ScheduleItem
import app.elnoro.stream.LocalNotificationService
import app.elnoro.stream.TaskReminderNotificationInfo
import app.model.Task
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import database.DatabaseFactory
import database.DriverFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.CompletionRepository
import repository.TaskReminderRepository
import repository.TaskRepository

/** A completed to-do shows up in the history under its day; Close finishes the history. */
@RunWith(RobolectricTestRunner::class)
class TaskHistoryStoreTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own driver and database,
     * and tearDown closes the driver.
     */
    private val driver: SqlDriver = DriverFactory(context = RuntimeEnvironment.getApplication()).createDriver()
    private val database = DatabaseFactory(driver).createDatabase()

    @After
    fun tearDown() {
        driver.close()
    }

    @Test
    fun completionIsListedAndCloseFinishes() = runBlocking {
        val taskRepository = TaskRepository(database, Dispatchers.Unconfined)
        // One fixed instant is used as creation, update and completion time, so the single
        // completion has one day to fall under.
        val at = Instant.fromEpochSeconds(1_700_000_000)
        taskRepository.saveTasks(
            listOf(
                ScheduleItem.Todo(
                    id = "todo-1", methodId = "m", scheduleDescription = null,
                    content = RemoteTaskContent.Todo(id = "c", taskId = "todo-1", name = "Walk", description = ""),
                    taskSetParentId = null, createdAt = at, updatedAt = at, index = 0, enabled = true,
                    color = null, reminderList = emptyList(), scheduleList = null,
                )
            )
        )
        val notifications = object : LocalNotificationService {
            override fun scheduleNotification(id: Long, info: TaskReminderNotificationInfo) = Unit
            override fun cancelNotification(id: Long, info: TaskReminderNotificationInfo) = Unit
        }
        val completionUseCase = CompletionUseCase(
            CompletionRepository(database, Dispatchers.Unconfined), taskRepository,
            TaskReminderRepository(database, Dispatchers.Unconfined), notifications
        )
        // Every repository and the store run on Dispatchers.Unconfined, and the assertions read
        // store.state right after accept without waiting, so that work must be done before accept
        // returns.
        val store = TaskHistoryStore.create(DefaultStoreFactory(), completionUseCase, Dispatchers.Unconfined)
        val events = mutableListOf<TaskHistoryStore.Event>()
        // Subscribed before init so that no label emitted later is missed.
        store.labels(observer(onNext = { events += it }))
        store.init()
        assertEquals(emptyList<TaskHistoryStore.DayGroup>(), store.state.sections)

        val todo = taskRepository.observeTask("todo-1").first() as Task.Todo
        completionUseCase.addTaskDirectCompletedCompletion(todo, at)
        store.accept(TaskHistoryStore.Intent.Refresh)

        assertEquals(1, store.state.sections.size)
        // The node's label is the content's name, not the task or content id.
        assertEquals(listOf("Walk"), store.state.sections.single().nodes.map { it.label })

        store.accept(TaskHistoryStore.Intent.Close)
        assertEquals(listOf<TaskHistoryStore.Event>(TaskHistoryStore.Event.Completed), events)
    }
}
