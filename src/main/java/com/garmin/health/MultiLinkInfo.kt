/*
 * Holds the parameters of one multi-link connection as an immutable value, with connectionId as
 * the only required field. copyWith builds a new instance that keeps connectionId and replaces
 * only the fields passed as non-null. equals, hashCode and toString are written out so the two
 * byte arrays compare, hash and print by content rather than by reference. productInfo takes part
 * in equality only through the three values derived from it.
 */
package com.garmin.health

/**
 * Object for passing multi-link connection parameters.
 *
 * @property connectionId Identifier of the connection.
 * @property supportedServiceIds A list of service Ids supported by the hub.
 * @property multiLinkVersion Multi link version supported by hub.
 * @property productInfo Unified product info data.
 * @property identityAddress IRK (Identity Resolving Key) or Static device address.
 */
data class MultiLinkInfo @JvmOverloads constructor(
    val connectionId: String,
    val supportedServiceIds: List<Int>? = null,
    @Suppress("ArrayInDataClass")
    val advertisingServiceData: ByteArray? = null,
    val multiLinkVersion: MultiLinkVersion? = null,
    val productInfo: ProductInfo? = null,
    @Suppress("ArrayInDataClass")
    val identityAddress: ByteArray? = null,
) {
    /**
     * Passing null keeps the current value, so copyWith cannot clear a field; for example
     * copyWith(serviceIds = listOf(1)) on an instance with advertising data keeps that data and
     * the productInfo.
     */
    fun copyWith(
        serviceIds: List<Int>? = null,
        advertisingData: ByteArray? = null,
        multiLinkVersion: MultiLinkVersion? = null,
        productInfo: ProductInfo? = null,
        identityAddress: ByteArray? = null
    ) = MultiLinkInfo(
        connectionId,
        serviceIds ?: this.supportedServiceIds,
        advertisingData ?: this.advertisingServiceData,
        multiLinkVersion ?: this.multiLinkVersion,
        productInfo ?: this.productInfo,
        identityAddress ?: this.identityAddress,
    )

    /**
     * Channels whose ids are listed in [supportedServiceIds].
     */
    @Deprecated(
        "Use supportedServiceIds to support new services without library updates",
        ReplaceWith("supportedServiceIds")
    )
    /**
     * Computed once on first access; ids with no matching MessageChannel are skipped, and a null
     * id list yields an empty list rather than null.
     */
    val supportedServices: List<MessageChannel> by lazy {
        supportedServiceIds?.let { ids ->
            MessageChannel.values().filter { it.id in ids }
        } ?: emptyList()
    }

    /**
     * These three values are read straight from productInfo and are all null when productInfo is
     * null.
     */
    val productId = productInfo?.firmwareVersion
    val manufacturerId = productInfo?.unitId
    val timestamp = productInfo?.productNumber

    @Suppress("ComplexMethod")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MultiLinkInfo

        if (connectionId != other.connectionId) return false
        if (supportedServiceIds != other.supportedServiceIds) return false
        // Two null arrays count as equal and one null with one non-null as unequal; otherwise the
        // bytes are compared.
        if (advertisingServiceData != null) {
            when {
                other.advertisingServiceData == null -> return false
                !advertisingServiceData.contentEquals(other.advertisingServiceData) -> return false
            }
        } else if (other.advertisingServiceData != null) {
            return false
        }
        if (multiLinkVersion != other.multiLinkVersion) return false
        // Two instances whose productInfo differs only in fields other than firmwareVersion,
        // unitId and productNumber compare equal here.
        if (productId != other.productId) return false
        if (manufacturerId != other.manufacturerId) return false
        if (timestamp != other.timestamp) return false
        if (identityAddress != null) {
            when {
                other.identityAddress == null -> return false
                !identityAddress.contentEquals(other.identityAddress) -> return false
            }
        } else if (other.identityAddress != null) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // A 31-multiplier fold over the same fields that equals checks, with arrays hashed by
        // content, so equal instances get equal hashes.
        var result = connectionId.hashCode()
        result = 31 * result + (supportedServiceIds?.hashCode() ?: 0)
        result = 31 * result + (advertisingServiceData?.contentHashCode() ?: 0)
        result = 31 * result + (multiLinkVersion?.hashCode() ?: 0)
        result = 31 * result + (productId ?: 0)
        result = 31 * result + (manufacturerId?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (identityAddress?.contentHashCode() ?: 0)
        return result
    }

    /**
     * Arrays print as their element lists, and productInfo prints whole even though equals uses
     * only its three derived values.
     */
    override fun toString(): String {
        return "MultiLinkInfo(connectionId=$connectionId, supportedServiceIds=$supportedServiceIds, " +
            "advertisingServiceData=${advertisingServiceData?.contentToString()}, multiLinkVersion=$multiLinkVersion, " +
            "productInfo=$productInfo, identityAddress=${identityAddress?.contentToString()})"
    }
}
