/*
 * Holds one notification action; @JvmOverloads lets Java callers omit the trailing action type and
 * dismiss flag, which default to NEUTRAL and false.
 */
package com.garmin.health

data class NotificationAction @JvmOverloads constructor(
    @JvmField val id: Int,
    @JvmField val title: String,
    @JvmField val requiresInput: Boolean,
    // Defaults
    @JvmField var actionType: ActionType = ActionType.NEUTRAL,
    @JvmField var dismissAction: Boolean = false
) {
    override fun toString(): String {
        return "GNCSNotificationAction(id=$id, title=$title, requiresInput=$requiresInput, actionType=$actionType, dismissAction=$dismissAction)"
    }

    enum class ActionType {
        NEUTRAL, POSITIVE, NEGATIVE
    }
}
