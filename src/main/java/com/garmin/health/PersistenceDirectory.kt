package com.garmin.health

/**
 * Directories under the app's files directory where [FileSystemPersistence] keeps files.
 */
enum class PersistenceDirectory(val directoryName: String) {
    /** Wi-Fi sync logs (HSA info) of each device, one subdirectory per device. */
    HSA_INFO("hsa_info")
}
