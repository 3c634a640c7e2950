package notifications

/**
 * A notification the user tapped (Click) or that arrived while the app was showing
 * (ReceiveInForeground), read from the "action" and "pushType" extras that
 * PomeloFirebaseMessagingService and AndroidLocalNotificationService put on their intents.
 */
data class NotificationEvent(
    val type: Type,
    val action: String,
    val pushType: String?,
    val taskId: String?,
) {
    enum class Type { Click, ReceiveInForeground }

    companion object {
        const val TASK_REMINDER = "TASK_REMINDER"

        /** Null when the extras carry no action, as on a plain launch through SplashActivity. */
        fun fromExtras(event: Type, content: (String) -> String?): NotificationEvent? {
            val action = content("action") ?: return null
            return NotificationEvent(event, action, content("pushType"), content("TASK_ID_KEY"))
        }
    }
}
