/*
 * Enables notifications on a BLE service's characteristics when some of the expected
 * characteristic UUIDs appear among those offered to matches. matches launches a coroutine on the
 * subscriber's own scope, which enables each matching characteristic in turn, retrying through
 * toggleNotifications and pausing between characteristics. Any exception from that work goes to
 * handleError. stop cancels the scope and any pending subscription work. The companion's register
 * puts a factory in SubscriberRegistry, and that factory builds one subscriber per connection.
 */
package com.garmin.health

import android.content.Context
import java.util.UUID
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.guava.await

/**
 * GenericBleSubscriber subscribes to the BLE characteristics of a specified service.
 */
open class GenericBleSubscriber(
    val service: UUID,
    val expectedCharacteristics: List<UUID>,
    val context: Context,
    val gatt: BleConnection
) : BleServiceSubscriber {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope; only stop cancels it.
     */
    val scope =
        CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("GenericBleSubscriber"))

    open val isSubscribable: Boolean
        get() = true

    final override fun matches(
        uuid: UUID?,
        uuids: Array<out UUID>?
    ): Boolean {
        // With no expected or no offered UUIDs nothing is launched, but the result still comes
        // from isSubscribable.
        if (expectedCharacteristics.isNotEmpty() && !uuids.isNullOrEmpty()) {
            val matchingCharacteristics =
                expectedCharacteristics.filter {
                    uuids.contains(it)
                }
            if (matchingCharacteristics.isNotEmpty()) {
                // Subscription runs asynchronously, so matches returns before any notification is
                // enabled.
                scope.launch {
                    supervisorScope {
                        try {
                            subscribeAll(matchingCharacteristics)
                        } catch (e: Exception) {
                            handleError(e)
                        }
                    }
                }
            }
        }
        return isSubscribable
    }

    @Throws(BleException::class)
    open suspend fun subscribeAll(matchingCharacteristics: List<UUID>) {
        matchingCharacteristics.forEach {
            toggleNotifications(
                it,
                MAX_RETRIES,
                true
            )
            // The pause follows every characteristic, the last one included.
            delay(RETRY_DELAY_MS)
        }
    }

    open suspend fun handleError(e: Exception) {
    }

    /**
     * Retries while attempts remain, unless the error code is [Integer.MIN_VALUE].
     */
    @Throws(BleException::class)
    suspend fun toggleNotifications(
        characteristicUuid: UUID,
        retries: Int,
        enable: Boolean
    ) {
        var remainingRetries = retries
        // Post-decrement means retries = 3 allows three attempts; after the third failure
        // remainingRetries is 0 and the exception is rethrown. With retries of 0 or less the loop
        // never runs and the method returns without calling gatt.
        while (remainingRetries-- > 0) {
            try {
                gatt.setCharacteristicNotification(service, characteristicUuid, enable).await()
                return
            } catch (potentialTimeout: BleException) {
                if (remainingRetries == 0 || potentialTimeout.errorCode == Integer.MIN_VALUE) {
                    throw potentialTimeout
                }
            }
        }
    }

    override fun stop() {
        scope.cancel()
    }

    companion object {
        const val MAX_RETRIES = 3
        const val RETRY_DELAY_MS = 200L

        @JvmOverloads
        fun register(
            service: UUID,
            characteristics: List<UUID> = listOf(),
            creatorFunc: (
                UUID, List<UUID>
            ) -> GenericBleSubscriberFactory = { svcUuid: UUID, charUUIDs: List<UUID> ->
                GenericBleSubscriberFactory(svcUuid, charUUIDs)
            },
        ) {
            // The default creatorFunc builds a plain GenericBleSubscriberFactory; callers can pass
            // their own to register a subclass.
            SubscriberRegistry.register(
                service,
                creatorFunc(service, characteristics)
            )
        }
    }

    open class GenericBleSubscriberFactory(val service: UUID, val characteristics: List<UUID>) :
        BleServiceSubscriber.Factory {
        /**
         * configuration is accepted but not used.
         */
        override fun create(
            context: Context,
            configuration: ClientConfiguration,
            gatt: BleConnection
        ) =
            GenericBleSubscriber(
                service,
                characteristics,
                context,
                gatt
            )
    }
}
