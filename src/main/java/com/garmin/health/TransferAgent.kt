package com.garmin.health

/**
 * A [com.garmin.health.TransferAgent] gives the priorities and keys used when transferring data from a device.
 */
interface TransferAgent {

    /**
     * Return the name of the agent
     * @return The name of the agent
     */
    val name: String get() = ""


    /**
     * Gives the [ExecutionPriority] of the agent.
     */
    val config: ExecutionPriority

    /**
     * Gives the [ExecutionPriority] of all sensors type.
     */
    val sensors: Map<String, ExecutionPriority>

    /**
     * Lets the agent prepare for the given device. Does nothing by default.
     */
    suspend fun prefetch(device: DeviceInfo) {}

    /**
     * Gives the agent a [ItemResolver] handle. Ignored by default.
     */
    fun setHelper(helper: ItemResolver) {}

    /**
     * Reports an error for the given device and file. Returns null by default.
     */
    fun onError(device: DeviceInfo, metadata: FileMetadata, exception: AgentResult): AgentResult? {
        // The default returns null for every error, so it supplies no replacement result.
        return null
    }

    /**
     * Gives the keys for a specific FileMetadata; by default its associated data types.
     */
    fun getKeys(metadata: FileMetadata, device: DeviceInfo): Set<String> {
        // Keys default to the file's associated data types; the device is ignored unless
        // overridden.
        return metadata.associatedDataTypes
    }
}
