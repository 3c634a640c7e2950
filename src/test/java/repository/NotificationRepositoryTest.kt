/*
 * Checks NotificationRepository's stored list on a database from the app's driver factory, with
 * all rows deleted in setUp and the driver closed in tearDown. notification builds rows keyed by
 * id with millisecond timestamps and an optional viewed time. One test saves twice to check
 * ordering and replacement by id; the other checks that the unread flag clears once the only
 * unviewed row is marked.
 */
package repository

import app.cash.sqldelight.db.SqlDriver
import app.model.Notification
import database.DatabaseFactory
import database.DriverFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Rules of the stored notification list: newest first, one row per id, unread until viewed. */
@RunWith(RobolectricTestRunner::class)
class NotificationRepositoryTest {
    private lateinit var driver: SqlDriver
    private lateinit var repository: NotificationRepository

    @Before
    fun setUp() {
        driver = DriverFactory(context = RuntimeEnvironment.getApplication()).createDriver()
        repository = NotificationRepository(DatabaseFactory(driver).createDatabase(), Dispatchers.Unconfined)
        // Deleting first makes ordering and unread checks depend only on the rows saved in each
        // test.
        runBlocking { repository.deleteAll() }
    }

    @After
    fun tearDown() {
        driver.close()
    }

    /**
     * A null viewedAt leaves viewedDate null, which marks the row as unread.
     */
    private fun notification(id: String, createdAt: Long, viewedAt: Long? = null) = Notification(
        id = id,
        title = "Title $id",
        content = "Content $id",
        createdAt = Instant.fromEpochMilliseconds(createdAt),
        updatedAt = null,
        viewedDate = viewedAt?.let { Instant.fromEpochMilliseconds(it) },
    )

    @Test
    fun savedPagesAreListedNewestFirstAndReplacedById() = runBlocking {
        // "old" (created 1_000, viewed 2_000) is read; "new" (created 5_000) is unread.
        repository.saveNotifications(listOf(notification("old", 1_000, viewedAt = 2_000), notification("new", 5_000)))
        // Saving the same id again with another title must replace the row, not add a second one.
        repository.saveNotifications(listOf(notification("new", 5_000).copy(title = "Edited")))

        val stored = repository.observeNotifications().first()
        // Newest first: 5_000 sorts before 1_000.
        assertEquals(listOf("new", "old"), stored.map { it.id })
        assertEquals("Edited", stored.first().title)
    }

    @Test
    fun markingTheLastUnreadNotificationViewedClearsUnread() = runBlocking {
        repository.saveNotifications(listOf(notification("old", 1_000, viewedAt = 2_000), notification("new", 5_000)))
        // Only "new" is unread here.
        assertTrue(repository.observeHasUnread().first())

        val viewedAt = Instant.fromEpochMilliseconds(9_000)
        repository.markNotificationViewed("new", viewedAt)

        assertFalse(repository.observeHasUnread().first())
        // The viewed time passed in is stored unchanged.
        assertEquals(viewedAt, repository.getNotification("new").viewedDate)
    }
}
