/*
 * Implements LocalNotificationService by scheduling AlarmManager alarms whose broadcasts reach
 * AlarmReceiver, which posts a notification that opens RootActivity. A cron reminder is reduced to
 * its first minute and hour values and its set of weekdays. If that set is empty or has all seven
 * days, one daily repeating alarm is set; otherwise one weekly repeating alarm is set per day. A
 * date reminder gets a single one-shot alarm. Cancellation rebuilds the same pending intents,
 * keyed by id and action, so it must match createPendingIntent's scheme.
 */
package com.ralvilin.android.utils

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.icu.util.Calendar
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import cron.CronFields
import app.model.TaskReminder
import app.elnoro.stream.LocalNotificationService
import app.elnoro.stream.TaskReminderNotificationInfo
import com.ralvilin.android.root.RootActivity
import com.ralvilin.production.R

class AndroidLocalNotificationService(
    private val context: Context
) : LocalNotificationService {

    companion object {
        const val TASK_NAME_KEY = "TASK_NAME_KEY"
        const val TASK_CONTENT_KEY = "TASK_CONTENT_KEY"
        /**
         * These keys are written by createPendingIntent and read back by AlarmReceiver, so both
         * sides must use the same constants.
         */
        const val TASK_ID_KEY = "TASK_ID_KEY"
    }

    override fun scheduleNotification(
        id: Long,
        info: TaskReminderNotificationInfo,
    ) {
        // Without an AlarmManager nothing is scheduled, and the call returns without error.
        val manager = context.getSystemService(AlarmManager::class.java) ?: return
        // This day-less intent serves the daily cron alarm and the one-shot date alarm, which
        // fires at adjustedValue's epoch milliseconds.
        val pendingIntent = createPendingIntent(context, id, info)

        // Reminder kinds other than Cron and Date schedule no alarm.
        when (val reminder = info.taskReminder) {
            is TaskReminder.Cron -> {
                // Only the first value is used. getValue throws if the cron has no minute field,
                // and the same holds for hour below.
                val minute = reminder
                    .value.fields()
                    .byUnit.getValue(CronFields.Unit.Minute).let {
                        it
                            .values
                            .first()
                            .let(Number::toInt)
                    }
                val hour = reminder
                    .value.fields()
                    .byUnit.getValue(CronFields.Unit.Hour).let {
                        it
                            .values
                            .first()
                            .let(Number::toInt)
                    }
                // Day 0 is mapped to 7 so both spellings of the same day collapse into one
                val dayOfWeek = reminder
                    .value.fields()
                    .byUnit.getValue(CronFields.Unit.DayOfWeek)
                    .values
                    .map { if (it.toInt() != 0) it.toInt() else 7 }
                    .distinct()
                // After mapping, a full list such as 0..6 becomes {7,1,2,3,4,5,6}, size 7, so it
                // is scheduled as one daily alarm instead of seven weekly ones.
                if (dayOfWeek.size == 7 || dayOfWeek.isEmpty()) {
                    // Only the hour and minute are replaced; the current seconds and milliseconds
                    // are kept.
                    val now = Calendar
                        .getInstance()
                        .apply {
                            set(Calendar.MINUTE, minute)
                            set(Calendar.HOUR_OF_DAY, hour)
                        }
                    // A time equal to or before now moves to tomorrow. For example, at 14:00 a
                    // 09:30 reminder first fires at 09:30 the next day, rather than firing
                    // immediately for a past trigger.
                    if (now.timeInMillis <= System.currentTimeMillis()) now.add(Calendar.DAY_OF_MONTH, 1)
                    val oneDayMillis = AlarmManager.INTERVAL_DAY
                    manager.setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        now.timeInMillis,
                        oneDayMillis,
                        pendingIntent
                    )
                } else {
                    // Worked mapping: cron 1 (Monday) gives 1 % 7 + 1 = 2, which is
                    // Calendar.MONDAY, and cron 7 (Sunday) gives 0 + 1 = 1, which is
                    // Calendar.SUNDAY.
                    dayOfWeek.forEach { day ->
                        val now = Calendar.getInstance().apply {
                            set(Calendar.MINUTE, minute)
                            set(Calendar.HOUR_OF_DAY, hour)
                            // Cron counts Monday as 1 and Sunday as 7; Calendar counts Sunday as 1.
                            set(Calendar.DAY_OF_WEEK, day % 7 + 1)
                        }
                        // Setting DAY_OF_WEEK stays within the current calendar week, so the date
                        // can land in the past. In that case it is pushed one week ahead.
                        if (now.timeInMillis <= System.currentTimeMillis()) now.add(Calendar.WEEK_OF_YEAR, 1)
                        val oneWeekMillis = AlarmManager.INTERVAL_DAY * 7
                        manager.setRepeating(
                            AlarmManager.RTC_WAKEUP,
                            now.timeInMillis,
                            oneWeekMillis,
                            createPendingIntent(context, id, info, day)
                        )
                    }
                }
            }
            is TaskReminder.Date -> manager.set(
                AlarmManager.RTC_WAKEUP,
                reminder.adjustedValue.toEpochMilliseconds(),
                pendingIntent
            )
            else -> {}
        }
    }

    override fun cancelNotification(
        id: Long,
        info: TaskReminderNotificationInfo
    ) {
        val manager =
            this.context.getSystemService(AlarmManager::class.java) ?: return
        // Alarms are matched by request code and intent action, not by extras. The day-less cancel
        // therefore covers daily and date alarms, and the loop over days 1..7 covers every weekly
        // alarm.
        manager.cancel(this.createPendingIntent(context, id, info))
        (1..7).forEach { day -> manager.cancel(createPendingIntent(context, id, info, day)) }
    }

    /**
     * The request code is id.toInt(), which keeps only the low 32 bits of the Long.
     */
    fun createPendingIntent(
        context: Context,
        id: Long,
        info: TaskReminderNotificationInfo,
        day: Int? = null
    ): PendingIntent {
        // Each weekday of a weekly reminder gets its own action, so their alarms don't replace
        // one another in the request-code slot.
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            // A null action for the day-less intent keeps it distinct from each
            // "TASK_REMINDER_DAY_n" intent that shares the same request code.
            action = day?.let { "TASK_REMINDER_DAY_$it" }
            putExtra(TASK_NAME_KEY, info.notificationTitle)
            putExtra(TASK_CONTENT_KEY, info.notificationText)
            // AlarmReceiver reads this with getStringExtra, so the id is only found when taskId is
            // stored as a String.
            putExtra(TASK_ID_KEY, info.taskId)
        }

        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same code and action, so
        // the alarm carries the current title, text and task id.
        return PendingIntent.getBroadcast(
            context,
            id.toInt(),
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    class AlarmReceiver : BroadcastReceiver() {

        /**
         * The notification channel is created under this id in onReceive before each notify call.
         */
        private val channelId = "task_reminder_channel"

        override fun onReceive(context: Context, intent: Intent) {
            val title = intent.getStringExtra(TASK_NAME_KEY) ?: ""
            val content = intent.getStringExtra(TASK_CONTENT_KEY) ?: ""
            val id = intent.getStringExtra(TASK_ID_KEY) ?: ""

            // A missing title or task id yields an empty string and suppresses the notification,
            // while empty content is still shown.
            if (title.isNotEmpty() && id.isNotEmpty()) {
                val rootIntent = Intent(context, RootActivity::class.java)
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        putExtra("action", "TASK_REMINDER")
                        putExtra(TASK_ID_KEY, id)
                    }
                // All reminders share request code 100 with FLAG_UPDATE_CURRENT, so tapping any
                // shown reminder opens the task id of the most recent one.
                val pendingIntent = PendingIntent.getActivity(
                    context, 100, rootIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val defaultSoundUri =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder = NotificationCompat.Builder(context, this.channelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setColor(context.getColor(R.color.colorAccent))
                    .setSmallIcon(R.drawable.notification_icon_1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)

                val notificationManager =
                    context.getSystemService(NotificationManager::class.java)
                notificationManager?.apply {
                    this.createNotificationChannel(
                        NotificationChannel(
                            this@AlarmReceiver.channelId,
                            "Default",
                            NotificationManager.IMPORTANCE_HIGH
                        )
                    )
                    // Id 0 replaces any reminder already shown, and also replaces a push
                    // notification posted with id 0.
                    notify(0, notificationBuilder.build())
                }
            }
        }
    }
}
