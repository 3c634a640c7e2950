/*
 * Hands each protobuf callback and the extension registry to the wrapped SmartMessageListener on a
 * coroutine in a scope built from the given context, so the caller returns at once. Each call is a
 * separate launch, so on a multi-threaded dispatcher such as the default Dispatchers.Default,
 * calls may reach the listener concurrently and out of call order.
 */
package com.garmin.health

import com.garmin.proto.generated.GDISmartProto
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.protobuf.ExtensionRegistryLite
import kotlin.coroutines.CoroutineContext

// Forwards every callback to the wrapped logger on its own coroutine and ignores any failure it raises.
internal class SafeGfdiCustomProtobufLogger(
    customLogger: SmartMessageListener,
    coroutineContext: CoroutineContext = Dispatchers.Default) :
    GfdiCustomLogger(customLogger, coroutineContext), SmartMessageListener {

    val smartMessageListener = customLogger
    /**
     * CoroutineScope adds a Job when the context lacks one; the name only labels these coroutines.
     */
    private val protobufScope = CoroutineScope(coroutineContext + CoroutineName("GfdiCustomProtobufLogger"))

    override fun setExtensionRegistry(extensionRegistry: ExtensionRegistryLite) {
        protobufScope.launch {
            // Catching inside the launch keeps a listener failure from reaching the scope's Job,
            // which with the default context would cancel the scope and stop every later launch.
            runCatching {
                smartMessageListener.setExtensionRegistry(extensionRegistry)
            }
        }
    }

    override fun onMessage(code: Int, smart: GDISmartProto.Smart) {
        protobufScope.launch {
            runCatching {
                smartMessageListener.onMessage(code, smart)
            }
        }
    }

    override fun onResponse(code: Int, smart: GDISmartProto.Smart) {
        protobufScope.launch {
            runCatching {
                smartMessageListener.onResponse(code, smart)
            }
        }
    }

    override fun onRequest(code: Int, smart: GDISmartProto.Smart) {
        protobufScope.launch {
            runCatching {
                smartMessageListener.onRequest(code, smart)
            }
        }
    }

    override fun onNotification(code: Int, smart: GDISmartProto.Smart) {
        protobufScope.launch {
            runCatching {
                smartMessageListener.onNotification(code, smart)
            }
        }
    }

    override fun onError(code: Int, smart: GDISmartProto.Smart) {
        protobufScope.launch {
            runCatching {
                smartMessageListener.onError(code, smart)
            }
        }
    }
}
