package repository

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import app.model.Notification
import app.tasks2.LocalDatabase
import app.tasks2.LocalNotification
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant

/**
 * Keeps the notifications fetched from the backend in the localNotification table. Suspend members
 * do their database work on `dispatcher`.
 */
class NotificationRepository(
    private val database: LocalDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    // The notification queries are exposed under the name garminLogData by LocalDatabase.
    private val queries get() = database.garminLogData

    /**
     * Newest first; re-emits whenever the table changes.
     */
    fun observeNotifications(): Flow<List<Notification>> = queries
        .getNotifications(::Notification)
        .asFlow()
        .mapToList(dispatcher)

    fun observeHasUnread(): Flow<Boolean> = queries
        .getHasUnViewedNotification()
        .asFlow()
        .mapToOne(dispatcher)
        .map { count -> count > 0 }

    suspend fun getNotification(notificationId: String): Notification = withContext(dispatcher) {
        queries.getNotificationById(notificationId, ::Notification).executeAsOne()
    }

    /**
     * A notification already stored under the same id is replaced.
     */
    suspend fun saveNotifications(notifications: List<Notification>) = withContext(dispatcher) {
        queries.transaction {
            notifications.forEach {
                queries.insertNotification(
                    LocalNotification(it.id, it.title, it.content, it.createdAt, it.updatedAt, it.viewedDate)
                )
            }
        }
    }

    suspend fun markNotificationViewed(notificationId: String, viewedAt: Instant) = withContext(dispatcher) {
        queries.setNotificationViewed(viewedAt, notificationId)
    }

    suspend fun deleteAll() = withContext(dispatcher) {
        queries.deleteAll()
    }
}
