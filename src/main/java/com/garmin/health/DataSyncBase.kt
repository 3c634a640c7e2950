/*
 * Holds and checks the configuration for syncing files between phone and device: upload
 * destination agents, download source services, an optional context, an app-visibility supplier, a
 * failure policy, aggregation groups and a compression filter. The init block validates the
 * supplied agents, appends a default DeviceXmlReadAgent when none is given, and makes one
 * AdHocTransferAgent serve both directions. Lookups pick agents by direction: PHONE_TO_DEVICE uses
 * downloadSources and every other direction uses uploadDestinations. The failure policy comes from
 * the constructor, then from a subclass that implements FailurePolicy, then from a default whose
 * delays and timeout are 300000 ms.
 */
package com.garmin.health

import android.content.Context
import com.garmin.device.filetransfer.core.analytics.omt.AnalyticsSender as OmtAnalyticsSender
import com.garmin.device.filetransfer.core.background.BackgroundTransferScheduler
import java.util.Collections

open class DataSyncBase @JvmOverloads constructor(
    uploadDestinations: List<DestinationAgent>,
    val downloadSources: List<FileTransferService>,
    internal val context: Context?,
    isAppVisible: () -> Boolean = AppNotVisibleSupplier,
    internal val failurePolicy: FailurePolicy? = null,
    internal val batchConfig: DataTypeAggregationConfig = DataTypeAggregationConfig(),

    /**
     * Decides for each transfer whether compression is enabled. Enabled for every transfer by default.
     */
    open var enableCompression: (FileMetadata) -> Boolean = AcceptAllFilter
) {

    /**
     * Held privately so that isAppVisible can wrap every call and turn a thrown exception into
     * false.
     */
    private val appVisibility: () -> Boolean = isAppVisible
    /**
     * Unmodifiable list assigned at the end of init, so it can differ from the constructor
     * argument by an added default DeviceXmlReadAgent and by the ad-hoc agent taken from
     * downloadSources.
     */
    val uploadDestinations: List<DestinationAgent>
    open var priority: SyncOptions.CheckMode = SyncOptions.CheckMode.DEFAULT

    init {
        // The check runs on the supplied lists, so two empty lists fail even though a default
        // DeviceXmlReadAgent would have been added.
        require(uploadDestinations.isNotEmpty() || downloadSources.isNotEmpty()) {
            "Must supply at least one upload or download agent"
        }

        // Two upload agents whose getQueue values are equal fail here; the default
        // DeviceXmlReadAgent is added later and is not part of this check.
        require(uploadDestinations.distinctBy { it.getQueue() }.size == uploadDestinations.size) {
            "Upload agents must supply distinct filterOptions"
        }

        val agents: MutableList<DestinationAgent> = if (uploadDestinations.any { it is DeviceXmlReadAgent }) {
            require(uploadDestinations.count { it is DeviceXmlReadAgent } <= 1) {
                "Cannot define multiple DeviceXmlReadAgents"
            }
            // if DeviceXmlReadAgent is provided, use provided.
            uploadDestinations.toMutableList()
        } else {
            // A copy is taken so the caller's list is never changed by the append below.
            val dxa = uploadDestinations.toMutableList()
            // If no DeviceXmlReadAgent is provided, add the default one
            dxa.add(
                DeviceXmlReadAgent(
                    // use PairingCachedDeviceXml when it can be loaded, otherwise null
                    runCatching<CachedDeviceXml> {
                        // newInstance needs a no-argument constructor, and runCatching turns a
                        // missing class, a failed construction or a failed cast into null alike.
                        Class.forName("com.garmin.device.pairing.initializer.PairingCachedDeviceXml")
                            .newInstance() as CachedDeviceXml
                    }.getOrNull()
                )
            )
            dxa
        }

        // This section makes sure that if the AdHocTransferAgent is used, it's the one we create
        // and the upload agent knows it.
        val adHocAgents = downloadSources.filterIsInstance<AdHocTransferAgent>()
        // Inside init, uploadDestinations still means the constructor parameter, not the property,
        // which is assigned only later.
        require(adHocAgents.size <= 1) {"Duplicate AdHocTransferAgents in downloadSources"}
        if (adHocAgents.isNotEmpty()) {
            // Only the AdHocTransferAgent implementation is accepted.
            val downloadAdHocAgent: AdHocTransferAgent = adHocAgents.firstOrNull()
                ?: throw IllegalArgumentException("Non-file-transfer-core implementation of AdHocTransferServiceFactory not supported")
            val uploadAdHocAgents = uploadDestinations.filterIsInstance<AdHocTransferAgent>()
            if (uploadAdHocAgents.isEmpty()) {
                // With no ad-hoc agent among the uploads, the download one is appended, so both
                // directions hold the same instance.
                agents.add(downloadAdHocAgent)
            } else {
                for (uploadAdHocAgent in uploadAdHocAgents) {
                    // Compared with equals, so each ad-hoc upload agent must equal the download
                    // one; a second, unequal agent is rejected.
                    require(uploadAdHocAgent == downloadAdHocAgent) {"Unexpected duplicate AdHocTransferAgent in uploadDestinations"}
                }
            }
        }

        this.uploadDestinations = Collections.unmodifiableList(agents)

        // A null policy passes; a supplied one must report a failure delay of at least 1 ms,
        // otherwise construction throws IllegalArgumentException.
        require(failurePolicy == null || failurePolicy.getFailureDelayMillis() > 0L) {
            "if non-null failureDelay must be positive non-zero value"
        }
    }

    /**
     * Open hook; by default it only calls retainUnfinished on the builder before the result is
     * finished.
     */
    open fun completeResult(resultBuilder: BatchTransferEventDetails.Builder) {
        resultBuilder.retainUnfinished()
    }

    fun getAgentsForDirection(direction: FileTransferDirection): Collection<TransferAgent> {
        return if (direction == FileTransferDirection.PHONE_TO_DEVICE) downloadSources else uploadDestinations
    }

    /**
     * The agents of both directions; the shared ad-hoc agent may appear twice.
     */
    fun getTransferAgents(): List<TransferAgent> = uploadDestinations + downloadSources

    fun getCompatibleTypes(metadata: FileMetadata, device: DeviceInfo): Set<String> {
        // Each agent is asked through the canHandle extension below, which casts it by the file's
        // direction, not by the list it came from.
        val agents = getAgentsForDirection(metadata.direction).filter { it.canHandle(device, metadata) }
        // Keys from every matching agent are merged; duplicates collapse in the set, and no
        // matching agent gives an empty set.
        return agents.flatMap { it.getKeys(metadata, device) }.toSet()
    }

    // Download sources filter with canHandleFile, upload agents with isSupported (see
    // getAgentsForDirection).
    private fun TransferAgent.canHandle(device: DeviceInfo, metadata: FileMetadata): Boolean =
        if (metadata.direction == FileTransferDirection.PHONE_TO_DEVICE) (this as FileTransferService).canHandleFile(device, metadata)
        else (this as DestinationAgent).isSupported(device, metadata)

    /**
     * Searches downloadSources first; after init, an ad-hoc agent found there is also in
     * uploadDestinations.
     */
    internal fun findAdHocAgent(): AdHocTransferAgent? {
        return downloadSources.filterIsInstance<AdHocTransferAgent>().firstOrNull()
            ?: uploadDestinations.filterIsInstance<AdHocTransferAgent>().firstOrNull()
    }

    internal fun getAdHocTransferAgent(): AdHocTransferAgent? {
        return findAdHocAgent()
    }

    /**
     * Open so a subclass can return another sender or null; each call builds a new sender.
     */
    internal open fun createAnalyticsSink(): AnalyticsSender? = OmtAnalyticsSender()

    /**
     * Throws NullPointerException when the instance was built with a null context.
     */
    fun getNonNullContext() = context!!

    /**
     * A subclass that implements FailurePolicy itself is used when no explicit policy was given.
     */
    internal fun getEffectiveFailurePolicy(): FailurePolicy = failurePolicy ?: this as? FailurePolicy ?: defaultFailurePolicy

    /**
     * A supplier that throws counts as not visible rather than failing the caller.
     */
    internal fun isAppVisible(): Boolean = appVisibility.runCatching { invoke() }.getOrElse { false }

    /** Whether a transfer of this file may use compression (asks enableCompression). */
    internal fun shouldCompress(metadata: FileMetadata): Boolean = enableCompression(metadata)

    class DataTypeAggregationConfig @JvmOverloads constructor(
        transferTypeGroups: Collection<Set<MessagePriority>> = defaultAggregationGroups
    ) {

        // Orders priorities by ascending retryDelay, so first and last in a sorted group give its
        // smallest and largest delay.
        object TransferTypePriorityComparator : Comparator<MessagePriority> {
            override fun compare(first: MessagePriority, second: MessagePriority) = compareValues(
                first.retryDelay,
                second.retryDelay
            )
        }
        // The arguments are swapped, so groups are ordered by the smallest-delay member of each,
        // in descending order of that MessagePriority value.
        object GroupMinPriorityComparator : Comparator<Set<MessagePriority>> {
            override fun compare(first: Set<MessagePriority>, second: Set<MessagePriority>) = compareValues(
                second.minByOrNull { it.retryDelay },
                first.minByOrNull { it.retryDelay }
            )
        }

        val groups: Collection<Set<MessagePriority>>

        init {
            // An empty collection is kept as it is and is not validated.
            if (transferTypeGroups.isEmpty()) {
                groups = transferTypeGroups
            } else {
                // Starts at 0, so every retryDelay in a group must be positive, and each later
                // group's delays must all exceed the largest delay of the group before it.
                var prevLastRank = 0

                // Ensure ranges are mutually exclusive and complete
                val validatedPriorityGroups = mutableListOf<Set<MessagePriority>>()
                // Gathers every priority already placed in a widened group, so that a later
                // widened group reaching into it fails.
                val enigmaPriorities = hashSetOf<MessagePriority>()
                for (group in transferTypeGroups.sortedWith(GroupMinPriorityComparator)) {
                    val superGroup = group.sortedWith(TransferTypePriorityComparator)
                    for (tp in superGroup) require(tp.retryDelay > prevLastRank) {
                        "TransferTypes in aggregation groups must not overlap priorities. ${superGroup.joinToString()}"
                    }
                    // An empty group throws NoSuchElementException here, since first has no
                    // element to return.
                    val first = superGroup.first().retryDelay
                    prevLastRank = superGroup.last().retryDelay
                    // Widens the group to every MessagePriority whose retryDelay lies between its
                    // first and last. For example, a group with delays 1 and 5 also takes in a
                    // priority with delay 3.
                    val fullGroup = MessagePriority.values().filter { tp -> first <= tp.retryDelay && tp.retryDelay <= prevLastRank }.toHashSet()
                    fullGroup.forEach { tp ->
                        require(!enigmaPriorities.contains(tp)) {
                            "One TransferType cannot be in multiple aggregation groups. ${superGroup.joinToString()}"
                        }
                    }
                    enigmaPriorities.addAll(fullGroup) // For uniqueness check
                    validatedPriorityGroups.add(fullGroup)
                }
                // Holds the widened groups in the order they were checked, not the order they were
                // supplied.
                groups = validatedPriorityGroups
            }
        }
    }

    /**
     * Every method has a default, so an implementation overrides only what it needs.
     */
    interface FailurePolicy {
        fun getPriorityScore(device: ConnectedDeviceInfo, metadata: FileMetadata): Int = DEFAULT_MATCH_SCORE
        fun getRetryDelay(): Long = DEFAULT_RETRY_DELAY_MS
        fun getFailureDelayMillis(): Long = DEFAULT_FAILURE_DELAY_MS
        fun getTimeoutMillis(): Long = DEFAULT_TRANSFER_TIMEOUT_MS
        /**
         * Each call builds a new scheduler on the DeviceSyncRegistry instance.
         */
        fun getBackgroundConfig(): BackgroundTransferScheduler = BackgroundTransferScheduler(DeviceSyncRegistry.getInstance())
    }

    companion object {
        const val DEFAULT_MATCH_SCORE = 25
        /**
         * 5 × 60000 = 300000 ms, five minutes; the failure delay and transfer timeout below reuse
         * the same value.
         */
        const val DEFAULT_RETRY_DELAY_MS = 5 * 60000L
        const val DEFAULT_FAILURE_DELAY_MS = DEFAULT_RETRY_DELAY_MS
        const val DEFAULT_TRANSFER_TIMEOUT_MS = DEFAULT_RETRY_DELAY_MS

        /**
         * Three groups covering eight priorities; each is widened and checked by
         * DataTypeAggregationConfig when used as the default.
         */
        internal val defaultAggregationGroups: List<Set<MessagePriority>> = listOf(
            setOf(
                MessagePriority.USER_INITIATED_HIGHEST,
                MessagePriority.USER_INITIATED_PREFERRED,
                MessagePriority.IMMEDIATE_MESSAGE
            ),
            setOf(
                MessagePriority.USER_INITIATED_GENERAL,
                MessagePriority.AUTOMATIC_PREFERRED,
                MessagePriority.AUTOMATIC_STANDARD
            ),
            setOf(
                MessagePriority.AUTOMATIC_ALLOWED,
                MessagePriority.UTILITY_SILENT
            )
        )

        /**
         * Overrides nothing, so it supplies score 25 and 300000 ms for retry delay, failure delay
         * and timeout.
         */
        internal val defaultFailurePolicy: FailurePolicy = object : FailurePolicy {}
    }
}
