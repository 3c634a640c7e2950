/*
 * Schedules a cron-based task reminder and checks, through the AlarmManager shadow, the weekday,
 * repeat interval and first trigger time of each alarm set.
 */
package com.ralvilin.android.utils

import android.app.AlarmManager
import android.icu.util.Calendar
import app.dto.CronInfo
import app.elnoro.stream.TaskReminderNotificationInfo
import app.model.TaskReminder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A cron reminder on several weekdays gets a weekly alarm for each day, at its next occurrence. */
@RunWith(RobolectricTestRunner::class)
class AndroidLocalNotificationServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aReminderOnMondayAndWednesdayKeepsBothWeeklyAlarmsInTheFuture() {
        val now = Calendar.getInstance().timeInMillis
        // In cron, "0 9 * * 1,3" means 09:00 on Mondays and Wednesdays, so two alarms are
        // expected.
        val info = TaskReminderNotificationInfo("task-walk", "Walk", "", TaskReminder.Cron(CronInfo("0 9 * * 1,3")))
        AndroidLocalNotificationService(app).scheduleNotification(7L, info)

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        val days = alarms.map { Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }.get(Calendar.DAY_OF_WEEK) }
        // Sorting makes the order of scheduling irrelevant; Calendar.MONDAY is lower than
        // Calendar.WEDNESDAY.
        assertEquals(listOf(Calendar.MONDAY, Calendar.WEDNESDAY), days.sorted())
        // INTERVAL_DAY times 7 is a weekly repeat, and each first trigger must come after the time
        // read before scheduling.
        assertTrue(alarms.all { it.interval == AlarmManager.INTERVAL_DAY * 7 && it.triggerAtTime > now })
    }
}
