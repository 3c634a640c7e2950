/*
 * Converts notification fields to and from column values Room can store: booleans as 0/1 integers,
 * category and status enums as their constant names, and image URI and action lists as JSON array
 * text. Each write/read pair round-trips, and an empty list is stored as an empty string that
 * reads back as an empty list. Readers fall back instead of throwing: a null or unrecognised enum
 * name becomes OTHER or DNS, and malformed JSON yields an empty list, with the exception logged
 * through AppLog.
 */
package com.garmin.health

import android.net.Uri
import androidx.room.TypeConverter
import com.garmin.android.gncs.NotificationInfo
import org.json.JSONArray
import org.json.JSONObject

internal class GNCSConverters {
    @TypeConverter
    fun intToBool(value: Int): Boolean {
        // Only exactly 1 maps to true; any other stored integer, such as 2 or -1, reads as false.
        return value == 1
    }

    @TypeConverter
    fun boolToInt(value: Boolean): Int {
        return if (value) 1 else 0
    }

    @TypeConverter
    fun notificationTypeFromValue(value: String?): NotificationInfo.NotificationCategory {
        return try {
            // valueOf throws for a name that is not a current constant, such as a category renamed
            // after it was stored; the catch maps that to OTHER so the query still succeeds.
            value?.let { NotificationInfo.NotificationCategory.valueOf(it) } ?: NotificationInfo.NotificationCategory.OTHER
        } catch (ex: Exception) {
            AppLog.logError("GNCSConverters.fromNotificationTypeValue", ex)
            NotificationInfo.NotificationCategory.OTHER
        }
    }

    @TypeConverter
    fun notificationTypeToValue(type: NotificationInfo.NotificationCategory): String {
        return type.name
    }

    @TypeConverter
    fun notificationStatusFromValue(value: String?): NotificationInfo.NotificationStatus {
        return try {
            // Uses the same fallback scheme as the category reader, with DNS as the default for
            // null or unknown names.
            value?.let { NotificationInfo.NotificationStatus.valueOf(it) } ?: NotificationInfo.NotificationStatus.DNS
        } catch (ex: Exception) {
            AppLog.logError("GNCSConverters.fromNotificationStatusValue", ex)
            NotificationInfo.NotificationStatus.DNS
        }
    }

    @TypeConverter
    fun notificationStatusToValue(status: NotificationInfo.NotificationStatus): String {
        return status.name
    }

    @TypeConverter
    fun imagesToString(images: List<Uri>): String {
        // An empty list short-circuits to "", which stringToImages reads back as an empty list.
        if (images.isEmpty()) return ""
        return try {
            val jsonArray = JSONArray()
            for (uri in images) jsonArray.put(uri.toString())
            jsonArray.toString()
        } catch (ex: Exception) {
            AppLog.logError("GNCSConverters.imagesToString", ex)
            ""
        }
    }

    @TypeConverter
    fun stringToImages(data: String?): List<Uri> {
        if (data == null || data.isEmpty()) return emptyList()
        return try {
            // A malformed JSON string fails here and discards the whole list, not just one entry.
            val jsonArray = JSONArray(data)
            val uris = ArrayList<Uri>(jsonArray.length())
            for (i in 0 until jsonArray.length()) {
                val uriString = jsonArray.getString(i) ?: continue
                uris.add(Uri.parse(uriString))
            }
            uris
        } catch (ex: Exception) {
            AppLog.logError("GNCSConverters.stringToImages", ex)
            emptyList()
        }
    }

    @TypeConverter
    fun actionsToString(actions: List<NotificationAction>): String {
        if (actions.isEmpty()) return ""
        try {
            val jsonArray = JSONArray()
            for (action in actions) {
                val jsonAction = JSONObject()
                jsonAction.put("id", action.id)
                jsonAction.put("title", action.title)
                jsonAction.put("requiresInput", action.requiresInput)
                jsonAction.put("dismissAction", action.dismissAction)
                // The action type is stored by its constant name so that stringToActions can
                // rebuild it with valueOf.
                jsonAction.put("actionType", action.actionType.name)
                jsonArray.put(jsonAction)
            }
            return jsonArray.toString()
        } catch (ex: Exception) {
            AppLog.logError("GNCSConverters.actionsToString", ex)
            return ""
        }
    }

    @TypeConverter
    fun stringToActions(data: String?): List<NotificationAction> {
        if (data == null || data.isEmpty()) return emptyList()
        return try {
            val jsonArray = JSONArray(data)
            val actions = ArrayList<NotificationAction>(jsonArray.length())
            for (i in 0 until jsonArray.length()) {
                val action = jsonArray.getJSONObject(i)
                // id, title and actionType are required and throw if absent, while both flags
                // default to false; one bad element empties the entire result.
                val id = action.getInt("id")
                val title = action.getString("title")
                val requiresInput = action.optBoolean("requiresInput", false)
                val actionType = NotificationAction.ActionType.valueOf(action.getString("actionType"))
                val dismissAction = action.optBoolean("dismissAction", false)
                val notificationAction = NotificationAction(
                    id = id,
                    title = title,
                    requiresInput = requiresInput,
                    actionType = actionType,
                    dismissAction = dismissAction
                )
                actions.add(notificationAction)
            }
            actions
        } catch (ex: Exception) {
            AppLog.logError("GNCSConverters.stringToActions", ex)
            emptyList()
        }
    }
}
