/*
 * Holds a device message's fields as read from JSON by parseJson; until it runs, the getters
 * return null or -1. Each top-level key is copied only when present and non-null. The nested
 * metaData object becomes a MessageMetaData, which most meta getters and has checks read through.
 * Wire strings for type and status map to enum values, with unknown fallbacks. compareTo puts
 * priority messages first.
 */
package com.garmin.health

import org.json.JSONException
import org.json.JSONObject

/**
 * DTO that contains metadata about a message for a device, parsed from its JSON representation.
 */
class DeviceMessageDto : Comparable<DeviceMessageDto> {

    /**
     * compareTo dereferences this with !!, so it must be set whenever both messages are priority
     * with equal rank or neither is priority.
     */
    private var messageId: Long? = null
    private var _messageType: SyncMessageType? = null
    private var _messageStatus: MessageStatus? = null
    private var _deviceId: Long? = null
    private var _deviceName: String? = null
    private var applicationKey: String? = null
    private var _firmwareVersion: String? = null
    /**
     * Only ever assigned a String, and exposed through toString().
     */
    private var _deviceXmlDataType: Any? = null

    private var metaData: MessageMetaData? = null

    /** Status of a device message, looked up by its wire value. */
    enum class MessageStatus(val number: Int, private val value: String) {
        NEW(0, "new"),
        DISCARDED(1, "discarded"),
        RECEIVED_SYNC(2, "received_sync"),
        DISCARDED_SYNC(3, "discarded_sync"),
        ERROR_SYNC(4, "error_sync"),
        UNKNOWN_STATUS(5, "unknown_status");

        companion object {
            /**
             * Keyed by the lower-case wire value and filled once from values(), so lookups are
             * case-sensitive: "NEW" finds nothing, while "new" gives NEW.
             */
            private val lookupByName = mutableMapOf<String, MessageStatus>()

            init {
                for (i in values()) {
                    i.value.let { name -> lookupByName[name] = i }
                }
            }

            /**
             * Any unmatched value falls back to UNKNOWN_STATUS, e.g. "pending" gives
             * UNKNOWN_STATUS.
             */
            fun fromValue(value: String): MessageStatus {
                return lookupByName[value] ?: UNKNOWN_STATUS
            }
        }
    }

    @Throws(JSONException::class)
    fun parseJson(json: JSONObject) {
        // isNull is true for both an absent key and an explicit JSON null, so such keys leave the
        // field unchanged. A second parse therefore keeps older values the new JSON lacks. getLong
        // throws JSONException when the value is not numeric.
        if (!json.isNull(MESSAGE_ID_KEY)) messageId = json.getLong(MESSAGE_ID_KEY)

        if (!json.isNull(MESSAGE_TYPE_KEY)) {
            // An empty string is stored as UNKNOWN_TYPE without consulting fromWireName.
            val name: String? = json.getString(MESSAGE_TYPE_KEY)
            _messageType =
                if (!name.isNullOrEmpty()) {
                    SyncMessageType.fromWireName(name)
                } else {
                    SyncMessageType.UNKNOWN_TYPE
                }
        }

        if (!json.isNull(MESSAGE_STATUS_KEY)) {
            val status = json.getString(MESSAGE_STATUS_KEY)
            // An empty status becomes UNKNOWN_STATUS, and "received_sync" becomes RECEIVED_SYNC.
            _messageStatus =
                if (!status.isNullOrEmpty()) {
                    MessageStatus.fromValue(status)
                } else {
                    MessageStatus.UNKNOWN_STATUS
                }
        }

        if (!json.isNull(DEVICE_ID_KEY)) _deviceId = json.getLong(DEVICE_ID_KEY)

        if (!json.isNull(DEVICE_NAME_KEY)) _deviceName = json.getString(DEVICE_NAME_KEY)

        if (!json.isNull(APPLICATION_KEY_KEY)) applicationKey = json.getString(APPLICATION_KEY_KEY)

        if (!json.isNull(FIRMWARE_VERSION_KEY)) {
            _firmwareVersion = json.getString(FIRMWARE_VERSION_KEY)
        }
        if (!json.isNull(DEVICE_XML_DATA_TYPE_KEY)) {
            _deviceXmlDataType = json.getString(DEVICE_XML_DATA_TYPE_KEY)
        }

        // A fresh MessageMetaData replaces any earlier one. getJSONObject throws if the value is
        // not an object.
        if (!json.isNull(META_DATA_KEY)) {
            metaData = MessageMetaData()
            val metaDataJson = json.getJSONObject(META_DATA_KEY)
            metaData!!.parseJson(metaDataJson)
        }
    }

    val metaName: String?
        get() = metaData?.name

    /**
     * Uses the meta name unless it is null or empty, otherwise the subtitle. For example, name ""
     * with subtitle "Run" gives "Run".
     */
    val displayName: String?
        get() = metaName.takeIf { !it.isNullOrEmpty() } ?: metaSubtitle

