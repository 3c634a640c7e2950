/*
 * Defines a closed set of commands, grouped into nested sealed interfaces, so the compiler can
 * check a when over Command or over one group for exhaustiveness. Commands without parameters are
 * data objects; those carrying a task or identifier are data classes with value equality.
 */
package app.model

sealed interface Command {
    /**
     * LoggedOut sits directly under Command, outside every group, so a match on a single group
     * never receives it.
     */
    data object LoggedOut: Command
    sealed interface DeviceCommand: Command{

        data object ConnectDevice: DeviceCommand
        data object DisconnectDevice: DeviceCommand
        data class DownloadLogData(val taskId: String): DeviceCommand
        data object StopStreamDataCollecting: DeviceCommand
        data class StartStreamDataCollectingForTask(val task: StreamTask): DeviceCommand
        data class DiscardStreamDataRecording(val completionId: String): DeviceCommand
        data class DiscardLogDataRecording(val completionId: String): DeviceCommand
    }

    sealed interface GarminCommand: Command{

        data object ForceQuery: GarminCommand
        data object GarminReconnect: GarminCommand
        /**
         * Takes the narrower Task.StopWatchGarminStreamAcc type, so only that task variant can be
         * passed.
         */
        data class GarminStartAccStreamCollectingForTask(val task: Task.StopWatchGarminStreamAcc): GarminCommand
        data object GarminStopAccStreamCollecting: GarminCommand
        data object GarminRequestSync: GarminCommand
        data object DeleteLegacyData: GarminCommand
        data object UploadSdkLogFile: GarminCommand
        data class DiscardRecording(val completionId: String): GarminCommand
    }

    sealed interface NotificationCommand: Command {
        data class ShowTimerNotification(val notificationId: String, val title: String, val content: String): NotificationCommand
        data class HideTimerNotification(val notificationId: String): NotificationCommand

    }

    sealed interface UploadCommand: Command {
        data object RequestUploadData: UploadCommand
    }
}
