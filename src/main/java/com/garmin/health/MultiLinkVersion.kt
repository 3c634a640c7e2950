/*
 * A three-part version ordered field by field: major decides first, then minor, then micro, so
 * 2.0.0 sorts after 1.9.9.
 */
package com.garmin.health

data class MultiLinkVersion(val major: Int, val minor: Int, val micro: Int) : Comparable<MultiLinkVersion> {
    override fun compareTo(other: MultiLinkVersion): Int =
            when {
                major != other.major -> {
                    major.compareTo(other.major)
                }
                minor != other.minor -> {
                    minor.compareTo(other.minor)
                }
                else -> {
                    micro.compareTo(other.micro)
                }
            }
}
