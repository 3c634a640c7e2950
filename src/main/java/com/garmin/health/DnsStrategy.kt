/*
 * Pairs a host filter with an address selector; strippedFilter has every asterisk removed.
 */
package com.garmin.health

import java.net.InetAddress

data class DnsStrategy(
    val filter: String,
    val selector: (List<InetAddress>) -> List<InetAddress>
) {
    val strippedFilter: String = filter.replace("*", "")
}
