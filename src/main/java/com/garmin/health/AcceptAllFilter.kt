package com.garmin.health

/**
 * Default filter: compression enabled for every transfer.
 */
internal object AcceptAllFilter : (TransferMetadata) -> Boolean {
    override fun invoke(metadata: TransferMetadata): Boolean {
        return true
    }
}
