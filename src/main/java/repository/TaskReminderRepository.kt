/*
 * Stores task reminders in a local database and rebuilds them on read, running every query on the
 * injected dispatcher, which defaults to the IO pool. Saving flattens a reminder into a type tag
 * and a string. Both read methods reverse that mapping and pair each reminder with its row id,
 * which deleteReminder later takes.
 */
package repository

import app.dto.CronInfo
import app.model.TaskReminder
import app.elnoro.stream.TaskReminderNotificationInfo
import app.tasks2.LocalDatabase
import kotlinx.datetime.Instant
import database.ReminderType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TaskReminderRepository(
    private val database: LocalDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun saveReminder(taskId: String, reminder: TaskReminder): Long = withContext(dispatcher) {
        // A reminder is stored as its type plus a string value (cron expression or timestamp)
        val (type, value) = when (reminder) {
            is TaskReminder.Cron ->
                (ReminderType.Cron to reminder.value.expression)
            is TaskReminder.Date ->
                (ReminderType.Date to reminder.value.toString())
        }
        // Insert and read back the new row id within one transaction
        return@withContext database.garminQueryEvent.transactionWithResult {
            database.garminQueryEvent.insertReminder(type, value, taskId)
            // The id returned here is the same row id that the read methods pair with each
            // reminder.
            database.garminQueryEvent.lastInsertId().executeAsOne()
        }
    }

    suspend fun getReminderEnabledTaskIds(): List<String> = withContext(dispatcher) {
        // This uses the reminder query object, unlike the other methods, and returns task ids
        // rather than reminders.
        database.reminder.getReminderEnabledTaskIds().executeAsList()
    }

    suspend fun getAllReminders(): List<Pair<Long, TaskReminderNotificationInfo>> = withContext(dispatcher) {
        database.garminQueryEvent.getAllReminders()
            .executeAsList()
            .map {
                val reminder = when (it.type) {
                    ReminderType.Cron -> TaskReminder.Cron(CronInfo(it.value_))
                    // Date values were written with Instant.toString, which gives ISO-8601 text
                    // that Instant.parse reads back; a malformed stored value makes parse throw
                    // and fails the whole list.
                    ReminderType.Date -> TaskReminder.Date(Instant.parse(it.value_))
                }
                it.id to TaskReminderNotificationInfo(
                    taskId = it.taskId,
                    taskName = it.name,
                    taskDescription = it.description,
                    taskReminder = reminder,
                )
            }
    }

    suspend fun getRemindersForTask(taskId: String): List<Pair<Long, TaskReminder>> = withContext(dispatcher) {
        database.garminQueryEvent.getRemindersForTask(taskId)
            .executeAsList()
            .map {
                // Same decoding as getAllReminders, but without the task name and description.
                it.id to when (it.type) {
                    ReminderType.Cron -> TaskReminder.Cron(CronInfo(it.value_))
                    ReminderType.Date -> TaskReminder.Date(Instant.parse(it.value_))
                }
            }
    }

    suspend fun deleteReminder(id: Long) = withContext(dispatcher) {
        database.garminQueryEvent.deleteReminder(id)
    }
}
