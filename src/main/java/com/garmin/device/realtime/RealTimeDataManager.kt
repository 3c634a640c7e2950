/*
 * Routes real-time data between connected devices and listeners through one shared instance.
 * configureInstance decides which data types exist, and until it runs no type is known: listeners
 * are refused, messages are dropped and supportedTypes is empty. Each connection registers a
 * RealTimeDataSource that is told to enable, disable or update a type. Incoming bytes go through
 * handleMessage, which parses them with RealTimeParser and hands the result to every listener of
 * that type.
 */
package com.garmin.device.realtime

import com.garmin.device.realtime.listeners.RealTimeDataListener
import org.slf4j.LoggerFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

class RealTimeDataManager private constructor() {

    companion object {
        private val TAG_PREFIX: String = "RT#"

        /**
         * An empty array serves only as the monitor for configuring the listener map and reading
         * the instance and supported types.
         */
        private val selfLock: ByteArray = byteArrayOf()
        private val self: RealTimeDataManager = RealTimeDataManager()
        private val LOGGER = LoggerFactory.getLogger("${TAG_PREFIX}RealTimeDataManager")

        /**
         * This map lives in the companion, so its keys, the configured types, are shared by every
         * caller; a missing key means the type is unsupported.
         */
        private val realTimeDataListeners: ConcurrentHashMap<RealTimeDataType, CopyOnWriteArraySet<RealTimeDataListener>> = ConcurrentHashMap()

        @JvmOverloads
        @JvmStatic
        fun configureInstance(realTimeDataTypes: Collection<RealTimeDataType> = RealTimeDataType.values().toList()) {
            if (realTimeDataTypes.isEmpty()) {
                throw IllegalArgumentException("realTimeDataTypes is empty.")
            }
            synchronized(selfLock) {
                // Reconfiguring drops every listener already added, even for types that stay
                // configured.
                realTimeDataListeners.clear()
                realTimeDataTypes.forEach {
                    realTimeDataListeners[it] = CopyOnWriteArraySet()
                }
            }
        }

        @JvmStatic
        val instance: RealTimeDataManager
            get() = synchronized(selfLock) {
                self
            }
    }

    /**
     * One data source per connection id; registering the same id again replaces the earlier
     * source.
     */
    private val subscribers = ConcurrentHashMap<String, RealTimeDataSource>()
    private val activationValues = ConcurrentHashMap<RealTimeDataType, ByteArray>()

    /**
     * Listeners are kept per type only, so connectionId is not used, and a listener receives that
     * type's data from every connection.
     */
    fun addListener(listener: RealTimeDataListener, dataType: RealTimeDataType, connectionId: String) {
        val listeners = realTimeDataListeners[dataType]
        if (listeners == null) {
            LOGGER.warn("$dataType was not configured for this instance.")
            return
        }
        if (!listeners.add(listener)) {
            LOGGER.warn("Adding already added listener")
        }
    }

    fun clearActivationValue(dataType: RealTimeDataType) {
        activationValues.remove(dataType)
    }

    fun disableDataType(dataType: RealTimeDataType, connectionId: String) {
        val subscriber = subscribers[connectionId]

        if (subscriber != null) {
            subscriber.disable(dataType)
        }
    }

    /**
     * Unknown connections are ignored; if no activation value was stored for the type, the source
     * is enabled with null.
     */
    fun enableDataType(dataType: RealTimeDataType, connectionId: String) {
        val subscriber = subscribers[connectionId]

        if (subscriber != null) {
            subscriber.enable(dataType, activationValues[dataType])
        }
    }

    fun handleMessage(connectionId: String, realTimeDataType: RealTimeDataType, data: ByteArray?) {
        if (data == null || data.size == 0) {
            return
        }
        val listeners = realTimeDataListeners[realTimeDataType]
        if (listeners == null || listeners.size == 0) {
            return
        }
        // A null from the parser, such as an unparseable packet, ends the call without notifying
        // anyone.
        val datum = RealTimeParser.processRealTimeData(realTimeDataType, data) ?: return
        for (listener in listeners) {
            listener.onDataUpdate(connectionId, realTimeDataType, datum)
        }
    }

    fun registerDataSource(connectionId: String, callback: RealTimeDataSource) {
        LOGGER.debug("Registering device that was connected.")
        subscribers[connectionId] = callback
    }

    fun removeListener(listener: RealTimeDataListener, dataType: RealTimeDataType, connectionId: String) {
        val listeners = realTimeDataListeners[dataType] ?: return
        if (!listeners.remove(listener)) {
            LOGGER.warn("Removing non-existent listener")
        }
    }

    fun setActivationValue(dataType: RealTimeDataType, value: ByteArray) {
        // The value is stored before the checks below, so it is kept for later enableDataType
        // calls even when nothing is pushed now.
        activationValues[dataType] = value
        val listeners = realTimeDataListeners[dataType]
        if (listeners == null) {
            LOGGER.warn("$dataType was not configured for this instance.")
            return
        }
        if (listeners.isEmpty()) {
            LOGGER.warn("$dataType does not have any listeners added.")
            return
        }
        LOGGER.info("Activation value updated for $dataType")
        // Every registered source gets the new value, whatever connection it belongs to.
        for ((_, source) in subscribers) {
            source.update(dataType, activationValues[dataType] ?: continue)
        }
    }

    fun supportedTypes(): Collection<RealTimeDataType> {
        return synchronized(selfLock) {
            // Returns a copy of the configured types, so later reconfiguration does not change it.
            realTimeDataListeners.keys().toList()
        }
    }

    fun unregisterDataSource(connectionId: String) {
        LOGGER.debug("Unregistering device that was disconnected.")
        subscribers.remove(connectionId)
    }

    /**
     * Implemented per connection to turn data types on and off on the device and send them
     * activation values.
     */
    interface RealTimeDataSource {
        fun disable(dataType: RealTimeDataType)
        fun enable(dataType: RealTimeDataType, value: ByteArray?)
        fun update(dataType: RealTimeDataType, value: ByteArray)
    }

}
