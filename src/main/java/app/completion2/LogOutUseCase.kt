/*
 * Logs the user out by clearing the HTTP client, disconnecting device and stream services,
 * cancelling reminders, wiping stored records and preferences, and then reporting through the
 * loggedOut callback. logOut runs these steps in a fixed order. observeTokenRefreshFailedAndLogout
 * ties the same sequence to token-refresh failures from the HTTP client. The class holds no state
 * of its own beyond the injected collaborators and the callback.
 */
package app.completion2

import app.elnoro.stream.GarminService
import app.elnoro.stream.LocalNotificationService
import app.elnoro.stream.ElnoroService
import app.util2.FirebaseService
import app.util2.Preferences
import app.util2.clearAll
import app.util2.clearSome
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import network.error.HttpClient
import repository.GarminLogDataRepository
import repository.GarminQueryEventRepository
import repository.GarminQueryLogRepository
import repository.GarminRealtimeDataRepository
import repository.NotificationRepository
import repository.StreamDataRepository
import repository.TaskReminderRepository
import repository.TaskRepository

class LogOutUseCase(
    private val pomeloHttpClient: HttpClient,
    private val preference: Preferences,
    private val taskRepository: TaskRepository,
    private val garminLogDataRepository: GarminLogDataRepository,
    private val garminQueryLogRepository: GarminQueryLogRepository,
    private val garminRealtimeDataRepository: GarminRealtimeDataRepository,
    private val streamDataRepository: StreamDataRepository,
    private val garminQueryEventRepository: GarminQueryEventRepository,
    private val notificationRepository: NotificationRepository,
    private val taskReminderRepository: TaskReminderRepository,
    private val localNotificationService: LocalNotificationService,
    private val firebaseService: FirebaseService,
    private val garminService: GarminService,
    private val elnoroService: ElnoroService,
    private val loggedOut: (Boolean) -> Unit
) {

    private suspend fun cancelAndClearTaskReminders() {
        // Each reminder's notification is cancelled before its record is deleted, while taskId and
        // info are still at hand; an exception here stops the loop and skips the remaining
        // reminders.
        taskReminderRepository.getAllReminders().forEach { (taskId, info) ->
            localNotificationService.cancelNotification(taskId, info)
            taskReminderRepository.deleteReminder(taskId)
        }
    }

    private fun clearUserPreferences() {
        preference.clearAll()
    }

    /**
     * Clear preference settings related to user data
     */
    private fun clearPreferenceSettings() {
        // Each user field is set to null individually before clearSome and clearAll run later in
        // logOut.
        preference.setUserId(value = null)
        preference.setRefreshToken(value = null)
        preference.setUserName(value = null)
        preference.setUserEmail(value = null)
        preference.setDeviceId(value = null)
        preference.setLastSyncTime(value = null)
        preference.setAccountSettings(value = null)
        preference.setNotificationToken(value = null)
        preference.setLoginState(value = null)
    }

    private fun resetPreferences() {
        preference.clearSome()
    }

    /**
     * Clear preferences related to tokens
     */
    private fun clearPreferenceTokens() {
        preference.setGarminToken(value = null)
        preference.setGarminSecret(value = null)
        preference.setElnoroToken(value = null)
    }

    /**
     * Clear all data held in the repositories
     */
    private suspend fun clearRepositories() {
        taskRepository.deleteAllTasks()
        garminLogDataRepository.deleteAllRecords()
        garminQueryLogRepository.deleteAllLogs()
        garminRealtimeDataRepository.deleteAllRecords()
        garminQueryEventRepository.deleteAllEvents()
        notificationRepository.deleteAll()
        streamDataRepository.deleteAllRecords()
    }

    /**
     * Disconnects services, clears local data and preferences, deletes the Firebase token
     * and then notifies [loggedOut]. A failure to delete the token is only logged.
     */
    suspend fun logOut(forceGarmin: Boolean = true, force: Boolean = false) {

        AppLogger.logger.info("Start logging out...")

        pomeloHttpClient.clear()

        // The Garmin disconnect runs only when a connection exists; forceGarmin is true by default
        // and false on the token-refresh-failure path.
        if (garminService.isConnected()) {
            garminService.disconnect(forceGarmin)
        }
        // Reminders are cleared before the repositories are emptied, and tokens and settings are
        // cleared before the bulk preference clears.
        cancelAndClearTaskReminders()
        clearRepositories()
        clearPreferenceTokens()
        clearPreferenceSettings()
        resetPreferences()
        clearUserPreferences()

        elnoroService.disconnect()
        // Only the Firebase token deletion is guarded, so if it throws, logging out still
        // finishes; an exception from any earlier step escapes logOut and loggedOut is never
        // called.
        try {
            firebaseService.deleteToken()
        } catch (e: Exception) {
            AppLogger.logger.error("Firebase delete token failed when logging out", e)
        }

        // force defaults to false for a direct call and is true when logout follows a failed token
        // refresh.
        loggedOut.invoke(force)
        AppLogger.logger.info("Logout success")
    }

    /**
     * Nothing happens until the returned flow is collected; each failure it emits runs a full
     * logOut before Unit is passed downstream.
     */
    suspend fun observeTokenRefreshFailedAndLogout(): Flow<Unit> =
        pomeloHttpClient.observeTokenRefreshFailed()
            .onEach { logOut(forceGarmin = false, force = true) }

}
