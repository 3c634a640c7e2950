package com.garmin.health.database

import android.app.Application
import androidx.room.Room
import com.garmin.health.database.dtos.PulseOxLog
import com.garmin.health.database.dtos.StressLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A logged row written through a DAO of the logging database reads back through the same DAO. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggingDatabaseTest {
    /**
     * Reopened in memory for each test, so the rows of one test never reach another.
     */
    private lateinit var db: GHLoggingDatabaseManager.LoggingDatabase

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), GHLoggingDatabaseManager.LoggingDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun tearDown() {
        db.close()
    }

    @Test
    fun stressRowReadsBackInMillisecondRange() {
        db.stressDao.insert(StressLog("AA:BB", 1_000L, 42))
        // The table keeps seconds; the data-source calls take milliseconds.
        val rows = db.stressDao.getRecords("AA:BB", 1_000_000L, 1_000_999L)
        assertEquals(1, rows.size)
        assertEquals(42, rows[0].stressScore)
        // 0 to 2,000,000 ms holds the row at 1000 s for AA:BB, while another address counts none.
        assertEquals(1, db.stressDao.countRecords("AA:BB", 0L, 2_000_000L))
        assertEquals(0, db.stressDao.countRecords("CC:DD", 0L, 2_000_000L))
    }

    @Test
    fun pulseOxRowReadsBackAndDeletesInRange() {
        db.spo2Dao.insert(PulseOxLog("AA:BB", 500L, 97))
        // 500 s is 500,000 ms, and a range of that single value still finds it, so both bounds are
        // inclusive.
        assertEquals(97, db.spo2Dao.getRecords("AA:BB", 500_000L, 500_000L)[0].pulseOxValue)
        // The row at 500 s is only gone if these bounds are read in the table's seconds, unlike
        // the millisecond bounds of the queries around it.
        db.spo2Dao.deleteRange("AA:BB", 0L, 1_000L)
        assertEquals(0, db.spo2Dao.countRecords("AA:BB", 0L, 1_000_000L))
    }
}
