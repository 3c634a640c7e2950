/*
 * Builds pairing rules that wrap a yes/no test on a DeviceDescriptor and expose it as a contentMap
 * giving ACCEPT or NOT_MATCH. The companion factories cover common tests. Most tag the rule with a
 * fixed key and pass the caller's startTimestamp through. compoundAcceptMultipleRules merges
 * existing rules into one that accepts only when every inner test does.
 */
package com.garmin.health

import com.garmin.device.discovery.DiscoveredDevice

data class BasicAcceptRule(
    val shouldAccept: (DeviceDescriptor) -> Boolean,
    override val startTimestamp: Long = 0,
    override val key: String? = null
): TimedNamedContent {

    // Maps the boolean predicate onto the rule's accept / no-match result.
    override val contentMap: (DeviceDescriptor) -> PairingResult = { descriptor ->
        if (shouldAccept(descriptor)) PairingResult.ACCEPT else PairingResult.NOT_MATCH
    }

    companion object {
        fun acceptAll(startTimestamp: Long = 0): BasicAcceptRule {
            // No key is given, so this rule's key stays null and it adds an empty segment when
            // joined into a compound key.
            return BasicAcceptRule({ true }, startTimestamp)
        }

        fun byProductNumbers(
            preferredProductNumbers: Collection<String>,
            startTimestamp: Long = 0
        ): BasicAcceptRule {
            // Matching is an exact string lookup in the given collection, so a product number
            // absent from it gives NOT_MATCH.
            return BasicAcceptRule(
                { d -> preferredProductNumbers.contains(d.productNumber) },
                startTimestamp,
                "ProductNumber"
            )
        }

        fun byUnitIds(
            preferredUnitIds: Collection<Long>,
            startTimestamp: Long = 0
        ): BasicAcceptRule {
            // The null check runs before the !! so a device with no unit id yields NOT_MATCH
            // instead of throwing.
            return BasicAcceptRule(
                { d -> d.unitId != null && preferredUnitIds.contains(d.unitId!!) },
                startTimestamp,
                "PreferredUnitId"
            )
        }

        fun pairMode(
            startTimestamp: Long = 0
        ): BasicAcceptRule {
            // Descriptors that are not DiscoveredDevice instances never match, whatever their
            // pair-mode state.
            return BasicAcceptRule(
                { d -> d is DiscoveredDevice && d.isPairModeEnabled() },
                startTimestamp,
                "PairMode"
            )
        }

        /**
         * Keys are joined with "-": byProductNumbers followed by pairMode gives
         * "ProductNumber-PairMode", and acceptAll followed by pairMode gives "-PairMode".
         */
        fun compoundAcceptMultipleRules(
            rules: Collection<BasicAcceptRule>,
            startTimestamp: Long = 0
        ): BasicAcceptRule {
            // An empty collection accepts every device, since all() is true for no elements. The
            // inner rules' own startTimestamp values are ignored; only the argument applies.
            return BasicAcceptRule(
                { d -> rules.all { it.shouldAccept(d) } },
                startTimestamp,
                rules.joinToString(separator = "-") { it.key.orEmpty() }
            )
        }

        fun hasAnyProductNumber(startTimestamp: Long = 0): BasicAcceptRule {
            // A null product number and an empty string both fail the test.
            return BasicAcceptRule(
                { d -> !d.productNumber.isNullOrEmpty() },
                startTimestamp,
                "HasAnyProductNumber"
            )
        }

        fun alreadyBonded(startTimestamp: Long = 0) = BasicAcceptRule(
                { d -> d.isBonded() },
                startTimestamp,
                "AlreadyBonded"
        )
    }
}
