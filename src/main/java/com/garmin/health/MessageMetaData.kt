/*
 * Holds descriptive metadata for one message: parseJson fills it from a JSON object, and it is
 * read back through public properties plus three getters for the private message id, rank and
 * flag. parseJson is the only writer of those private fields, so they keep their defaults until it
 * runs.
 */
package com.garmin.health

import org.json.JSONException
import org.json.JSONObject

/**
 * The metaData object of a [DeviceMessageDto]. Each field is read from the JSON key of its own
 * name (priority from "priority", the flag from "flag"); a missing or null key leaves the field
 * null, false or 0.
 */
class MessageMetaData {
    var name: String? = null
    var type: String? = null
    var description: String? = null
    var subtitle: String? = null
    var tags: List<String?>? = null
    var category: String? = null
    var version: String? = null
    var url: String? = null
    var source: String? = null
    var label: String? = null
    var owner: String? = null
    var summary: String? = null
    var extra: String? = null
    var ref: String? = null
    var isPriority: Boolean = false
    private var messageId: Long? = null
    private var rank: Int = 0
    private var flag: Boolean = false

    fun getMessageId(): Long? = messageId

    fun getRank(): Int = rank

    fun isFlagSet(): Boolean = flag

    @Throws(JSONException::class)
    fun parseJson(json: JSONObject) {
        // Each string field is overwritten on every call and becomes null when its key is absent.
        // Tags, messageId, priority, rank and flag are assigned only when their key holds a value,
        // so a second call keeps their earlier values for keys it lacks.
        name = json.stringOrNull("name")
        type = json.stringOrNull("type")
        description = json.stringOrNull("description")
        subtitle = json.stringOrNull("subtitle")
        category = json.stringOrNull("category")
        version = json.stringOrNull("version")
        url = json.stringOrNull("url")
        source = json.stringOrNull("source")
        label = json.stringOrNull("label")
        owner = json.stringOrNull("owner")
        summary = json.stringOrNull("summary")
        extra = json.stringOrNull("extra")
        ref = json.stringOrNull("ref")
        if (!json.isNull("tags")) {
            val array = json.getJSONArray("tags")
            // Null array entries stay null in the list, so ["a", null] becomes a two-element list
            // whose second element is null.
            tags = (0 until array.length()).map { if (array.isNull(it)) null else array.getString(it) }
        }
        // A value that cannot be read as the requested type throws JSONException out of parseJson.
        // Fields set earlier in the same call stay changed.
        if (!json.isNull("messageId")) messageId = json.getLong("messageId")
        if (!json.isNull("priority")) isPriority = json.getBoolean("priority")
        if (!json.isNull("rank")) rank = json.getInt("rank")
        if (!json.isNull("flag")) flag = json.getBoolean("flag")
    }

    private fun JSONObject.stringOrNull(key: String): String? = if (isNull(key)) null else getString(key)
}
