package com.garmin.health

/**
 * Options influencing the data types uploaded or downloaded during a device sync.
 *
 * @param uploadDataTypes The data types to include for uploads.
 * @param downloadDataTypes The data types to include for downloads.
 * @param checkDeviceFileList Whether or not to check the device file list.
 * @param checkDownloadSources Whether or not to check the download sources.
 * @param customTransferType A custom transfer type. Use null to avoid setting
 *          a custom transfer type.
 * @param flushDeviceFiles Whether or not the device file list should be flushed.
 * @param preferCachedSources How to handle cached sources.
 */
public data class SyncOptions internal constructor(
    val uploadDataTypes: Collection<@JvmSuppressWildcards String>?,
    val downloadDataTypes: Collection<@JvmSuppressWildcards String>?,
    val checkDeviceFileList: CheckMode,
    val checkDownloadSources: CheckMode,
    val customTransferType: MessagePriority?,
    val flushDeviceFiles: Boolean,
    val preferCachedSources: CachePreference
) {

    enum class CheckMode {
        /**
         * Always run the step.
         */
        FORCED,

        DEFAULT,

        /**
         * Never run the step.
         */
        BLOCKED;
    }

    /**
     * How to handle cached sources.
     */
    public enum class CachePreference {
        DEFAULT,

        NO_CACHE_ALLOWED,

        DOWNLOAD_CACHE_PREFERRED
    }

    /**
     * This constructor always leaves customTransferType null and preferCachedSources at DEFAULT.
     * Use Builder to set either one.
     */
    @Deprecated("Prefer SyncOptions.create to using constructor directly")
    public constructor(
        uploadDataTypes: Collection<@JvmSuppressWildcards String>? = null,
        downloadDataTypes: Collection<@JvmSuppressWildcards String>? = null,
        checkDeviceFileList: CheckMode = CheckMode.DEFAULT,
        checkDownloadSources: CheckMode = CheckMode.DEFAULT,
        flushDeviceFiles: Boolean = false
    ) : this(
        uploadDataTypes = uploadDataTypes,
        downloadDataTypes = downloadDataTypes,
        checkDeviceFileList = checkDeviceFileList,
        checkDownloadSources = checkDownloadSources,
        customTransferType = null,
        flushDeviceFiles = flushDeviceFiles,
        preferCachedSources = CachePreference.DEFAULT
    )

    /**
     * The builder's fields are read once, so later builder changes don't reach this object.
     * Collections are passed by reference, not copied.
     */
    public constructor(builder: Builder) : this(
        uploadDataTypes = builder.uploadDataTypes,
        downloadDataTypes = builder.downloadDataTypes,
        checkDeviceFileList = builder.checkDeviceFileList,
        checkDownloadSources = builder.checkDownloadSources,
        customTransferType = builder.customTransferType,
        flushDeviceFiles = builder.flushDeviceFiles,
        preferCachedSources = builder.preferCachedSources
    )

    /**
     * This gives null type filters, DEFAULT check modes, no custom transfer type, no flush and the
     * DEFAULT cache preference.
     */
    public constructor() : this(Builder())

    /**
     * Only PHONE_TO_DEVICE maps to downloads. Every other direction, including DEVICE_TO_PHONE,
     * gets the upload types.
     */
    public fun dataTypesFor(direction: FileTransferDirection): Collection<@JvmSuppressWildcards String>? =
        when (direction) {
            FileTransferDirection.PHONE_TO_DEVICE -> downloadDataTypes
            else -> uploadDataTypes
        }

    /**
     * This returns a new instance and leaves this one unchanged, like the other with/resolve
     * methods.
     */
    public fun withTransferType(transferType: MessagePriority): SyncOptions {
        val builder = Builder(this)
        builder.customTransferType = transferType
        return SyncOptions(builder)
    }

    public fun withUploadsBlocked(transferType: MessagePriority? = null): SyncOptions {
        val builder = Builder(this)
        // Uploads become an empty set rather than null. Downloads and the other settings are kept.
        builder.uploadDataTypes = emptySet()
        builder.checkDeviceFileList = CheckMode.BLOCKED
        // A null argument keeps the current custom transfer type instead of clearing it.
        builder.customTransferType = transferType ?: customTransferType
        return SyncOptions(builder)
    }

    /**
     * Adds compatible data types whereby one type of file can be compatible with multiple
     * content filters.
     *
     * @param config An instance of [DataSyncBase] from which to query the
     * compatible types.
     */
    public fun resolve(
        config: DataSyncBase,
        device: DeviceInfo
    ): SyncOptions {
        // With nothing to expand on either side, the same instance is returned.
        if (uploadDataTypes.isNullOrEmpty() && downloadDataTypes.isNullOrEmpty()) {
            return this
        }

        val resolvedUploadDataTypes = resolveTypes(
            config,
            FileTransferDirection.DEVICE_TO_PHONE,
            uploadDataTypes,
            device
        )
        val resolvedDownloadDataTypes = resolveTypes(
            config,
            FileTransferDirection.PHONE_TO_DEVICE,
            downloadDataTypes,
            device
        )

        val builder = Builder(this)
        builder.uploadDataTypes = resolvedUploadDataTypes
        builder.downloadDataTypes = resolvedDownloadDataTypes
        return SyncOptions(builder)
    }

    private fun resolveTypes(
        coreTransferInitializer: DataSyncBase,
        direction: FileTransferDirection,
        initialDataTypes: Collection<@JvmSuppressWildcards String>?,
        device: DeviceInfo
    ): Collection<@JvmSuppressWildcards String>? {
        // A null or empty side passes through unchanged, so null and empty are never turned into
        // each other.
        if (initialDataTypes == null || initialDataTypes.isEmpty()) return initialDataTypes

        // The HashSet removes duplicates and drops the caller's ordering. Compatible types are
        // looked up only for the caller's types, not for the ones added. Example: with A
        // compatible with B and B with C, {A} resolves to {A, B}.
        val transfersList = initialDataTypes.toHashSet()
        initialDataTypes.forEach {
            transfersList.addAll(
                coreTransferInitializer.getCompatibleTypes(
                    FileMetadata(
                        it,
                        direction
                    ),
                    device
                )
            )
        }
        return transfersList
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncOptions) return false

        // Collection equality follows the standard library. A List never equals a Set with the
        // same elements, so resolved options (a HashSet) can differ from options built from a
        // List.
        if (uploadDataTypes != other.uploadDataTypes) return false
        if (downloadDataTypes != other.downloadDataTypes) return false
        if (checkDeviceFileList != other.checkDeviceFileList) return false
        if (checkDownloadSources != other.checkDownloadSources) return false
        if (customTransferType != other.customTransferType) return false
        if (flushDeviceFiles != other.flushDeviceFiles) return false
        if (preferCachedSources != other.preferCachedSources) return false

        return true
    }

    /**
     * This uses the same seven fields as equals. Null fields count as 0, keeping it consistent
     * with equals.
     */
    override fun hashCode(): Int {
        var result = uploadDataTypes?.hashCode() ?: 0
        result = 31 * result + (downloadDataTypes?.hashCode() ?: 0)
        result = 31 * result + checkDeviceFileList.hashCode()
        result = 31 * result + checkDownloadSources.hashCode()
        result = 31 * result + (customTransferType?.hashCode() ?: 0)
        result = 31 * result + flushDeviceFiles.hashCode()
        result = 31 * result + preferCachedSources.hashCode()
        return result
    }

    /**
     * Builds the [SyncOptions] object. Use with [SyncOptions.constructor].
     *
     * @property uploadDataTypes Acceptable data types to include for uploads
     * @property downloadDataTypes Acceptable data types to include for downloads
     * @property checkDeviceFileList Whether to check the device file list
     * @property checkDownloadSources Whether to check the download sources
     * @property customTransferType The custom transfer type, if any
     * @property flushDeviceFiles Whether the device file list should be flushed
     * @property preferCachedSources How to handle cached sources
     */
    public class Builder internal constructor(
        public var uploadDataTypes: Collection<@JvmSuppressWildcards String>? = null,
        public var downloadDataTypes: Collection<@JvmSuppressWildcards String>? = null,
        public var checkDeviceFileList: CheckMode = CheckMode.DEFAULT,
        public var checkDownloadSources: CheckMode = CheckMode.DEFAULT,
        public var customTransferType: MessagePriority? = null,
        public var flushDeviceFiles: Boolean = false,
        public var preferCachedSources: CachePreference = CachePreference.DEFAULT
    ) {
        /**
         * All seven fields are copied, so the derived-options methods keep every setting they
         * don't assign.
         */
        public constructor(options: SyncOptions) : this(
            uploadDataTypes = options.uploadDataTypes,
            downloadDataTypes = options.downloadDataTypes,
            checkDeviceFileList = options.checkDeviceFileList,
            checkDownloadSources = options.checkDownloadSources,
            customTransferType = options.customTransferType,
            flushDeviceFiles = options.flushDeviceFiles,
            preferCachedSources = options.preferCachedSources
        )
    }

    public companion object {
        private val defaultFileTypes: MutableList<String> = mutableListOf(
            "FIT_TYPE_2",
            "FIT_TYPE_11",
            "FIT_TYPE_41",
            "FIT_TYPE_57",
            "BACKUP_PRIMARY"
        )

        /**
         * The getter returns the shared list itself, typed read-only. No copy is made on each
         * call.
         */
        @JvmStatic
        public val defaultDataTypes: List<@JvmSuppressWildcards String>
            get() = defaultFileTypes

        /**
         * Creation step for configuring uploads and downloads.
         *
         * @param uploadDataTypes Filter list for file types when uploading
         * @param downloadDataTypes Filter list for file types when downloading
         * @param checkDeviceFileList If the device file list should be checked
         * @param checkDownloadSources If the download sources should be checked
         * @param flushDeviceFiles Whether the device file list should be flushed
         */
        @JvmStatic
        @JvmOverloads
        public fun create(
            uploadDataTypes: Collection<@JvmSuppressWildcards String>? = null,
            downloadDataTypes: Collection<@JvmSuppressWildcards String>? = null,
            checkDeviceFileList: CheckMode = CheckMode.DEFAULT,
            checkDownloadSources: CheckMode = CheckMode.DEFAULT,
            flushDeviceFiles: Boolean = false
        ): SyncOptions {
            // create leaves customTransferType and preferCachedSources at the builder defaults
            // (null and DEFAULT).
            val builder = Builder()
            builder.uploadDataTypes = uploadDataTypes
            builder.downloadDataTypes = downloadDataTypes
            builder.checkDeviceFileList = checkDeviceFileList
            builder.checkDownloadSources = checkDownloadSources
            builder.flushDeviceFiles = flushDeviceFiles
            return SyncOptions(builder)
        }
    }
}
