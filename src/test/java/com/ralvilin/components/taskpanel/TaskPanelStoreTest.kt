package com.ralvilin.components.taskpanel

import app.cash.sqldelight.db.SqlDriver
import app.completion2.CompletionUseCase
import app.completion2.TaskUseCase
import app.dto.RemoteTaskContent
import app.dto.ScheduleItem
import app.elnoro.stream.LocalNotificationService
import app.elnoro.stream.TaskReminderNotificationInfo
import app.model.Task
import app.timer2.TaskPanelInteraction
import app.timer2.TimerTaskInteractor
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import database.DatabaseFactory
import database.DriverFactory
import interactor.TaskInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.CompletionRepository
import repository.TaskReminderRepository
import repository.TaskRepository

/** The panel's button starts a timer task; confirming the finish completes it: one completion, none in progress. */
@RunWith(RobolectricTestRunner::class)
class TaskPanelStoreTest {
    private val driver: SqlDriver = DriverFactory(context = RuntimeEnvironment.getApplication()).createDriver()
    private val database = DatabaseFactory(driver).createDatabase()

    @After
    fun tearDown() {
        driver.close()
    }

    @Test
    fun startsAndCompletesTimerTask() = runBlocking {
        val taskRepository = TaskRepository(database, Dispatchers.Unconfined)
        val completionRepository = CompletionRepository(database, Dispatchers.Unconfined)
        val at = Instant.fromEpochSeconds(1_700_000_000)
        taskRepository.saveTask(
            ScheduleItem.Timer2(
                id = "timer-1", methodId = "m", scheduleDescription = null,
                content = RemoteTaskContent.Timer(id = "c", taskId = "timer-1", name = "Walk", description = ""),
                taskSetParentId = null, createdAt = at, updatedAt = at, index = 0, enabled = true,
                color = null, reminderList = emptyList(), scheduleList = null,
            )
        )
        val notifications = object : LocalNotificationService {
            override fun scheduleNotification(id: Long, info: TaskReminderNotificationInfo) = Unit
            override fun cancelNotification(id: Long, info: TaskReminderNotificationInfo) = Unit
        }
        val taskUseCase = TaskUseCase(taskRepository)
        val completionUseCase = CompletionUseCase(
            completionRepository, taskRepository, TaskReminderRepository(database, Dispatchers.Unconfined), notifications
        )
        val timers = object : TaskInteractor {
            override suspend fun interactionFor(taskId: String): TaskPanelInteraction =
                TimerTaskInteractor(taskId, taskUseCase.observeTask(taskId).map { it as? Task.Timer2 }, completionUseCase)
        }
        val store = TaskPanelStore.create(DefaultStoreFactory(), timers, "timer-1", Dispatchers.Unconfined)
        assertEquals("Start Timer", store.state.bottomButton.text)

        store.accept(TaskPanelIntent.Submit)
        assertEquals(1L, completionRepository.observeCompletionCount().first())
        assertEquals(1L, completionRepository.observeInProgressCount().first())

        store.accept(TaskPanelIntent.ConfirmFinishTimer)
        assertEquals(1L, completionRepository.observeCompletionCount().first())
        assertEquals(0L, completionRepository.observeInProgressCount().first())
        assertNotNull(store.state.messageDialog)
    }
}