    val metaType: String?
        get() = metaData?.type

    val metaDescription: String?
        get() = metaData?.description

    val metaSubtitle: String?
        get() = metaData?.subtitle

    val metaTags: List<String?>?
        get() = metaData?.tags

    val metaCategory: String?
        get() {
            return metaData?.category
        }
    val metaVersion: String?
        get() = metaData?.version

    val metaUrl: String?
        get() = metaData?.url

    val metaSource: String?
        get() = metaData?.source

    val metaLabel: String?
        get() = metaData?.label

    val metaOwner: String?
        get() = metaData?.owner

    val metaSummary: String?
        get() = metaData?.summary

    val metaExtra: String?
        get() = metaData?.extra

    val metaRef: String?
        get() = metaData?.ref

    /**
     * -1 when the JSON had no deviceId.
     */
    val deviceId: Long
        get() = _deviceId ?: -1L

    val deviceName: String?
        get() = _deviceName

    val firmwareVersion: String?
        get() = _firmwareVersion
    val deviceXmlDataType: String?
        get() = _deviceXmlDataType?.toString()

    val messageStatus: MessageStatus?
        get() = _messageStatus

    val messageIdOrDefault
        get() = messageId ?: -1L

    /**
     * Reads the id held inside metaData, not the top-level messageId that messageIdOrDefault
     * returns, and gives -1 without metadata.
     */
    val messageIdValue: Long
        get() = metaData?.getMessageId() ?: -1L

    val messageType: SyncMessageType?
        get() = _messageType

    fun hasDisplayName(): Boolean {
        val displayName = displayName
        return !displayName.isNullOrEmpty()
    }

    /**
     * Tests the metadata summary.
     */
    fun hasMetaDataTitle(): Boolean {
        val title = metaSummary
        return !title.isNullOrEmpty()
    }

    /**
     * Tests the metadata category.
     */
    fun hasMetaDataValue(): Boolean {
        val value = metaData?.category
        return !value.isNullOrEmpty()
    }

    /**
     * Only checks for non-null, so an empty tag list still counts.
     */
    fun hasMetaDataList(): Boolean {
        return metaData?.tags != null
    }

    fun hasMetaDataFile(): Boolean {
        return metaData?.url != null
    }

    fun hasMetaDataText(): Boolean {
        // Tests the metadata version.
        val text = metaData?.version
        return !text.isNullOrEmpty()
    }

    /**
     * False when no metadata was parsed.
     */
    fun isMetaDataFlagSet(): Boolean {
        return metaData?.isFlagSet() ?: false
    }

    fun hasMessageId(): Boolean {
        return messageId != null
    }

    fun hasMessageStatus(): Boolean {
        // Also true for UNKNOWN_STATUS, since an empty or unmatched status still sets the field.
        return messageStatus != null
    }

    fun hasDeviceName(): Boolean {
        // Tests the metadata label, not the top-level deviceName.
        val label = metaLabel
        return !label.isNullOrEmpty()
    }

    fun hasDeviceId(): Boolean {
        return _deviceId != null
    }

    fun hasDeviceXmlDataType(): Boolean {
        return _deviceXmlDataType != null
    }

    /**
     * Orders priority messages first (by rank, then by message id), followed by all other messages
     * ordered by message id.
     */
    override fun compareTo(other: DeviceMessageDto): Int {
        // With this message as priority: a non-priority other gives -1 whatever the ids are. Ranks
        // 1 and 2 give -1. Equal ranks fall back to message ids. The other's metaData is known
        // non-null in those branches because its isPriority was true.
        if (metaData != null && metaData!!.isPriority) {
            if (other.metaData?.isPriority != true) {
                return -1
            } else if (metaData!!.getRank() == other.metaData!!.getRank()) {
                return messageId!!.compareTo(other.messageId!!)
            } else if (metaData!!.getRank() < other.metaData!!.getRank()) {
                return -1
            } else {
                return 1
            }
        }

        // Reached only when this message is not priority.
        if (other.metaData != null && other.metaData!!.isPriority) {
            return 1
        }

        return messageId!!.compareTo(other.messageId!!)
    }

    companion object {
        const val CONNECTION_BLE = "BLE"
        const val CONNECTION_BTC = "BTC"

        private const val MESSAGE_ID_KEY = "messageId"
        private const val MESSAGE_TYPE_KEY = "messageType"
        private const val MESSAGE_STATUS_KEY = "messageStatus"
        private const val DEVICE_ID_KEY = "deviceId"
        private const val DEVICE_NAME_KEY = "deviceName"
        private const val APPLICATION_KEY_KEY = "applicationKey"
        private const val FIRMWARE_VERSION_KEY = "firmwareVersion"
        private const val META_DATA_KEY = "metaData"
        private const val DEVICE_XML_DATA_TYPE_KEY = "deviceXmlDataType"
    }
}
