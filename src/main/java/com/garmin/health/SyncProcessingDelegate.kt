/*
 * Builds two processing capabilities from the persistence delegate and init arguments. The logging
 * one runs a LoggingSyncFileProcessor that saves through persistence and checks licenses. The sync
 * one returns an audit with no items. Both accept only non-null packets with the magic header.
 */
package com.garmin.health

import com.garmin.health.internal.InitArgs

internal class SyncProcessingDelegate(private val persistence: SyncPersistenceDelegate, private val initArgs: InitArgs) {

    fun createLoggingProcessingCapability(): ProcessingCapability<SyncMarker> {
        return LoggingProcessingCapability(this)
    }

    /**
     * Ignores its arguments and returns an audit built from the app id and files directory, with
     * an empty list.
     */
    fun createSyncProcessingCapability(): ProcessingCapability<AuditedWeightScales> =
        object : ProcessingCapability<AuditedWeightScales>() {
            override suspend fun process(
                unitId: String,
                opTimeout: Long,
                listener: (() -> Unit)?
            ): AuditedWeightScales =
                AuditedWeightScales(SyncAudit(initArgs.appId, initArgs.filesDir), emptyList())

            // A null packet is rejected without a header check.
            override fun handlePacket(packet: ByteArray?): Boolean = packet
                ?.let { isValidBytes(it) }
                ?: false
        }

    private fun isValidBytes(packet: ByteArray) = packet.hasMagicHeader()

    private class LoggingProcessingCapability(
        private val delegate: SyncProcessingDelegate
    ) : ProcessingCapability<SyncMarker>() {
        // opTimeout is both the file listener's timeout and the key for progress callbacks, so
        // each progress report reaches every listener under that key.
        override suspend fun process(
            unitId: String,
            opTimeout: Long,
            listener: (() -> Unit)?
        ): SyncMarker = LoggingSyncFileProcessor(
            unitId,
            delegate.persistence.dataPersist,
            true,
            onFinished = listener,
            licenseCheck = { requestedParser ->
                requestedParser?.let {
                    // A requested parser is checked against its own feature license.
                    delegate.initArgs.licenseFeatures.isFeatureLicensed(it)
                } ?: run {
                    // With no parser named, the logged-data license decides.
                    delegate.initArgs.licenseFeatures.supportsLoggedData()
                }
            }
        ).startProcessing(
            PersistentFileListener(opTimeout, persistence = delegate.persistence),
            { progress -> progressListeners[opTimeout]?.forEach { it(progress) } }
        )

        override fun handlePacket(packet: ByteArray?): Boolean = packet
                ?.let { delegate.isValidBytes(it) }
                ?: false
    }

    companion object {
        val LOG = Logger.getLogger(SyncProcessingDelegate::class.java)
    }
}
