package com.garmin.health

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate
import com.garmin.android.deviceinterface.connection.ble.ServiceType
import org.slf4j.LoggerFactory
import java.util.EnumSet
import java.util.Objects
import java.util.UUID

/**
 * Client configuration, eventually loaded from resource file. Encapsulates a fixed
 * client UUID, the supported service types, and the dedicated UUID if any.
 */
class ClientConfiguration private constructor()
{
    /**
     * A set of [UUID]s that should be considered whenever opening a GFDI connection.
     */
    val dedicatedGfdiUuids: MutableSet<UUID> = HashSet()

    /**
     * Null means the service types were never set, which is different from an empty set. toString
     * leaves out the service type line when this is null.
     */
    private var serviceTypesOrNull: Set<ServiceType>? = null

    /**
     * @return The list of service types that the current client supports
     */
    val serviceTypes: Set<ServiceType>
        @Deprecated("app should add subscribers based on multi-link service id using {@link MultilinkSubscriberFactory#register}") get() = serviceTypesOrNull.orEmpty()

    /**
     * @return The fixed unique client UUID
     */
    var clientId = 0L
        private set

    var configValue = 25
        private set

    var isEnabled = true
        private set

    var btcUuid: UUID? = null
        private set

    fun hasBtcUuid(): Boolean {
        return btcUuid != null
    }

    @JvmOverloads
    constructor(
        clientId: Long,
        dedicatedGfdiServiceUuids: Set<UUID> = emptySet(),
        configValue: Int = 25,
        btcUuid: UUID? = null,
        isEnabled: Boolean = true
    ) : this() {

        this.dedicatedGfdiUuids.addAll(dedicatedGfdiServiceUuids)
        // This constructor always adds the placeholder UUID, so its set is never empty. create()
        // does not add it.
        this.dedicatedGfdiUuids.add(SdkConstants.GFDI_MULTI_LINK_PLACEHOLDER_UUID)
        this.clientId = clientId
        this.configValue = configValue
        this.btcUuid = btcUuid
        this.isEnabled = isEnabled
        // Runs after every field is set. A clientId of 0 throws IllegalStateException. create()
        // and withServiceTypes never call this, so they can keep 0.
        validate()
    }

    @Deprecated("{@link ServiceType} doesn't need to be set in config, use {@link MultilinkSubscriberFactory#register} and\n      {@link RealTimeDataManager#configureInstance} instead")
    constructor(
        supportedServiceTypes: Set<ServiceType>,
        clientId: Long,
        dedicatedGfdiServiceUuids: Set<UUID>,
        configValue: Int,
        btcUuid: UUID?,
        isEnabled: Boolean
    ) : this(clientId, dedicatedGfdiServiceUuids, configValue, btcUuid, isEnabled) {
        // Assigned only after the primary constructor has validated clientId.
        serviceTypesOrNull = supportedServiceTypes
    }

    @Throws(IllegalStateException::class)
    private fun validate()
    {
        if (clientId == 0L)
        {
            LOG.error("static 'client_uuid' required in client_config.xml")
            throw IllegalStateException("static 'client_uuid' required in client_config.xml")
        }
    }

    override fun equals(o: Any?): Boolean
    {
        if (this === o)
            return true

        if (o == null || javaClass != o.javaClass)
            return false

        val that = o as ClientConfiguration

        // isEnabled is not compared, so configurations that differ only in isEnabled are equal.
        return clientId == that.clientId &&
                configValue == that.configValue &&
                serviceTypesOrNull == that.serviceTypesOrNull &&
                dedicatedGfdiUuids == that.dedicatedGfdiUuids &&
                btcUuid == that.btcUuid
    }

    override fun hashCode(): Int
    {
        // Uses the same fields as equals, so equal configurations hash the same.
        return Objects.hash(serviceTypesOrNull, dedicatedGfdiUuids, clientId, btcUuid, configValue)
    }

