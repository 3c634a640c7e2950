package com.garmin.health

/**
 * TransferDirection values of a file location in the device XML.
 */
object FileNames {
    @JvmStatic
    fun outputDirection() = "OutputFromUnit"

    @JvmStatic
    fun inputOutputDirection() = "InputOutput"
}
