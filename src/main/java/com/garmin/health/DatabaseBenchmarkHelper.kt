/*
 * Fills a Room database with generated rows in timed batches and prints how long each batch insert
 * takes. initialize must run before benchmarkInsertions, because the lateinit db is read inside
 * the launched coroutine.
 */
package com.garmin.health

import android.content.Context
import androidx.room.Room
import com.garmin.health.database.AppDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DatabaseBenchmarkHelper {
    private lateinit var db: AppDatabase

    @JvmStatic
    fun initialize(context: Context) {
        db = Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "benchmark-db"
        ).build()
    }

    @JvmStatic
    fun benchmarkInsertions() {
        GlobalScope.launch {
            val dao = db.itemDao()
            val itemsPerBatch = 100_000
            val totalBatches = 50

            // Fifty batches of 100,000 rows make 5,000,000 rows. id1 runs from 0 to 4,999,999; for
            // example, batch 2 with i = 5 gives 200005, so no two rows share a composite key.
            repeat(totalBatches) { batchIndex ->
                val items = List(itemsPerBatch) { i ->
                    TestEntity(
                        id1 = batchIndex * itemsPerBatch + i,
                        id2 = i,
                        col1 = "Test",
                        col2 = i,
                        col3 = i.toDouble(),
                        col4 = i % 2 == 0,
                        col5 = i.toLong()
                    )
                }

                // Only insertAll is timed, because the list is built before the clock starts.
                val startTime = System.currentTimeMillis()
                dao.insertAll(items)
                val endTime = System.currentTimeMillis()
                val elapsedTime = endTime - startTime
                println("DATABASE TESTING!!! Time for batch ${batchIndex + 1}: $elapsedTime ms")
            }
        }
    }
}
