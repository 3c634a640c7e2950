package com.ralvilin.components.taskset

import app.cash.sqldelight.db.SqlDriver
import app.completion2.CompletionUseCase
import app.completion2.TaskUseCase
import app.dto.RemoteTaskContent
import app.dto.ScheduleItem
import app.elnoro.stream.LocalNotificationService
import app.elnoro.stream.TaskReminderNotificationInfo
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.taskset.TaskSetStore.TaskSetEvent
import com.ralvilin.components.taskset.TaskSetStore.TaskSetIntent
import database.DatabaseFactory
import database.DriverFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.CompletionRepository
import repository.TaskReminderRepository
import repository.TaskRepository

/** The set lists its item from the database; selecting the item opens it; completing the set finishes. */
@RunWith(RobolectricTestRunner::class)
class TaskSetStoreTest {
    /**
     * One driver per test instance, closed in tearDown.
     */
    private val driver: SqlDriver = DriverFactory(context = RuntimeEnvironment.getApplication()).createDriver()
    private val database = DatabaseFactory(driver).createDatabase()

    @After
    fun tearDown() {
        driver.close()
    }

    @Test
    fun listsItemsOpensAndCompletes() = runBlocking {
        val taskRepository = TaskRepository(database, Dispatchers.Unconfined)
        // A fixed instant used for every createdAt and updatedAt.
        val at = Instant.fromEpochSeconds(1_700_000_000)
        // The item points at set-1 through taskSetParentId and is passed only inside the set's
        // itemList; saveTasks gets just the set.
        val item = ScheduleItem.Todo(
            id = "item-1", methodId = "m", scheduleDescription = null,
            content = RemoteTaskContent.Todo(id = "c1", taskId = "item-1", name = "Stretch", description = ""),
            taskSetParentId = "set-1", createdAt = at, updatedAt = at, index = 0, enabled = true,
            color = null, reminderList = emptyList(), scheduleList = null,
        )
        taskRepository.saveTasks(
            listOf(
                ScheduleItem.TaskSet(
                    id = "set-1", methodId = "m", taskSetParentId = null,
                    content = RemoteTaskContent.TaskSet(id = "c", taskId = "set-1", name = "Morning", description = "", itemList = listOf(item)),
                    createdAt = at, updatedAt = at, index = 0, enabled = true,
                    color = null, reminderList = emptyList(), scheduleList = null,
                )
            )
        )
        // Notification calls are ignored, so completing the set has no platform side effect.
        val notifications = object : LocalNotificationService {
            override fun scheduleNotification(id: Long, info: TaskReminderNotificationInfo) = Unit
            override fun cancelNotification(id: Long, info: TaskReminderNotificationInfo) = Unit
        }
        // taskId set-1 matches the saved set, and the main context is Unconfined like the
        // repositories.
        val store = TaskSetStoreProvider(
            storeFactory = DefaultStoreFactory(),
            taskUseCase = TaskUseCase(taskRepository),
            completionUseCase = CompletionUseCase(
                CompletionRepository(database, Dispatchers.Unconfined), taskRepository,
                TaskReminderRepository(database, Dispatchers.Unconfined), notifications
            ),
            taskId = "set-1",
            mainContext = Dispatchers.Unconfined,
        ).createStore()
        // Labels are collected in the order the store emits them.
        val events = mutableListOf<TaskSetEvent>()
        store.labels(observer(onNext = { events += it }))
        // init comes after the label subscription, so no event emitted from its start is lost.
        store.init()

        // The header name comes from the set's content and the item name from the item's content.
        assertEquals("Morning", store.state.header.name)
        assertEquals(listOf("Stretch"), store.state.items.map { it.name })
        // single() also requires the set to list exactly one item.
        assertEquals(TaskSetStore.TaskType.Todo, store.state.items.single().type)
        // No iteration runs, so there is nothing to complete yet
        assertNull(store.state.primaryButton)

        // Selecting the item and then completing the set must emit exactly OpenTask with the
        // item's id followed by Completed, in that order.
        store.accept(TaskSetIntent.ItemSelected(store.state.items.single()))
        store.accept(TaskSetIntent.CompleteIntent)
        assertEquals(listOf(TaskSetEvent.OpenTask("item-1"), TaskSetEvent.Completed), events)
    }
}
