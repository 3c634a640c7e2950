/*
 * Builds the rule list, optional native scan filters and scan mode that describe which Bluetooth
 * LE devices a discovery should accept. The primary constructor requires at least one rule, and
 * every rule's startTimestamp must lie between 0 and THIRTY_SECONDS, so every factory in the
 * companion must keep its delays inside that window. Each factory builds an ordered rule list that
 * starts with an ExcludedMacRule, and getExcludedMacAddresses later reads that rule back.
 * recommendedScanMode is recomputed from the SDK version on each read and supplies the default
 * scan mode.
 */
package com.garmin.health

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings.SCAN_MODE_BALANCED
import android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY
import android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_POWER
import android.os.Build

data class DiscoveryCriteria(
        val rules: List<TimedNamedContent> = listOf(BasicAcceptRule.acceptAll()),
        val nativeFilters: List<ScanFilter> = emptyList(),
        val scanMode: Int = recommendedScanMode
) {
    init {
        require(rules.isNotEmpty()) { "Must supply at least one rule" }
        require(rules.all { it.startTimestamp >= 0 }) { "All rules must have non-negative threshold seconds"}
        // THIRTY_SECONDS evaluates to 30, so a rule whose startTimestamp is 31 throws
        // IllegalArgumentException here.
        require(rules.all { it.startTimestamp <= THIRTY_SECONDS }) { "All rules must be active at 30 seconds"}
    }

    fun getExcludedMacAddresses(): Collection<String> {
        // Only the first ExcludedMacRule counts, and in every factory that is the one it prepends.
        // Criteria built with the default rules have no such rule, so they return an empty list.
        return rules.filterIsInstance<ExcludedMacRule>().firstOrNull()?.excludedMacAddresses
                ?: emptyList()
    }

    companion object {
        val recommendedScanMode: Int
            get() = when {
                AndroidSdk.getSdkVersion() >= Build.VERSION_CODES.P -> SCAN_MODE_LOW_LATENCY
                AndroidSdk.getSdkVersion() >= Build.VERSION_CODES.N -> SCAN_MODE_BALANCED
                else -> SCAN_MODE_LOW_POWER
            }

        /**
         * All delays are in seconds and are built from FIVE_SECONDS, giving 5, 10, 15, 20 and 30.
         */
        private const val FIVE_SECONDS = 5L
        private const val TEN_SECONDS = FIVE_SECONDS * 2L
        private const val FIFTEEN_SECONDS = TEN_SECONDS + FIVE_SECONDS
        private const val TWENTY_SECONDS = FIVE_SECONDS * 4L

        const val THIRTY_SECONDS = TWENTY_SECONDS + TEN_SECONDS
        const val NO_DELAY = 0L

        /** Returns a DiscoveryCriteria that excludes the given MAC addresses and accepts any device
         * with a product number, limited to the supported product numbers when any are given.
         */
        @Suppress("Unused")
        fun createForProducts(
                excludedMacAddresses: Collection<String>,
                allSupportedProductNumbers: Collection<String> = emptySet(),
                scanMode: Int = recommendedScanMode
        ): DiscoveryCriteria {
            // Rules are stored in the order they are added here: exclusions first, then the
            // optional product rejection, then a catch-all that accepts any device reporting a
            // product number.
            val rules = mutableListOf<TimedNamedContent>().also {
                it.add(ExcludedMacRule(excludedMacAddresses))

                // Ignore any devices that do not match a supplied product number
                if (allSupportedProductNumbers.isNotEmpty()) {
                    it.add(BasicRejectRule.forUnsupportedProductNumbers(allSupportedProductNumbers))
                }

                it.add(BasicAcceptRule.hasAnyProductNumber())
            }

            return DiscoveryCriteria(
                    rules,
                    scanMode = scanMode
            )
        }

        /** Returns a DiscoveryCriteria that excludes the given MAC addresses and prefers the supplied
         * product numbers, pairing devices, unit ids and bonded devices before accepting any product.
         */
        @Suppress("Unused")
        fun createWithPreferences(
                excludedMacAddresses: Collection<String>,
                allSupportedProductNumbers: Collection<String> = emptySet(),
                preferredProductNumbers: Collection<String> = emptySet(),
                pairMode: Boolean = false,
                preferredUnitIds: Set<Long> = emptySet(),
                usePersistent: Boolean = true
        ): DiscoveryCriteria {
            val rules = mutableListOf<TimedNamedContent>().also {
                it.add(ExcludedMacRule(excludedMacAddresses))

                // Ignore any devices that do not match a supplied product number
                if (allSupportedProductNumbers.isNotEmpty()) {
                    it.add(BasicRejectRule.forUnsupportedProductNumbers(allSupportedProductNumbers))
                }

                // rulesSoFar counts the accept rules added ahead of the final catch-all, and
                // decides whether the later rules start at once or wait.
                var rulesSoFar = 0

                // Add the preferred products
                if (preferredProductNumbers.isNotEmpty()) {
                    // In pair mode the plain product rule starts at FIVE_SECONDS, while the
                    // compound rule, which needs both pair mode and a preferred product, starts at
                    // NO_DELAY.
                    val product = BasicAcceptRule.byProductNumbers(preferredProductNumbers,
                        if (pairMode) FIVE_SECONDS else NO_DELAY)
                    if (pairMode) {
                        it.add(BasicAcceptRule.compoundAcceptMultipleRules(
                            rules = setOf(BasicAcceptRule.pairMode(), product),
                            startTimestamp = NO_DELAY,
                        ))
                        rulesSoFar++
                    }
                    it.add(product)
                    rulesSoFar++
                }

                if (pairMode) {
                    // The standalone pair-mode rule waits 15 seconds only when product rules were
                    // added before it.
                    it.add(BasicAcceptRule.pairMode(startTimestamp = if (rulesSoFar != 0) FIFTEEN_SECONDS else NO_DELAY))
                    rulesSoFar++
                }

                // Later rules only wait when an earlier rule was added
                val preferredDelay = if (rulesSoFar != 0) FIFTEEN_SECONDS else NO_DELAY
                var maxDelay = if (rulesSoFar == 0) NO_DELAY else TEN_SECONDS

                // Add a unit id rule when unit ids are supplied
                if (preferredUnitIds.isNotEmpty()) {
                    it.add(BasicAcceptRule.byUnitIds(preferredUnitIds, maxDelay))
                    rulesSoFar++
                }

                if (usePersistent) {
                    it.add(BasicAcceptRule.alreadyBonded(preferredDelay))
                    rulesSoFar++
                }

                // Worked example: pairMode true, with preferred products, unit ids and
                // usePersistent all supplied, gives compound 0, product 5, pair mode 15, unit ids
                // 10, bonded 15, then the catch-all at 20. With every argument left at its
                // default, only the bonded rule at 0 precedes the catch-all, which starts at 5.
                maxDelay = when {
                    rulesSoFar == 0 -> NO_DELAY
                    pairMode || preferredProductNumbers.isNotEmpty() -> TWENTY_SECONDS
                    else -> FIVE_SECONDS
                }

                it.add(BasicAcceptRule.hasAnyProductNumber(maxDelay))
            }

            // Uses the default native filters and recommendedScanMode, because this factory takes
            // no scanMode argument.
            return DiscoveryCriteria(rules)
        }

        /** Returns a DiscoveryCriteria that excludes the given MAC addresses and then applies the
         * supplied rules.
         */
        fun createWithRules(
                excludedMacAddresses: Collection<String>,
                rules: List<TimedNamedContent> = listOf(BasicAcceptRule.acceptAll()),
                nativeFilters: List<ScanFilter> = emptyList(),
                scanMode: Int = recommendedScanMode
        ): DiscoveryCriteria {
            // Checked before ExcludedMacRule is prepended. The combined list is never empty, so
            // the constructor's check could not reject an empty rules argument.
            require(rules.isNotEmpty()) { "Must supply at least one rule" }

            return DiscoveryCriteria(
                    mutableListOf<TimedNamedContent>().also {
                        it.add(ExcludedMacRule(excludedMacAddresses))
                        it.addAll(rules)
                    },
                    nativeFilters,
                    scanMode
            )
        }
    }
}
