/*
 * Logs decoded Smart protobuf messages at debug level for one connection; the raw frame and text
 * callbacks do nothing. Each message callback passes through shouldLog, which depends on
 * isEnabled, pendingRegistration and extensionNames. setExtensionRegistry uses reflection to read
 * the registry's extensions into registeredExtensions, keyed by field number, and clears
 * pendingRegistration. The companion resolves the reflective method and field once, lazily, and
 * falls back to null or an empty map when they cannot be found.
 */
package com.garmin.health

import com.garmin.proto.generated.GDISmartProto
import java.lang.reflect.Field
import java.util.SortedMap
import com.google.protobuf.Descriptors
import com.google.protobuf.ExtensionRegistry
import com.google.protobuf.ExtensionRegistryLite

open class DefaultProtobufLogger(val connectionId: String) : SmartMessageListener {

    /**
     * The name is built from connectionId and this instance on first use, so it needs no lookup
     * until something is logged.
     */
    val logger: org.slf4j.Logger by lazy {
        org.slf4j.LoggerFactory.getLogger(GfdiLogger.describe("ProtobufLogger", this, connectionId))
    }
    /**
     * The keys are extension field numbers, so the debug dump in setExtensionRegistry lists them
     * in ascending order.
     */
    val registeredExtensions: SortedMap<Int, String> = sortedMapOf()
    val extensionNames = mutableSetOf<String>()
    /**
     * This stays true until a full ExtensionRegistry arrives; while it is true, shouldLog passes
     * every message.
     */
    private var pendingRegistration = true
    /**
     * This starts false, so nothing is logged until it is set.
     */
    var isEnabled = false

    /**
     * The raw byte, response and text callbacks are deliberately empty; only the Smart message
     * callbacks below write anything.
     */
    override fun flush() {}

    override fun writeOutgoingMessage(requestId: Int?, messageId: Int, payload: ByteArray) {}

    override fun writeIncomingMessage(requestId: Int?, messageId: Int, payload: ByteArray) {}

    override fun writeText(error: String) {}

    override fun writeOutgoingResponse(requestId: Int?, messageId: Int, status: ResponseStatus, payload: ByteArray) {}

    override fun writeIncomingResponse(requestId: Int?, messageId: Int, status: ResponseStatus, payload: ByteArray) {}

    override fun onMessage(index: Int, message: GDISmartProto.Smart) {
        if (shouldLog(message)) logger.debug("onProtobufRespond:\n$message")
    }

    override fun onResponse(index: Int, message: GDISmartProto.Smart) {
        if (shouldLog(message)) logger.debug("onSendRequest:\n$message")
    }

    override fun onNotification(index: Int, message: GDISmartProto.Smart) {
        if (shouldLog(message)) logger.debug("onReceiveResponse:\n$message")
    }

    override fun onError(index: Int, message: GDISmartProto.Smart) {
        if (shouldLog(message)) logger.debug("onSendNotification:\n$message")
    }

    override fun onRequest(index: Int, message: GDISmartProto.Smart) {
        if (shouldLog(message)) logger.debug("onProtobufRequest:\n$message")
    }

    /**
     * Disabled logs nothing. Until a full ExtensionRegistry arrives, or while extensionNames is
     * empty, every message logs; afterwards only messages with a set field whose name is in
     * extensionNames.
     */
    fun shouldLog(message: GDISmartProto.Smart) = if (!isEnabled) false
    else if (pendingRegistration || extensionNames.isEmpty()) true
    else message.reflectedAllFields().any { extensionNames.contains(it.key.name) }

    override fun setExtensionRegistry(extensionRegistry: ExtensionRegistryLite) {
        // A lite registry carries no descriptors, so it is ignored and pendingRegistration stays
        // true.
        if (extensionRegistry !is ExtensionRegistry) return
        pendingRegistration = false
        // Each extension is stored as number to name; when two share a number, the last one read
        // wins.
        extensionRegistry.getRegistryExtensions().values.forEach {
            registeredExtensions[it.descriptor.number] = it.descriptor.name
        }
        logger.debug("Registered extensions:\n${registeredExtensions.entries.joinToString("\n") { (k, v) -> "$k: $v" }}")
    }

    // Reads the set fields through reflection; an empty map when the method is unavailable
    @Suppress("UNCHECKED_CAST")
    private fun GDISmartProto.Smart.reflectedAllFields(): Map<Descriptors.FieldDescriptor, Any> =
        allFieldsMethod?.invoke(this) as? Map<Descriptors.FieldDescriptor, Any> ?: mapOf()

    companion object {
        // The lookup runs once; any throwable yields null, so reflectedAllFields returns an empty
        // map and no name can match once filtering is active.
        private val allFieldsMethod by lazy {
            try {
                GDISmartProto.Smart::class.java.getMethod("getAllFields")
            } catch (e: Throwable) {
                null
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun ExtensionRegistry.getRegistryExtensions(): Map<String, ExtensionRegistry.ExtensionInfo> {
            // When neither field is found or its value is not a map, nothing is registered, but
            // pendingRegistration has already been cleared.
            return extensionsField.value?.get(this) as? Map<String, ExtensionRegistry.ExtensionInfo> ?: mapOf()
        }

        // Tries the first field name, then falls back to the second one
        private val extensionsField: Lazy<Field?> = lazy {
            try {
                // Setting isAccessible lets get() read the field even when it is not public.
                ExtensionRegistry::class.java.getDeclaredField("immutableExtensionsByName").also { m ->
                    m.isAccessible = true
                }
            } catch (e: Throwable) {
                try {
                    ExtensionRegistry::class.java.getDeclaredField("extensionsByName").also { m ->
                        m.isAccessible = true
                    }
                } catch (e: Throwable) {
                    null
                }
            }
        }
    }
}
