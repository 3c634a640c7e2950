/*
 * Drives the questionnaire detail store through a refused submit and an accepted one. The
 * questionnaire has one section with a required text question and an optional one. The store gets
 * Dispatchers.Unconfined as its main context, and the assertions rely on each accept being handled
 * before the next line runs. Labels are collected from before init. The completion goes through
 * the real completion use case and database, with notifications stubbed to do nothing.
 */
package app.questionnaire

import app.cash.sqldelight.db.SqlDriver
import app.completion2.CompletionUseCase
import app.completion2.TaskUseCase
import app.dto.RemoteTaskContent
import app.dto.RemoteTaskContent.Questionnaire.Section.Question.TextQuestion
import app.dto.ScheduleItem
import app.elnoro.stream.LocalNotificationService
import app.elnoro.stream.TaskReminderNotificationInfo
import app.questionnaire.QuestionnaireDetailStore.Intent
import app.questionnaire.QuestionnaireDetailStore.Label
import app.questionnaire.QuestionnaireDetailStore.State
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.core.rx.observer
import database.DatabaseFactory
import database.DriverFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.CompletionRepository
import repository.TaskReminderRepository
import repository.TaskRepository

/** A questionnaire with its required answer empty is refused; once answered it submits and is stored. */
@RunWith(RobolectricTestRunner::class)
class QuestionnaireDetailStoreTest {
    private val driver: SqlDriver = DriverFactory(context = RuntimeEnvironment.getApplication()).createDriver()
    private val database = DatabaseFactory(driver).createDatabase()

    @After
    fun tearDown() {
        driver.close()
    }

    @Test
    fun requiredAnswerBlocksSubmitUntilGiven() = runBlocking {
        val taskRepository = TaskRepository(database, Dispatchers.Unconfined)
        val completionRepository = CompletionRepository(database, Dispatchers.Unconfined)
        val at = Instant.fromEpochSeconds(1_700_000_000)
        taskRepository.saveTask(
            ScheduleItem.Questionnaire(
                id = "q-task", methodId = "m", scheduleDescription = null,
                content = RemoteTaskContent.Questionnaire(
                    id = "c", taskId = "q-task", name = "Sleep", description = "",
                    sectionList = listOf(
                        RemoteTaskContent.Questionnaire.Section(
                            id = "s1", legend = "Night", description = "", index = 0,
                            questionList = listOf(
                                TextQuestion("q1", "How did you sleep?", "How did you sleep?", 0, required = true),
                                TextQuestion("q2", "Notes", "Notes", 1, required = false),
                            ),
                        ),
                    ),
                ),
                taskSetParentId = null, createdAt = at, updatedAt = at, index = 0, enabled = true,
                color = null, reminderList = emptyList(), scheduleList = null,
            )
        )
        // Scheduling and cancelling do nothing here, and the saved task has an empty reminder list
        // anyway.
        val notifications = object : LocalNotificationService {
            override fun scheduleNotification(id: Long, info: TaskReminderNotificationInfo) = Unit
            override fun cancelNotification(id: Long, info: TaskReminderNotificationInfo) = Unit
        }
        val store = QuestionnaireDetailStoreProvider(
            storeFactory = DefaultStoreFactory(),
            taskUseCase = TaskUseCase(taskRepository),
            completionUseCase = CompletionUseCase(
                completionRepository, taskRepository, TaskReminderRepository(database, Dispatchers.Unconfined), notifications
            ),
            session = null,
            taskId = "q-task",
            mainContext = Dispatchers.Unconfined,
        ).createStore()
        val labels = mutableListOf<Label>()
        store.labels(observer(onNext = { labels += it }))
        // init comes after the label subscription, so no label is missed, and before the first
        // check, which expects page 0.
        store.init()
        assertEquals(0, store.state.pageIndex)

        // With q1 empty, RequestSubmit must set error messages and must not open a dialog.
        store.accept(Intent.RequestSubmit)
        assertNotNull(store.state.messages)
        assertNull(store.state.dialog)

        // ErrorDismissed clears the messages before the answer is typed. The test relies on
        // TextChanged reaching q1, the required question on the current page.
        store.accept(Intent.ErrorDismissed)
        store.accept(Intent.TextChanged("Well"))
        store.accept(Intent.RequestSubmit)
        assertNull(store.state.messages)
        // Once the required answer is present, RequestSubmit only asks for confirmation through
        // the Submit dialog; it does not submit yet.
        assertEquals(State.Dialog.Submit, store.state.dialog)

        // Submit must emit Completed exactly once. The count of 1 not-uploaded completion shows
        // the completion reached the database.
        store.accept(Intent.Submit)
        assertEquals(listOf<Label>(Label.Completed), labels)
        assertEquals(1L, completionRepository.getUnUploadedCompletionCount())
    }
}
