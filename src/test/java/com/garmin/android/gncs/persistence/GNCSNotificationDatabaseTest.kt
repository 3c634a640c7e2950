/*
 * Writes one NotificationInfo through the DAO of an in-memory Room GNCSNotificationDatabase. It
 * then reads the row back by its row key, queries it by type and deletes it. Each test builds a
 * new database and closes it afterwards, so no row outlives a test. allowMainThreadQueries lets
 * the DAO calls run directly on the test thread, which Room rejects by default.
 */
package com.garmin.android.gncs.persistence

import android.app.Application
import androidx.room.Room
import com.garmin.android.gncs.NotificationInfo
import com.garmin.health.NotificationAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A notification row written through the notification database's DAO reads back through it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GNCSNotificationDatabaseTest {
    private lateinit var db: GNCSNotificationDatabase

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), GNCSNotificationDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun tearDown() {
        db.close()
    }

    @Test
    fun notificationRowReadsBack() {
        val info = NotificationInfo().apply {
            packageName = "com.example.chat"
            notificationKey = "0|com.example.chat|7|null|10001"
            // rowKey is computed from this object at this point, after packageName and
            // notificationKey are assigned; findByCacheKey later looks the row up by it.
            rowKey = NotificationInfo.buildKeyFor(this)
            title = "Alice"
            text = "See you at 6"
            status = NotificationInfo.NotificationStatus.NEW
            statusTimestamp = 1_700_000_000_000L
            type = NotificationInfo.NotificationCategory.SMS
            actions = listOf(NotificationAction(1, "Reply", true, NotificationAction.ActionType.POSITIVE))
        }
        db.notificationDao().insert(info)

        val read = db.notificationDao().findByCacheKey(info.rowKey)
        assertEquals("Alice", read.title)
        assertEquals("See you at 6", read.text)
        assertEquals(1_700_000_000_000L, read.statusTimestamp)
        assertEquals(NotificationInfo.NotificationCategory.SMS, read.type)
        // The action list is compared as a whole, so the list must round-trip through its stored
        // column.
        assertEquals(info.actions, read.actions)
        // findActiveByType finds this SMS row, the only row inserted.
        assertEquals(1, db.notificationDao().findActiveByType(NotificationInfo.NotificationCategory.SMS).size)

        db.notificationDao().delete(read)
        // After delete, a lookup by the same key returns null rather than throwing.
        assertNull(db.notificationDao().findByCacheKey(info.rowKey))
    }
}
