package dto

/**
 * What a notification interaction asks the main screen to do (NotificationInteractionStore).
 */
sealed interface RealTimeResultMarker {
    data object Dismiss : RealTimeResultMarker
    data object OpenTasks : RealTimeResultMarker
    data class Task(val taskId: String) : RealTimeResultMarker
}
