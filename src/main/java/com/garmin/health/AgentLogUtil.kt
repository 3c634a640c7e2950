/*
 * Builds log reports about a device and its queued files, then writes each report with one
 * logger.info call. buildHeader starts the text as "title: model-display: ". buildItemsReport then
 * adds one formatted line per item, or " No items". The same StringBuilder is handed from step to
 * step and changed in place, so formatters only append to it. logDeviceMessages first removes
 * every SOFTWARE_UPDATE message when there are more than five, and adds a count line in their
 * place.
 */
package com.garmin.health

import com.garmin.sync.omt.FirmwareUpdate

internal object AgentLogUtil {

    /**
     * Writes only the header plus a marker that no items were dropped, with no item lines.
     */
    fun logHeader(logger: LogSupport.Logger, aTitle: String, device: DeviceInfo) {
        logger.info(buildHeader(aTitle, device)
            .append("\nNothing filtered")
            .toString())
    }

    /**
     * A null list and an empty list give the same result. The builder is returned rather than
     * logged, so callers can append more before logging. Each appendDetails call is expected to
     * start its own line.
     */
    fun <T> buildItemsReport(
        list: List<T>?,
        aTitle: String,
        device: DeviceInfo,
        appendDetails: (T, StringBuilder) -> Unit
    ): StringBuilder {
        val sb = buildHeader(aTitle, device)
        if (list.isNullOrEmpty()) {
            sb.append(" No items")
        } else {
            for (item in list) {
                appendDetails.invoke(item, sb)
            }
        }
        return sb
    }

    fun buildHeader(aTitle: String, device: DeviceInfo): StringBuilder {
        // For example, title "Sync", model "A" and display "B" give "Sync: A-B: ".
        return StringBuilder(aTitle).append(": ").append(device.modelName).append("-")
            .append(device.displayName).append(": ")
    }

    /**
     * Produces a line such as " type part path (1024 bytes)", with a one-space indent.
     */
    fun appendFirmwareUpdate(message: FirmwareUpdate,  sb: StringBuilder) {
        sb.append("\n")
        sb.append(" ")
        sb.append(message.dataType)
        sb.append(" ")
        sb.append(message.partNumber)
        sb.append(" ")
        sb.append(message.devicePathFileName)
        sb.append(" (")
        sb.append(message.fileSize)
        sb.append(" bytes)")
    }

    /**
     * Lines are indented two spaces. messageType is used only when there is no XML data type. Each
     * optional part is added only when its has/is check passes, so parts can be missing from a
     * line.
     */
    fun appendDeviceMessage(message: DeviceMessageDto,  sb: StringBuilder) {
        sb.append("\n")
        sb.append("  ")
        sb.append(message.messageIdOrDefault)
        if (message.hasDeviceXmlDataType()) {
            sb.append(" ")
            sb.append(message.deviceXmlDataType)
        } else {
            sb.append(" ")
            sb.append(message.messageType)
        }
        if (message.hasMetaDataTitle()) {
            sb.append(" ")
            sb.append(message.metaSummary)
        }
        if (message.hasMetaDataValue()) {
            sb.append(" ")
            sb.append(message.metaCategory)
        }
        if (message.isMetaDataFlagSet()) {
            sb.append(" (")
            sb.append(message.messageIdValue)
            sb.append(" bytes)")
        }
        if (message.hasMessageStatus()) {
            sb.append(" [")
            sb.append(message.messageStatus)
            sb.append("]")
        }
    }

    private const val SOFTWARE_UPDATE_TYPE = "SOFTWARE_UPDATE"

    fun logDeviceMessages(
        logger: LogSupport.Logger, list: List<DeviceMessageDto>?,
        aTitle: String, device: DeviceInfo) {
        val maxSoftwareUpdates = 5
        // Messages are matched by the enum name's text. A null messageType never counts, and a
        // null list counts as 0.
        val numSoftwareUpdates =
            list?.count { it.messageType?.name == SOFTWARE_UPDATE_TYPE } ?: 0
        // filter all software updates if there are too many
        val filterSoftwareUpdates = numSoftwareUpdates > maxSoftwareUpdates
        val filteredList = list
            ?.filter { !(filterSoftwareUpdates && it.messageType?.name == SOFTWARE_UPDATE_TYPE) }
        val sb = buildItemsReport(filteredList, aTitle, device, ::appendDeviceMessage)
        // Adds, after the remaining items, a line such as "  *********** SOFTWARE_UPDATE 6 files".
        if (filterSoftwareUpdates) {
            sb.append("\n")
            sb.append("  ***********")
            sb.append(" ")
            sb.append(SOFTWARE_UPDATE_TYPE)
            sb.append(" ")
            sb.append(numSoftwareUpdates)
            sb.append(" files")
        }
        logger.info(sb.toString())

    }

    fun logFirmwareUpdates(
        logger: LogSupport.Logger, list: List<FirmwareUpdate>?,
        aTitle: String, device: DeviceInfo) {
        logger.info(buildItemsReport(list, aTitle, device, ::appendFirmwareUpdate).toString())
    }
}
