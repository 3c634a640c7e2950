/*
 * Reads a device's multi-link info one page at a time and folds each page into an immutable
 * `MultiLinkInfo`. Concrete subclasses implement `fetch` and feed each received page's raw bytes
 * to `parsePage`. Byte 0 of a page picks a parser, and the result replaces `info` through
 * `copyWith`. A page with id `UNSUPPORTED_PAGE` names, in byte 1, a page type the device lacks.
 * The shared `cancelled` flag, attempt counter and pending page set are left to subclasses to act
 * on.
 */
package com.garmin.health

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.slf4j.LoggerFactory

/**
 * Fetches and parses [MultiLinkInfo] from a device.
 */
internal abstract class MultiLinkInfoQuery(connectionId: String, pagesToRead: Collection<ExtendedInfoType>) {

    /**
     * When true, `parsePage` also logs each page's id and hex contents at debug level.
     */
    @JvmField
    var debug = false

    @JvmField
    val logger = LoggerFactory.getLogger(MlLogTags.buildLogTag("MultiLinkInfo", null, connectionId))

    /**
     * Copied into a set, so a page type listed twice in `pagesToRead` is held once.
     */
    @JvmField
    protected val pendingPages = pagesToRead.toSet()
    /**
     * Atomic, so a `cancel()` made on one thread is visible to a read running on another.
     */
    @JvmField
    protected val cancelled = AtomicBoolean()
    @JvmField
    protected val attempts = AtomicInteger()

    /**
     * Every parsed page replaces this with a `copyWith` result, so fields from earlier pages carry
     * forward.
     */
    var info = MultiLinkInfo(connectionId)

    /**
     * Fetch and parse the [MultiLinkInfo]
     *
     * @return the result of the fetch, either an error or the info.
     */
    abstract fun fetch(): ListenableFuture<MultiLinkInfo>?

    private fun parseVersion(bs: ByteArray): MultiLinkVersion {
        // Index 1 always exists, because `parsePage` rejects pages under 2 bytes. With 4 or more
        // bytes, [id, 3, 2, 1] parses to major 1, minor 2, sub-minor 3; with fewer, major and
        // minor are 0.
        val subMinor = bs.getUnsignedByte(1)
        return if (bs.size < 4) {
            return MultiLinkVersion(0, 0, subMinor)
        } else {
            val minor = bs.getUnsignedByte(2)
            val major = bs.getUnsignedByte(3)
            MultiLinkVersion(major, minor, subMinor)
        }
    }

    private fun parseProductNumber(bs: ByteArray): ProductInfo? {
        // At least an id byte plus a 2-byte product number is needed; shorter pages give null.
        if (bs.size < 3) {
            return null
        }

        val productNumber = bs.getUnsignedShort(1)
        // Variant (2 bytes at offset 3) and revision (4 bytes at offset 5) are read only when all
        // 9 bytes are present; otherwise both stay null.
        return if (bs.size < 9) {
            ProductInfo(productNumber, null, null)
        } else {
            val variant = bs.getUnsignedShort(3)
            val revision = bs.getUnsignedInt(5)

            ProductInfo(productNumber, variant, revision)
        }
    }

    /**
     * Parse the [data] in a data collection page and update the [info].
     *
     * @return the type of page we successfully parsed, otherwise null.
     */
    fun parsePage(data: ByteArray): ExtendedInfoType? {
        // Each branch below reads at least byte 0, and the unsupported-page branch and
        // `parseVersion` also read byte 1.
        if (data.size < 2) {
            logger.warn("Info page data too short ${data.size}")
            return null
        }
        if (debug) {
            logger.debug("Parse page ${data[0].toInt()} - ${data.toHexString()}")
        }

        // A null result means nothing matched or the page was too short, and `info` is then left
        // as it was.
        return when (val pageId = data[0]) {
            ExtendedInfoType.SUPPORTED_PROTOCOLS.value -> {
                val protocols = parseSupportedProtocols(data)
                info = info.copyWith(serviceIds = protocols)
                ExtendedInfoType.SUPPORTED_PROTOCOLS
            }

            ExtendedInfoType.ADVERTISING_DATA.value -> {
                // Stores the payload without the leading page id byte.
                val bytes = data.copyOfRange(1, data.size)
                info = info.copyWith(advertisingData = bytes)
                ExtendedInfoType.ADVERTISING_DATA
            }

            ExtendedInfoType.MULTI_LINK_VERSION.value -> {
                val version = parseVersion(data)
                info = info.copyWith(multiLinkVersion = version)
                ExtendedInfoType.MULTI_LINK_VERSION
            }

            ExtendedInfoType.PRODUCT_NUMBER.value -> {
                // A short product page yields null here and leaves `info` unchanged.
                parseProductNumber(data)?.let {
                    info = info.copyWith(productInfo = it)
                    ExtendedInfoType.PRODUCT_NUMBER
                }
            }

            ExtendedInfoType.IDENTITY_ADDRESS.value -> {
                val bytes = data.copyOfRange(1, data.size)
                info = info.copyWith(identityAddress = bytes)
                ExtendedInfoType.IDENTITY_ADDRESS
            }

            // Nothing is stored here. The type named in byte 1 is returned, or null if no
            // `ExtendedInfoType` has that value.
            UNSUPPORTED_PAGE -> {
                if (debug) {
                    logger.debug("Invalid page $pageId, remove unsupported page ${data[1]}")
                }
                ExtendedInfoType.values().find { it.value == data[1] }
            }

            else -> {
                logger.warn("Unknown page $pageId")
                null
            }
        }
    }

    /**
     * Cancel the read operation
     */
    fun cancel() {
        cancelled.set(true)
    }

    private fun parseSupportedProtocols(bs: ByteArray): List<Int> {
        val ids = mutableListOf<Int>()
        var index = 0
        // Each byte after the page id is a bitmask covering eight ids. For example, payload [0x05,
        // 0x02] sets bits 0 and 2 of byte 0 and bit 1 of byte 1, which gives ids 0, 2 and 9.
        for (mask in bs.slice(1 until bs.size)) {
            for (i in 0 until 8) {
                val bit = 1 shl i
                if ((bit and mask.toInt()) == bit) {
                    ids.add(index * 8 + i)
                }
            }
            index++
        }

        return ids
    }

    companion object {
        // Should be different from the supported ExtendedInfoType enumeration.
        const val UNSUPPORTED_PAGE: Byte = -0x01

        protected const val MAX_ATTEMPTS = 5
    }
}
