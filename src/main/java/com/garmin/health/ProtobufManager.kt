/*
 * Sends protobuf requests to connected devices over each device's smart channel and turns replies
 * or failures into typed results. parseFrom records a device's channel in a companion map and
 * registers message extensions. parseFromString drops that entry, and sends look the channel up by
 * display name. The suspend path wraps the builder, awaits the reply under a timeout and unwraps
 * it. The async variants run that path in a coroutine on the default dispatcher and complete a
 * SettableFuture.
 */
package com.garmin.health

import android.annotation.SuppressLint
import com.garmin.proto.generated.GDISmartProto
import com.google.common.util.concurrent.SettableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import com.google.protobuf.ExtensionRegistryLite
import com.google.protobuf.MessageLite
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.coroutines.CoroutineContext

class ProtobufManager(
  configuration: Set<Int>,
  proxy: DeviceInterface,
) : MessageParser, CoroutineScope, MessageHandlerProvider, ProtobufMessageSender {
  private val protocolIds = configuration
  /**
   * SupervisorJob keeps one failed send from cancelling the other sends launched in this scope.
   */
  private val job = SupervisorJob()

  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Default + job

  init {
    proxy.addHandlerProvider(this)
  }

  override fun getKnownFieldIds(): Set<Int> = protocolIds

  override fun parseFrom(
    deviceInfo: DeviceInfo,
    messenger: SmartChannel,
    extensionRegistry: ExtensionRegistryLite,
  ) {
    // Registering again with an equal DeviceInfo replaces the earlier channel.
    devices[deviceInfo] = messenger
    SmartMessageMapper.registerExtensions(
      extensionRegistry,
    )
  }

  override fun getEvents(deviceInfo: DeviceInfo): List<GfdiMessageHandler> =
    Collections.emptyList()

  override fun parseFromString(connectionId: String) {
    // Uses the same last-match rule as findDevice, so one call removes at most one matching entry.
    val matchedDevice = devices.keys.findLast { it.displayName == connectionId }
    if (matchedDevice != null) {
      devices.remove(matchedDevice)
    }
  }

  @SuppressLint("DefaultLocale")
  override fun <T : MessageLite?> sendAsync(
    macAddress: String,
    requestId: Long?,
    builder: MessageLite.Builder?,
    responseFuture: SettableFuture<T>,
  ) {
    sendAsyncWithTimeout(
      macAddress,
      requestId,
      builder,
      responseFuture,
      defaultTimeout,
      defaultTimeUnit,
    )
  }

  @SuppressLint("DefaultLocale")
  override suspend fun <T : MessageLite?> send(
    macAddress: String,
    requestId: Long?,
    builder: MessageLite.Builder?,
  ): T =
    sendWithTimeout(
      macAddress,
      requestId,
      builder,
      defaultTimeout,
      defaultTimeUnit,
    )

  @SuppressLint("DefaultLocale")
  override fun <T : MessageLite?> sendAsyncWithTimeout(
    macAddress: String,
    requestId: Long?,
    builder: MessageLite.Builder?,
    responseFuture: SettableFuture<T>,
    timeout: Long,
    timeUnit: TimeUnit,
  ) {
    // Every failure, the timeout included, reaches the caller through the future and is never
    // thrown from this method.
    launch {
      try {
        val result =
          sendWithTimeout<T>(
            macAddress,
            requestId,
            builder,
            timeout,
            timeUnit,
          )
        responseFuture.set(result)
      } catch (e: Throwable) {
        responseFuture.setException(e)
      }
    }
  }

  @SuppressLint("DefaultLocale")
  override suspend fun <T : MessageLite?> sendWithTimeout(
    macAddress: String,
    requestId: Long?,
    builder: MessageLite.Builder?,
    timeout: Long,
    timeUnit: TimeUnit,
  ): T {
    // A null builder throws NullPointerException before the device lookup; a builder the mapper
    // cannot wrap fails with IllegalStateException.
    val pack: GDISmartProto.Smart =
      checkNotNull(
        SmartMessageMapper.wrap(builder!!),
      ) { "Bad protobuf pack." }

    // The macAddress argument is compared with DeviceInfo.displayName values recorded by
    // parseFrom.
    val smartChannel =
      checkNotNull(findDevice(macAddress)) {
        "Device was disconnected or uninitialized at communication time."
      }

    try {
      val timeoutMillis = timeUnit.toMillis(timeout)
      val result =
        withTimeout(timeoutMillis) {
          smartChannel.receiveSmart(pack)
        }
      return unpack(result)
    } catch (e: Throwable) {
      // A null message counts as "not closed" and is logged; closed-connection errors skip only
      // the log, not the mapping below.
      if (e.message?.contains("Connection closed") != true) {
        logger.debug(
          "Protobuf Exception [SmartClass=${pack.javaClass.simpleName}, " +
            "error=${e.message}",
        )
      }
      // ProtobufHandler turns the timeout's cancellation into a ProtobufException with it as cause.
      if (e is TimeoutException || e is TimeoutCancellationException || e.cause is TimeoutCancellationException) {
        // With the defaults this reads "Proto request timed out after 10 SECONDS".
        throw TimeoutException(
          String.format(
            "Proto request timed out after %d %s",
            timeout,
            timeUnit.name,
          ),
        )
      }
      if (e.message?.contains(
          "Device doesn't support this protobuf message",
        ) == true
      ) {
        throw unsupportedRequestError(pack)
      }
      throw rethrowUnsupported(e)
    }
  }

  override fun getSamples(deviceInfo: DeviceInfo): List<MessageParser> {
    logger.debug(
      "ProtobufManager registered as handler for " +
        "[${deviceInfo.displayName}: ${deviceInfo.modelName}]",
    )
    // One instance serves every device; per-device state lives only in the devices map.
    return Collections.singletonList(this)
  }

  companion object {
    private val defaultTimeout = 10L
    private val defaultTimeUnit = TimeUnit.SECONDS

    private val logger = Logger.forClass(ProtobufManager::class.java)

    /**
     * It lives in the companion object, so channels registered through one manager are visible to
     * sends from any other.
     */
    private val devices = ConcurrentHashMap<DeviceInfo, SmartChannel>()

    private fun findDevice(connectionId: String): SmartChannel? {
      val device = devices.keys.findLast { connectionId == it.displayName }
      return device?.let { devices[it] }
    }

    /**
     * A null unwrap fails with IllegalStateException; the cast is unchecked, so a reply of the
     * wrong type fails only where the caller uses it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : MessageLite?> unpack(smart: GDISmartProto.Smart?): T =
      (SmartMessageMapper.unwrap(smart)
        ?: error("Protobuf request failed while unpacking")) as T

    /**
     * Built from the outgoing request, so the message names the request type and not a reply.
     */
    private fun unsupportedRequestError(smart: GDISmartProto.Smart): Throwable =
      IllegalArgumentException(
        "Request [" +
          "${SmartMessageMapper.unwrap(smart)?.javaClass?.simpleName}]" +
          " not supported.",
      )

    private fun rethrowUnsupported(e: Throwable): Throwable {
      if (!e.toString().contains(
          "Device doesn't support this protobuf message",
        )
      ) {
        throw e
      }
      throw e
    }
  }
}
