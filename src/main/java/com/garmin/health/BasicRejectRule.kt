/*
 * Turns a predicate over a DeviceDescriptor into a pairing rule whose mapper gives REJECT where
 * the predicate holds and NOT_MATCH otherwise, so this rule never yields a positive match.
 */
package com.garmin.health

/**
 * Pairing rule that rejects (returns [PairingResult.REJECT]) if [shouldReject] is true for the
 * [DeviceDescriptor]
 */
data class BasicRejectRule(
    val shouldReject: (DeviceDescriptor) -> Boolean,
    override val startTimestamp: Long = 0L,
    override val key: String? = null
) : TimedNamedContent {

    private val resultMapper: (DeviceDescriptor) -> PairingResult =
        { if (shouldReject(it)) PairingResult.REJECT else PairingResult.NOT_MATCH }

    override val contentMap: (DeviceDescriptor) -> PairingResult
        get() = resultMapper

    companion object {
        /**
         * An empty supportedProductNumbers rejects nothing; otherwise any device whose
         * productNumber is missing from it is rejected, e.g. with {"A"}, "B" gets REJECT and "A"
         * gets NOT_MATCH.
         */
        fun forUnsupportedProductNumbers(supportedProductNumbers: Collection<String>): BasicRejectRule = BasicRejectRule(
            shouldReject = { device -> supportedProductNumbers.isNotEmpty() && !supportedProductNumbers.contains(device.productNumber) },
            key = "UnsupportedProductNumber"
        )
    }
}
