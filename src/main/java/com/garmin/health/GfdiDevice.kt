/*
 * Builds and runs one connection to a device: public open wires a shared watchdog into a message
 * reader, writer and dispatcher, and the private open then goes through handshake, authentication
 * keys, protobuf setup, feature capability negotiation with an optional customer GUID check, and
 * handler start-up, in that order. Each failure during setup closes the dispatcher and the
 * byte-level handlers before rethrowing as DeviceException. The resulting GfdiDevice keeps the
 * dispatcher, protobuf handler and both handler lists for lookup, later capability renegotiation
 * and shutdown.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import com.garmin.proto.core.GDICoreUtil
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDISmartProto
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KClass
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull
import com.google.protobuf.ByteString
import com.google.protobuf.ExtensionRegistry
import com.google.protobuf.ExtensionRegistryLite

/**
 * Holds the state of a connection that has finished setup; instances are made only by the
 * companion's private open, so the dispatcher is already open and every handler has been
 * initialized.
 */
internal class GfdiDevice private constructor(
	private val deviceInfo: ConnectedDeviceInfo,
	private val dispatcher: GfdiDispatcher,
	private val protoHandler: ProtobufHandler,
	private val gfdiDataHandlers: List<GfdiMessageHandler>,
	private val protobufDataHandlers: List<MessageParser>,
	private val featureCapabilities: GDICore.FeatureCapabilitiesResponse,
	private val gfdiWatchdog: GfdiWatchdog,
	private val logger: LogSupport.Logger
) {
	/**
	 * List of supported modes for customer GUID check.
	 */
	enum class GuidCheckMode {
		/**
		 * No GUID is put in the request and the device's GUID status is never checked.
		 */
		SKIP_GUID_CHECK,
		/**
		 * On a non-MATCH status the host GUID is written to the device without asking the app, and
		 * setup continues.
		 */
		AUTO_OVERWRITE_MISMATCH,
		/**
		 * On a non-MATCH status setup suspends until the app answers through the
		 * GuidMismatchHandler passed to hostConfig.onGuidStatus.
		 */
		NOTIFY_MISMATCH
	}

	/**
	 * The callback is stored on the watchdog that the public open shares with the reader, writer
	 * and dispatcher of this connection.
	 */
	fun addResetListener(onReset: () -> Unit) {
		gfdiWatchdog.resetCallback = onReset
	}

	/**
	 * With no listeners passed, every protobuf handler that is a CapabilityListener is
	 * renegotiated.
	 */
	suspend fun notifyFeatureCapabilitiesUpdate(
		vararg capabilityListeners: CapabilityListener
	) {
		// ifEmpty runs only when the vararg was empty, so explicitly passed listeners are never
		// mixed with the default set.
		val renegotiateHandlers = capabilityListeners.toList()
			.ifEmpty { protobufDataHandlers.filterIsInstance<CapabilityListener>() }

		// bit 95: FEATURE_CAPABILITIES
		if (renegotiateHandlers.isEmpty() || deviceInfo.capabilities
				.contains(95).not()
		) {
			logger.info("No updates to protobuf feature capabilities")
			return
		}

		// Any failure is only logged, so callers never see an exception from renegotiation.
		try {
			// renegotiate capabilities on behalf of each handler
			val builder = GDICore.FeatureCapabilitiesRequest.newBuilder()
			renegotiateHandlers.forEach { it.fillCapabilitiesRequest(deviceInfo, protoHandler.extensionRegistry, builder) }

			// renegotiate features with new capabilities
			val resp = protoHandler.receiveSmart(GDICoreUtil.createSmart(GDICore.CoreService.newBuilder().setFeatureCapabilitiesRequest(builder)))

			// update handlers with new capabilities
			val service = GDICoreUtil.getService(resp) ?: return
			// If the reply has no service, the method returns before this point without the
			// success log; if the service lacks a response, the handlers are simply not updated.
			if (service.hasFeatureCapabilitiesResponse()) {
				val featureCapabilities = service.featureCapabilitiesResponse
				renegotiateHandlers.forEach { it.onFeatureCapabilities(featureCapabilities) }
			}
			logger.info("Updated protobuf feature capabilities")
		} catch (ex: Exception) {
			logger.warn("Failed to update protobuf feature capabilities: ${ex.message}")
		}
	}

	/**
	 * Each step has its own try block, so a failure in one close still lets the protobuf handler
	 * and every remaining handler be processed.
	 */
	fun close() {
		try {
			dispatcher.closeAsync()
		} catch (ex: Throwable) {
			logger.warn("Failure closing Dispatcher: ${ex.message}")
		}
		try {
			protoHandler.close()
		} catch (ex: Throwable) {
			logger.warn("Failure closing ProtoHandler: ${ex.message}")
		}
		// This list holds the fit, handshake and auth handlers as well as the host subscriptions,
		// since open appends the latter to them before constructing the device.
		gfdiDataHandlers.forEach {
			try {
				it.onConnectionClosed(deviceInfo.displayName)
			} catch (ex: Throwable) {
				logger.warn("Failure closing GfdiDataHandler: ${ex.message}")
			}
		}
		protobufDataHandlers.forEach {
			try {
				it.parseFromString(deviceInfo.displayName)
			} catch (ex: Throwable) {
				logger.warn("Failure closing ProtoDataHandler: ${ex.message}")
			}
		}
	}

	fun <T : Any> getHandler(impl: KClass<T>): T? = getHandler(impl.java)

	/**
	 * Once the dispatcher has ended this returns null for every class; otherwise the GFDI-level
	 * list is searched first and the first instance of the class wins.
	 */
	fun <T> getHandler(impl: Class<T>): T? = if (dispatcher.isEnded()) null else {
		@Suppress("UNCHECKED_CAST")
		(gfdiDataHandlers.firstOrNull { impl.isInstance(it) }
			?: protobufDataHandlers.firstOrNull { impl.isInstance(it) }) as T?
	}

	fun getDeviceInfo(): ConnectedDeviceInfo {
		return deviceInfo
	}

	fun getFeatureCapabilities(): GDICore.FeatureCapabilitiesResponse {
		return featureCapabilities
	}


	companion object {
		/**
		 * Timeout for receiving data after resetting the connection and
		 * waiting for device's initialization. If the device is not sending
		 * any messages, throw [DeviceException].
		 */
		private const val HANDSHAKE_TIMEOUT_MS = 15_000L

		/**
		 * Timeout for receiving device info message, again throwing [DeviceException]
		 * on timeout.
		 */
		private const val DEVICE_INFO_TIMEOUT_MS = 30_000L

		/**
		 * Open and configure a GFDI device connection. This includes opening GFDI channel,
		 * initializing protobuf messaging, authentication, feature capability negotiation,
		 * and registering data handlers.
		 *
		 * @param input input stream from device
		 * @param output output stream to device
		 * @param appUuid identifier of the connection
		 * @param hostConfig the host configuration
		 * @param guidCheck indicate whether a guid check and mismatch resolving is needed. The default is [GuidCheckMode.NOTIFY_MISMATCH]
		 * @param retryPolicy indicate the initial timeout on opening the channel for message transfer. The default is [RetryPolicy.DEFAULT]
		 */
		@Throws(DeviceException::class)
		suspend fun open(
			input: InputStream,
			output: OutputStream,
			appUuid: String,
			hostConfig: HostConfig,
			guidCheck: GuidCheckMode = GuidCheckMode.NOTIFY_MISMATCH,
			retryPolicy: RetryPolicy = RetryPolicy.DEFAULT
		): GfdiDevice {
			// The same flow wrapper goes to the writer and dispatcher, and is also used as the
			// message logger when it implements SmartMessageListener.
			val flowWrapper = FlowAdaptersKt.toFlowWrapper(hostConfig.findDevice(appUuid))
			val watchdog = GfdiWatchdog()
			val reader = MessageReader(
				input,
				watchdog
			)
			val writer = MessageWriter(output, flowWrapper, watchdog)
			return open(
				appUuid,
				GfdiDispatcher(reader, writer, appUuid, retryPolicy, flowWrapper, watchdog),
				guidCheck,
				hostConfig,
				watchdog,
				flowWrapper as? SmartMessageListener
			)
		}

		@Throws(DeviceException::class)
		private suspend fun open(
			connectionId: String,
			dispatcher: GfdiDispatcher,
			guidCheck: GuidCheckMode,
			hostConfig: HostConfig,
			gfdiWatchdog: GfdiWatchdog,
			customLogger: SmartMessageListener? = null
		) : GfdiDevice {
			// connectionId is the appUuid passed to the public open.
			val logger = LogSupport.getLogger("GFDI#GfdiDevice [$connectionId]")

			// handlers operating at the GFDI (byte) level
			val wrappedHostConfig = DeviceInfoCache(hostConfig)
			val fitHandler = FITHandler(dispatcher)
			// The handshake handler's completion deferred is what startCommunication later waits
			// on to get the device info.
			val handshakeHandler = HandshakeHandler(connectionId, dispatcher, fitHandler, wrappedHostConfig)
			val dataHandlers = mutableListOf<GfdiMessageHandler>(
				fitHandler,
				handshakeHandler
			)
			val authDelegate = hostConfig.findConnection(connectionId)
			// Without a stored key for this connection a stub handler takes the auth slot, so the
			// handler list always has exactly three byte-level entries before the handshake.
			val authHandler: ByteKeyProvider = if (authDelegate.hasKey(connectionId)) {
				AuthManager(connectionId, dispatcher, authDelegate)
			} else {
				StubAuthHandler(dispatcher)
			}
			dataHandlers.add(authHandler)

			// wait for the device to start communicating and complete the handshake
			val (deviceInfo, sessionKey) = try {
				startCommunication(dispatcher, authHandler, handshakeHandler.completion)
			} catch (ex: Exception) {
				// closeAsync may return null, hence the safe call; join makes the dispatcher shut
				// down before the handlers are told the connection closed.
				dispatcher.closeAsync()?.join()
				dataHandlers.forEach {
					it.onConnectionClosed(connectionId)
				}
				throw ex
			}

			// Create protobuf message handler
			val extensionRegistry: ExtensionRegistryLite = try {
				ExtensionRegistry.newInstance()
			} catch (e: NoClassDefFoundError) {
				ExtensionRegistryLite.newInstance()
			}
			val protoHandler = ProtobufHandler(connectionId, dispatcher, extensionRegistry, customLogger)
			// register extensions before configure() sends Smart messages
			GDICoreUtil.registerExtensions(extensionRegistry)

			// build GFDI and protobuf data handlers
			val gfdiDataHandlers = wrappedHostConfig.getSubscriptions(deviceInfo).toMutableList()
			val systemEvent = hostConfig.getCapabilities(deviceInfo).let(::SystemEventSender)
			gfdiDataHandlers.add(systemEvent)
			if (deviceInfo.supportsOutOfBand()) {
				gfdiDataHandlers.add(OutOfBandPasskeyHandler(hostConfig.findConnection(connectionId)))
			}
			val protobufDataHandlers = wrappedHostConfig.getDeviceServices(deviceInfo).toMutableList()
			// GFDI handlers that also listen for capabilities are copied into the protobuf list so
			// they take part in negotiation; the contains check stops a handler returned by both
			// host lists from being added twice.
			gfdiDataHandlers.forEach { handler ->
				if (handler is CapabilityListener && protobufDataHandlers.contains(handler).not()) {
					protobufDataHandlers.add(handler)
				}
			}

			// exchange features with the user's GUID and capabilities
			val featureCapabilitiesResponse = try {
				configure(deviceInfo, protoHandler, protobufDataHandlers, hostConfig, extensionRegistry, guidCheck, logger)
			} catch (ex: Exception) {
				dispatcher.closeAsync()?.join()
				protoHandler.close()
				dataHandlers.forEach {
					it.onConnectionClosed(connectionId)
				}
				throw ex
			}

			// The ready listener is installed only when the negotiated response has a supported
			// version, so otherwise no handler receives onConnectionReady.
			if (CapabilityListener.isVersionSupported(featureCapabilitiesResponse)) {
				val list = protobufDataHandlers.filterIsInstance<CapabilityListener>()
				val listener = ConnectionReadyListener(protoHandler, list)
				protoHandler.setCallback(listener)
			}

			// connect, start, and initialize handlers
			gfdiDataHandlers.forEach { handler ->
				if (handler is ProfileEventListener) {
					// For each GFDI handler, the steps below run in a fixed order: hooks into the
					// fit handler, session key and protobuf messenger are all in place before
					// initialize is called.
					handler.handleEvent(fitHandler)
				}
				// sessionKey is null when the auth handler produced no session key, and then
				// ByteDataListeners get no onData call.
				sessionKey?.let {
					if (handler is ByteDataListener) {
						handler.onData(sessionKey)
					}
				}
				if (handler is SyncRequester) {
					systemEvent.setCallback(handler)
					handler.attachProtobufMessenger(protoHandler, extensionRegistry)
				}
				handler.initialize(deviceInfo, dispatcher)
			}
			dataHandlers.addAll(gfdiDataHandlers)
			// Duplicates are matched by exact runtime class; only the first one found is logged,
			// and setup goes on.
			val duplicate = dataHandlers.firstOrNull { handler ->
				dataHandlers.any { it != handler && it.javaClass == handler.javaClass }
			}
			if (duplicate != null) {
				logger.warn("detected multiple GFDI handler instances of ${duplicate::class}")
			}
			protobufDataHandlers.forEach { handler ->
				// detect and log duplicates
				if (protobufDataHandlers.any { it != handler && it.javaClass == handler.javaClass }) {
					logger.warn("detected multiple protobuf handler instances of ${handler::class}")
				}
				// Capability listeners get the negotiated response before parseFrom, so they
				// already know the device's features when they start.
				if (handler is CapabilityListener) {
					handler.onFeatureCapabilities(featureCapabilitiesResponse)
				}
				handler.parseFrom(deviceInfo, protoHandler, extensionRegistry)
			}
			// The logger gets the registry only after every protobuf handler has been handed it in
			// parseFrom.
			customLogger?.setExtensionRegistry(extensionRegistry)

			// Create GFDI device
			return GfdiDevice(deviceInfo, dispatcher, protoHandler, dataHandlers, protobufDataHandlers, featureCapabilitiesResponse, gfdiWatchdog, logger)
		}

		@Throws(DeviceException::class)
		private suspend fun startCommunication(
			dispatcher: GfdiDispatcher,
			authHandler: ByteKeyProvider,
			handshakeComplete: CompletableDeferred<GfdiDeviceInfo>
		): Pair<GfdiDeviceInfo, ByteArray?> {
			// Parenting the deferred to the caller's Job ties its lifetime to the coroutine
			// running the setup.
			val deviceReady = CompletableDeferred<Unit>(coroutineContext[Job])
			// Any status completes deviceReady; completing again has no effect, so later statuses
			// only matter for the 5024 check.
			dispatcher.responseListener = { status ->
				deviceReady.complete(Unit)
				// status 5024 resets the auth handler
				if (status == 5024) {
					authHandler.clear()
				}
			}
			// The callback is set before open so the first status from the device is not lost.
			dispatcher.open()
			try {
				// await yields a non-null Unit, so a null here can only mean the 15 s timeout ran
				// out.
				withTimeoutOrNull(HANDSHAKE_TIMEOUT_MS) { deviceReady.await() }
					?: throw DeviceException("device failed to start sending messages")

				// Waiting for the keys has no timeout of its own here.
				val keys = authHandler.getKeys().await()
				val sessionKey = keys.first
				val encryptionKey = keys.second
				val macKey = keys.third
				// Session keys are installed only when all three keys are present; otherwise the
				// dispatcher is left without them.
				if (sessionKey != null && encryptionKey != null && macKey != null) {
					dispatcher.initSessionKeys(sessionKey, encryptionKey, macKey)
				}

				// The 30 s handshake timeout starts only after the device sent its first status
				// and the keys were obtained.
				val deviceInfo = withTimeoutOrNull(DEVICE_INFO_TIMEOUT_MS) { handshakeComplete.await() }
					?: throw DeviceException("GFDI handshake timed out")
				return Pair(deviceInfo, sessionKey)
			} catch (ex: Exception) {
				if (ex is DeviceException) {
					throw ex
				}
				throw DeviceException("GFDI initialization failed", ex)
			} finally {
				// Clearing the listener keeps later statuses from reaching the auth handler once
				// setup is over.
				dispatcher.responseListener = null
			}
		}

		private suspend fun configure(
			deviceInfo: ConnectedDeviceInfo,
			protobufMessenger: SmartChannel,
			protobufDataHandlers: List<MessageParser>,
			hostConfig: HostConfig,
			extensionRegistry: ExtensionRegistryLite,
			guidCheck: GuidCheckMode,
			logger: LogSupport.Logger
		): GDICore.FeatureCapabilitiesResponse {
			// The GUID bytes go into the request unchanged; decoding them as UTF-8 is only used to
			// test for a blank value.
			val hostConfigGuid = hostConfig.getKeyBytes()
			// Set only when the GUID is null or blank, and later used to skip the status check,
			// since no GUID was sent.
			var isHostConfigGuidNullEmptyBlank = false
			val builder = GDICore.FeatureCapabilitiesRequest.newBuilder()
			// add customer GUID of the user if opted-in, null check is done in the below block
			if (guidCheck != GuidCheckMode.SKIP_GUID_CHECK) {
				if (hostConfigGuid == null) {
					isHostConfigGuidNullEmptyBlank = true
					logger.warn("null customer GUID, from host config, will not be sent to device (app request $guidCheck)")
				} else if (hostConfigGuid.toString(Charsets.UTF_8).isBlank()) {
					isHostConfigGuidNullEmptyBlank = true
					logger.warn("empty or blank customer GUID, from host config, will not be sent to device (app request $guidCheck)")
				} else {
					builder.setGarminGuidBytes(ByteString.copyFrom(hostConfigGuid))
					logger.info("customer GUID set on FeatureCapabilitiesRequest (app request $guidCheck)")
				}
			} else {
				logger.warn("skip customer GUID based on app request $guidCheck")
			}
			// Listeners fill the request even when the device lacks capability 95, in which case
			// the built request is never sent.
			protobufDataHandlers.filterIsInstance<CapabilityListener>().forEach { handler ->
				handler.fillCapabilitiesRequest(deviceInfo, extensionRegistry, builder)
			}
			// don't try to negotiate if the device doesn't support feature capabilities, just return default response
			if (!deviceInfo.capabilities.contains(95)) {
				logger.warn("${deviceInfo.modelName}(${deviceInfo.unitId}) does not support bit 95 FEATURE_CAPABILITIES")
				// The default instance has no GUID status, so no GUID check happens on this path.
				return GDICore.FeatureCapabilitiesResponse.getDefaultInstance()
			}
			val smart = GDICoreUtil.createSmart(GDICore.CoreService.newBuilder().setFeatureCapabilitiesRequest(builder))
			try {
				val featureCapabilitiesResponse = GDICoreUtil.getService(protobufMessenger.receiveSmart(smart))
					?.takeIf { service -> service.hasFeatureCapabilitiesResponse() }?.featureCapabilitiesResponse
				if (featureCapabilitiesResponse == null) {
					throw DeviceException("device failed to return 'FeatureCapabilitiesResponse'")
				}

				// 앱이 옵트인한 경우 사용자의 GUID 상태 확인
				if (!isHostConfigGuidNullEmptyBlank && guidCheck != GuidCheckMode.SKIP_GUID_CHECK) {
					if (!featureCapabilitiesResponse.hasGuidStatus()) {
						throw DeviceException("device failed to return customer GUID status")
					}
					if (featureCapabilitiesResponse.guidStatus != GDICore.FeatureCapabilitiesResponse.GuidStatus.MATCH) {
						logger.warn("customer GUID status does not match (app request $guidCheck)")
						if (guidCheck == GuidCheckMode.AUTO_OVERWRITE_MISMATCH) {
							logger.info("overwriting customer GUID (app request $guidCheck)")
							// The !! holds because the flag is false only when hostConfigGuid was
							// non-null.
							GuidMismatchHandler(protobufMessenger, null).overWriteGuid(hostConfigGuid!!)
						} else if (guidCheck == GuidCheckMode.NOTIFY_MISMATCH) {
							// wait until the app resolves the mismatch
							suspendCoroutine<GDICore.GarminGuidOverwriteResponse> { continuation ->
								hostConfig.onGuidStatus(deviceInfo, featureCapabilitiesResponse.guidStatus, GuidMismatchHandler(protobufMessenger, continuation))
							}
						}
					} else {
						logger.info("customer GUID status match")
					}
				}
				return featureCapabilitiesResponse
			} catch (ex: Exception) {
				// Exceptions that are already DeviceExceptions pass through unwrapped, so callers
				// get one exception type.
				throw if (ex !is DeviceException) DeviceException("device feature capabilities", ex) else ex
			}
		}

		/**
		 * Registered as a filter on the protobuf handler; it reacts to the first
		 * ConnectionReadyNotification and then removes itself.
		 */
		@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
		class ConnectionReadyListener(
			private val protoHandler: ProtobufHandler,
			protobufDataHandlers: List<CapabilityListener>
		) : SmartFilter {
			private val handlers: List<CapabilityListener> = protobufDataHandlers
			private val scope = CoroutineScope(CoroutineName("ConnectionReadyListener"))

			fun getProtoHandler(): ProtobufHandler {
				return protoHandler
			}

			/**
			 * Returns true only for a Smart message whose core service carries a
			 * ConnectionReadyNotification.
			 */
			override fun matches(smart: GDISmartProto.Smart, responder: SmartMessageHandler): Boolean {
				val service = GDICoreUtil.getService(smart) ?: return false
				if (service.hasConnectionReadyNotification()) {
					// only search for this once on first match
					protoHandler.removeListener(this)

					// Each handler runs in its own coroutine with runCatching, so an exception
					// from one handler is swallowed and does not stop the others from being
					// notified.
					handlers.forEach { handler ->
						scope.launchSupervised {
							runCatching {
								handler.onConnectionReady(service.connectionReadyNotification)
							}
						}
					}
					return true
				}
				return false
			}

			fun getProtobufDataHandlers(): List<CapabilityListener> {
				return handlers
			}
		}
	}
}

/**
 * Capability id of out-of-band passkey support. The id is this project's own assignment: the
 * device's id for it is not in the tree.
 */
private const val OUT_OF_BAND_PASSKEY_CAPABILITY = 96

/**
 * True only when the device's capability set holds OUT_OF_BAND_PASSKEY_CAPABILITY; open uses it to
 * decide whether the passkey handler is added.
 */
internal fun DeviceInfo.supportsOutOfBand(): Boolean = capabilities.contains(OUT_OF_BAND_PASSKEY_CAPABILITY)
