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

    val customLogger2 = customLogger
    /**
     * Each callback is launched separately on this scope, so on a multi-threaded dispatcher such
     * as the default one the wrapped listener may see calls out of order or at the same time.
     */
    private val scope3 = CoroutineScope(coroutineContext + CoroutineName("GfdiCustomProtobufLogger"))

    override fun onExtensionsRegistered(extensionRegistry: ExtensionRegistryLite) {
        scope3.launch {
            // Catching here stops a listener exception from failing the scope's job, which would
            // cancel every later launch.
            runCatching {
                customLogger2.onExtensionsRegistered(extensionRegistry)
            }
        }
    }

    override fun onProtobufRespond(code: Int, smart: GDISmartProto.Smart) {
        scope3.launch {
            runCatching {
                customLogger2.onProtobufRespond(code, smart)
            }
        }
    }

    override fun onSendRequest(code: Int, smart: GDISmartProto.Smart) {
        scope3.launch {
            runCatching {
                customLogger2.onSendRequest(code, smart)
            }
        }
    }

    override fun onProtobufRequest(code: Int, smart: GDISmartProto.Smart) {
        scope3.launch {
            runCatching {
                customLogger2.onProtobufRequest(code, smart)
            }
        }
    }

    override fun onReceiveResponse(code: Int, smart: GDISmartProto.Smart) {
        scope3.launch {
            runCatching {
                customLogger2.onReceiveResponse(code, smart)
            }
        }
    }

    override fun onSendNotification(code: Int, smart: GDISmartProto.Smart) {
        scope3.launch {
            runCatching {
                customLogger2.onSendNotification(code, smart)
            }
        }
    }
}
