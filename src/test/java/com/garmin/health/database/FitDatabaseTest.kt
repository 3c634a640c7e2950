/*
 * Inserts a logging FIT file through the FIT database's DAO into an in-memory Room database. It
 * reads the file back by its id 7 and checks that marking it processed removes it from the
 * unprocessed count. A new database is built before each test and closed after it.
 */
package com.garmin.health.database

import android.app.Application
import androidx.room.Room
import com.garmin.health.database.dtos.FitFile
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A logging FIT file written through the FIT database's DAO reads back until it is marked processed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FitDatabaseTest {
    private lateinit var db: AbstractGHDatabaseManager.FitDatabase

    @Before
    fun setUp() {
        // Main-thread queries are allowed because the test calls the DAO directly on its own
        // thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AbstractGHDatabaseManager.FitDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun tearDown() {
        db.close()
    }

    @Test
    fun loggingFileReadsBackUntilMarkedProcessed() {
        val dao = db.fitFileDao()
        val content = byteArrayOf(1, 2, 3)
        // The insert returns a future; get waits for the row to be stored before the queries below
        // run.
        dao.insertFitFile(FitFile(content, 7L, 1_000L, 1_060L, 0, 20240101, 20240101, 0, 1, 0))!!.get()

        val rows = dao.getAllUnprocessedLoggingFiles(7L)!!
        assertEquals(1, rows.size)
        val row = rows[0]
        assertArrayEquals(content, row.content)
        assertEquals(1_000L, row.startTimestamp)
        assertEquals(1_060L, row.endTimestamp)
        assertTrue(row.checkIsLoggingFile())
        // The uid is generated on insert, and that value is what markFitFileProcessed needs.
        assertTrue(row.uid > 0)
        // No row exists for id 8, so the count filters by the id given.
        assertEquals(0, dao.countUnprocessedLoggingFiles(8L))

        dao.markFitFileProcessed(7L, row.uid)
        assertEquals(0, dao.countUnprocessedLoggingFiles(7L))
    }
}
