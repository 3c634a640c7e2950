package app.background

import app.model.Command
import app.model.InitStatus

/**
 * The root store's way to the device background service (on Android the bound
 * com.ralvilin.android.services.BackgroundService, reached through RootActivity's action queue).
 */
interface SharedBackgroundService {
    suspend fun invokeBackgroundAction(command: Command)
    suspend fun sendCommand(command: Command) = invokeBackgroundAction(command)
    suspend fun forceQuery() = invokeBackgroundAction(Command.GarminCommand.ForceQuery)
    suspend fun onForeground(firstLaunch: Boolean)
    suspend fun onBackground()
    suspend fun handleEvent(initStatus: InitStatus)
    suspend fun stopAllTasksOnIos()
}
