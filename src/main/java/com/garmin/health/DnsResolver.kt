package com.garmin.health

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * A DNS resolver that can apply custom logic to resolve domain names to IP addresses. If a filter
 * matches the domain name, the resolver returns the result of applying the filter's selector
 * function to the list of resolved addresses. If no filter matches the domain name, the resolver
 * returns the result of resolving the domain name using the default resolver.
 *
 * @property strategies A list of filters to apply to domain names.
 *
 * @see DnsStrategy
 */
internal class DnsResolver(
    var strategies: List<DnsStrategy> = listOf(garminCnStrategy),
) : okhttp3.Dns {
    companion object {
        /**
         * Selects IPv4 addresses first, followed by IPv6 addresses, regardless of IPv6 availability.
         */
        val preferIpv4Selector: (List<InetAddress>) -> List<InetAddress> = PreferIpv4Selector::invoke

        val garminCnStrategy = DnsStrategy("garmin.cn", preferIpv4Selector)

        private val logger = org.slf4j.LoggerFactory.getLogger("DnsResolver")
    }

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        // The default lookup runs first; its UnknownHostException propagates before any strategy
        // is tried.
        val addresses = okhttp3.Dns.SYSTEM.lookup(hostname)

        // Substring match on strategy.stripped, so "api.garmin.cn" matches too. The first matching
        // strategy wins, so list order matters.
        strategies.forEach { strategy ->
            if (hostname.contains(strategy.strippedFilter)) {
                val selectedAddresses = strategy.selector(addresses)

                // This logs the addresses in their original order, not the selected order.
                logger.debug(
                    "DNS lookup with '${strategy.filter}' strategy: " +
                            "$hostname -> ${addresses.joinToString(transform = AddressFormatter::invoke)}"
                )

                return selectedAddresses
            }
        }

        return addresses
    }

    /**
     * A function that formats an InetAddress as a string.
     */
    private object AddressFormatter : (InetAddress) -> CharSequence {
        /**
         * A null hostAddress is printed as an empty string.
         */
        override fun invoke(address: InetAddress): CharSequence = address.hostAddress ?: ""
    }

    /**
     * A function that selects IPv4 addresses first, followed by IPv6 addresses, regardless of IPv6
     * availability.
     */
    private object PreferIpv4Selector : (List<InetAddress>) -> List<InetAddress> {
        override fun invoke(rawAddresses: List<InetAddress>): List<InetAddress> {
            // Keeps order within each family, e.g. [v6a, v4a, v6b, v4b] becomes [v4a, v4b, v6a,
            // v6b].
            return rawAddresses.filterIsInstance<Inet4Address>() + rawAddresses.filterIsInstance<Inet6Address>()
        }
    }
}