    override fun toString(): String
    {
        val sb = StringBuilder("clientId: ").append(clientId)
        sb.append("\n   BTC UUID: ").append(btcUuid)
        appendEnumList(sb, serviceTypesOrNull?.toTypedArray(), "serviceTypes")
        for (dedicatedUuid in dedicatedGfdiUuids)
        {
            sb.append("\n   Dedicated GFDI UUID: ").append(dedicatedUuid)
        }
        return sb.toString()
    }

    private fun appendEnumList(builder: StringBuilder, values: Array<Enum<*>>?, label: String)
    {
        values?.let {
            builder.append("\n   ").append(label).append(": ")
            for (i in it.indices)
            {
                builder.append(it[i].name)
                // Names are joined by commas with none after the last, for example "A,B".
                if (i + 1 != it.size)
                {
                    builder.append(",")
                }
            }
            if (it.isEmpty())
            {
                builder.append("none")
            }
        }
    }

    companion object
    {
        private val LOG = LoggerFactory.getLogger("GDI#ClientConfiguration")

        /**
         * Factory method to create a configuration object for a client.
         *
         * @param dedicatedGfdiUuids The set of UUIDs that should be used for opening GFDI connections (null if none apply)
         * @param clientId The client uuid for the calling client
         */
        @JvmStatic
        fun create(
            dedicatedGfdiUuids: Set<UUID>?,
            clientId: Long
        ): ClientConfiguration
        {
            val config = ClientConfiguration()
            // Null or empty input leaves the set empty.
            if (dedicatedGfdiUuids != null && dedicatedGfdiUuids.isNotEmpty())
            {
                config.dedicatedGfdiUuids.addAll(dedicatedGfdiUuids)
            }
            config.serviceTypesOrNull = EnumSet.of(ServiceType.GFDI)
            config.clientId = clientId
            return config
        }

        /**
         * Adapts a configuration to the service types reported by a candidate device.
         *
         * @param config The base config to adapt
         * @param candidate The candidate device to pair with and communicate with
         * @return A modified client configuration more suitable for the connected device,
         * or the original one if no candidate is given
         */
        @JvmStatic
        fun withCandidate(
            config: ClientConfiguration,
            candidate: BluetoothDeviceCandidate?
        ): ClientConfiguration =
            candidate?.let { candidateValue ->
                withServiceTypes(config, candidateValue.d()?.toSet())
            } ?: config

        /**
         * Creates a copy of a configuration with the given service types.
         * An empty set keeps the service types of the base configuration.
         *
         * @param config The base config to adapt
         * @param serviceTypes new set of service types
         * @return The modified client configuration object, or the original one if [serviceTypes] is null
         */
        @JvmStatic
        @Deprecated("{@link ServiceType} doesn't need to be set in config, use {@link MultilinkSubscriberFactory#register} and\n      {@link RealTimeDataManager#configureInstance} instead")
        fun withServiceTypes(
            config: ClientConfiguration,
            serviceTypes: Set<ServiceType>?
        ): ClientConfiguration
        {
            // Null service types return the same instance, not a copy.
            return serviceTypes?.let { types ->
                ClientConfiguration().apply {
                    // The copy starts from the no-arg constructor, so isEnabled is not copied and
                    // stays true.
                    dedicatedGfdiUuids.addAll(config.dedicatedGfdiUuids)
                    if (types.isNotEmpty())
                    {
                        // The caller's set is stored by reference.
                        serviceTypesOrNull = types
                    }
                    else
                    {
                        // The copy gets its own set instead of sharing the base's. A null base
                        // leaves this null.
                        config.serviceTypesOrNull?.let { serviceTypesOrNull = it.toCollection(EnumSet.noneOf(ServiceType::class.java)) }
                    }
                    clientId = config.clientId
                    btcUuid = config.btcUuid
                    // validate() does not run here, so the clientId passes through as it is.
                    configValue = config.configValue
                }
            } ?: config
        }
    }
}
