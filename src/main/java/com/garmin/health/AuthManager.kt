/*
 * Runs the phone side of a device authentication handshake over a ChannelTransport and exposes its
 * outcome as the deferred that getKeys returns. Device requests reach onMessage and are dispatched
 * by type. Negotiation start (5101) answers with our algorithm mask and, when reconnect values are
 * stored for the connection, sends a reconnect request (5102). Passkey mode (5103) leads to a
 * passkey, from which calculateShortTermKey derives a short term key through the exchanges 5104,
 * 5105 and 5106. A long term key then comes from 5107 or from storage, a diversifier turns it into
 * a session key (5108, 5109), and 5111 completes the result. authStartTime and timeoutMs, guarded
 * by lock, let monitorAuthStatus fail the result when the handshake stalls.
 */
package com.garmin.health

import android.os.SystemClock
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * connectionId is the key for every stored value and is part of the challenge input. When no scope
 * is passed, a new one is created so that onConnectionClosed can cancel everything this instance
 * launched.
 */
class AuthManager(
    private val connectionId: String,
    private val messenger: ChannelTransport,
    private val authDelegate: KeyValueStore, scope: CoroutineScope? = null,
) : ByteKeyProvider, ChannelCallback {

    private val logger =
        org.slf4j.LoggerFactory.getLogger(GfdiLogger.describe("AuthManager", this, connectionId))

    /**
     * CoroutineScope() adds a Job when the context has none, so the default scope always has a Job
     * to be authResult's parent. A scope that is passed in is used as it is.
     */
    private val scope = scope ?: CoroutineScope(CoroutineName("AuthManager"))
    /**
     * Makes repeated passkey callbacks start calculateShortTermKey only once per attempt.
     * restartAuth clears it so a new attempt can begin.
     */
    private val keyGenStarted = AtomicBoolean(false)
    /**
     * Monitor object for authStartTime and timeoutMs. The handlers write those two fields and
     * monitorAuthStatus reads them from another coroutine; the key fields below are not guarded by
     * it.
     */
    private val lock = ByteArray(0)

    /**
     * Set only after the device's confirm value matches. handleLtkDistribution replies ACK with 1
     * and stores nothing while this is null.
     */
    private var shortTermKey: ByteArray? = null
    /**
     * Filled either from storage at negotiation start, for a reconnect, or from message 5107. It
     * is needed before a session key can be derived.
     */
    private var longTermKey: ByteArray? = null
    private var ediv: ByteArray? = null
    private var randValue: ByteArray? = null

    /**
     * Derived at 5108. verifySessionKey and handleSecureSession do not succeed while it is null,
     * and clear hands out whatever value it has.
     */
    private var sessionKey: ByteArray? = null
    /**
     * monitorAuthStatus fails the result once more than timeoutMs has passed since this time.
     * Negotiation start, passkey modes 0 and 2, and restartAuth reset it.
     */
    private var authStartTime: Long = 0
    private var timeoutMs: Long =
        DEFAULT_TIMEOUT_MS

    /**
     * The single outcome of the handshake: completed by handleSecureSession or clear, or failed by
     * any error path. It is a child of the scope's Job when that Job exists, so cancelling the
     * scope also cancels the result while it is still pending.
     */
    private val authResult = CompletableDeferred<ByteArrayBundle>(this.scope.coroutineContext[Job]
    )

    override fun getKeys(): CompletableDeferred<ByteArrayBundle> = authResult

    /**
     * The handled types are registered here with setCallback rather than through
     * supportedMessageIds. onMessage maps exactly these seven IDs.
     */
    init {
        // Register for the authentication message types
        messenger.setCallback(5101, this)
        messenger.setCallback(5103, this)
        messenger.setCallback(5107, this)
        messenger.setCallback(5108, this)
        messenger.setCallback(5109, this)
        messenger.setCallback(5111, this)
        messenger.setCallback(5112, this)
    }

    /**
     * Empty because init registers the handled types directly.
     */
    override val supportedMessageIds = emptySet<Int>()

    override fun initialize(deviceInfo: ConnectedDeviceInfo, messenger: ChannelTransport) {
        // Nothing to do on connect
    }

    /**
     * Each registered type maps to a handler with the same (payload, responder) signature. An
     * unregistered type throws IllegalStateException to the caller.
     */
    override fun onMessage(messageType: Int, payload: ByteArray, responder: Responder) {
        val fn = when (messageType) {
            5101 -> ::handleAuthNegotiationStart
            5103 -> ::handlePasskeyMode
            5111 -> ::handleSecureSession
            5107 -> ::handleLtkDistribution
            5108 -> ::handleSessionKeyDiversifier
            5109 -> ::verifySessionKey
            5112 -> ::handleOutOfBandPasskey
            else -> throw IllegalStateException("Unexpected message type: $messageType")
        }

        fn(payload, responder)
    }

    /**
     * Starts a new negotiation from the phone side after the device reports a failed confirm. It
     * resets the deadline to the default, clears keyGenStarted so a new passkey can start key
     * generation, and sends 5101 with a zero byte and our mask. A send failure, or a first
     * response byte that is non-zero or missing, fails the result.
     */
    private suspend fun restartAuth() {
        synchronized(lock) {
            authStartTime = SystemClock.elapsedRealtime()
            timeoutMs =
                DEFAULT_TIMEOUT_MS
        }

        keyGenStarted.set(false)
        val response: ByteArray
        try {
            val payload = ByteArrayOutputStream()
            payload.writeUnsignedByte(0)
            payload.writeUInt32(GfdiAuth.supportedAlgorithmMask().toLong())
            response = messenger.send(5101, payload.toByteArray())
        } catch (e: Exception) {
            authResult.completeExceptionally(
                DeviceHandshakeException("Failed to restart authentication", e)
            )
            return
        }

        if (response.firstOrNull() != 0.toByte()) {
            authResult.completeExceptionally(
                DeviceHandshakeException("No common algorithms")
            )
        }
    }

    /**
     * The payload is one byte followed by the device's 32-bit mask at offset 1, so it needs at
     * least 5 bytes. The reply is a status byte (0 when the two masks share a bit, 1 when they do
     * not), then a reconnect flag, then our mask. Example: the device asks for 0b0110 and we
     * support 0b0010; the AND is non-zero, so the status is 0.
     */
    private fun handleAuthNegotiationStart(payload: ByteArray, responder: Responder) {
        if (payload.size < 5) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        // The deadline is reset before the monitor launches, so the monitor's first check measures
        // from this message.
        synchronized(lock) {
            authStartTime = SystemClock.elapsedRealtime()
        }

        // Watch for the authentication result or its timeout
        scope.launch {
            // A new monitor starts for each negotiation start, and each one exits once the result
            // is no longer active.
            monitorAuthStatus()
        }

        val requestedAlgos = payload.getUnsignedInt(1)
        val supportedAlgos = ByteArrayOutputStream()
        val supportedAlgs = GfdiAuth.supportedAlgorithmMask().toLong()

        if ((requestedAlgos and supportedAlgs) == 0L) {
            supportedAlgos.write(1)
        } else {
            supportedAlgos.write(0)
        }

        // Attempt to re-connect using our long term key
        val ltk = authDelegate.getSecondaryBytes(connectionId)
        val ediv = authDelegate.getBytes(connectionId)
        val rand = authDelegate.getPrimaryBytes(connectionId)

        // All three stored values must be present. A partial set counts as none, and the reply
        // flag tells the device that no reconnect is offered.
        if (ltk != null && ediv != null && rand != null) {
            longTermKey = ltk
            this.ediv = ediv
            this.randValue = rand
            supportedAlgos.writeUnsignedByte(1)
        } else {
            supportedAlgos.writeUnsignedByte(0)
        }

        supportedAlgos.writeUInt32(supportedAlgs)

        responder.launchAndRespond(scope, ResponseStatus.ACK, supportedAlgos.toByteArray())

        // Only send reconnect if we have a long term key
        if (ltk != null && ediv != null && rand != null) {
            val reconnect = ByteArrayOutputStream().apply {
                write(ediv)
                write(rand)
            }

            scope.launch {
                try {
                    // EDIV || Rand
                    val r = messenger.send(5102, reconnect.toByteArray())

                    // The reply's first byte, or -1 when the reply is empty, is only logged. Only
                    // a send failure affects the result.
                    val reply = r
                        .firstOrNull()
                        ?: (-1).toByte()
                    logger.trace("LTK Reconnect response: $reply")
                } catch (e: Exception) {
                    authResult.completeExceptionally(
                        DeviceHandshakeException("Failed to send LTK Reconnect request", e)
                    )
                }
            }
        }
    }

    /**
     * The mode is at offset 5, so the payload needs 6 bytes. Modes 0 and 2 hand the delegate a
     * callback that calls setPasskey and restart the deadline. Mode 1 starts key generation at
     * once.
     */
    private fun handlePasskeyMode(payload: ByteArray, responder: Responder) {
        if (payload.size < 6) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        @Suppress("UNUSED_VARIABLE") val timeout = payload.getUnsignedShort(1)
        val mode = if (payload.size < 6) 0 else payload.getUnsignedByte(5)

        // Example replies: mode 3 gives [0, 3] and then fails the result; mode 1 gives [0, 0xFF].
        val unsupportedMode: Boolean = mode !in 0..2

        ByteArrayOutputStream().apply {
            writeUnsignedByte(0)
            writeUnsignedByte(
                if (unsupportedMode)
                    mode
                    else 0xFF
            )
        }.also {
            responder.launchAndRespond(scope, ResponseStatus.ACK, it.toByteArray())
        }

        if (unsupportedMode) {
            authResult.completeExceptionally(
                DeviceHandshakeException(
                    "Authentication failed: Unsupported passkey mode ($mode)"
                )
            )
        } else when (mode) {
            0 -> {
                logger.debug("Visible mode requested! Waiting for user to enter passkey...")

                // The timeout is taken from inside the lock, so the delegate gets the same value
                // the monitor reads: 30 × 1000 = 30000 ms, which equals DEFAULT_TIMEOUT_MS.
                val passkeyTimeout = synchronized(lock) {
                    authStartTime = SystemClock.elapsedRealtime()
                    timeoutMs =
                        PASSKEY_TIMEOUT_S * 1000L
                    timeoutMs
                }

                // The delegate receives the timeout as an Int, together with a callback. Whenever
                // the delegate supplies a passkey, setPasskey runs with it.
                authDelegate.putTyped(
                    connectionId,
                    passkeyTimeout.toInt(),
                    object :
                        PasskeyKeyed {
                        override fun setTemporaryKey(passkey: ByteArray) =
                            this@AuthManager.setPasskey(passkey)
                    })
            }

            2 -> {
                logger.warn("Out-of-band passkey mode requested! Waiting for the OOB passkey...")

                synchronized(lock) {
                    authStartTime = SystemClock.elapsedRealtime()
                    timeoutMs =
                        DEFAULT_TIMEOUT_MS
                }

                // Unlike mode 0, no timeout is passed to the delegate. Message 5112 separately
                // stores out-of-band bytes through putBytes under the same connectionId.
                authDelegate.putObject(
                    connectionId,
                    object : PasskeyKeyed {
                        override fun setTemporaryKey(passkey: ByteArray) {
                            logger.debug("Out-of-band mode requested! OOB passkey available, proceeding...")
                            this@AuthManager.setPasskey(passkey)
                        }
                    })
            }

            // No input is needed, so key generation is launched before this handler returns,
            // without involving the delegate.
            1 -> {
                // This is the zero-digit passkey case
                setPasskey(ZERO_PASSKEY)
            }

            else -> throw IllegalStateException("Unhandled passkey mode")
        }
    }

    /**
     * The out-of-band passkey sent by the device: its first 16 bytes go to the delegate, which
     * hands them to the passkey request of mode 2 (or keeps them until that request is made).
     */
    private fun handleOutOfBandPasskey(payload: ByteArray, responder: Responder) {
        if (payload.size < 16) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        // The ACK goes out before the bytes are stored, and any bytes after the first 16 are
        // dropped.
        responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(0))
        authDelegate.putBytes(connectionId, payload.copyOfRange(0, 16))
    }

    // Generate a short term key using the client temporary key
    private fun setPasskey(passkey: ByteArray) {
        // Guard against starting key generation more than once
        if (keyGenStarted.getAndSet(true)) {
            logger.warn("Key generation already started")
            return
        }

        // Throws IllegalArgumentException to whoever supplied the passkey, such as the delegate's
        // callback.
        require(passkey.size == 16) {
            "16-byte passkey required"
        }

        // The key calculation suspends on device requests, so run it in the scope
        scope.launch {
            // Only DeviceHandshakeException is turned into a failed result; any other exception propagates
            // to the scope.
            try {
                calculateShortTermKey(passkey)
            } catch (e: DeviceHandshakeException) {
                authResult.completeExceptionally(e)
            }
        }
    }

    /**
     * Confirm values are exchanged before randoms. Our confirm goes out with 5104 and the device's
     * comes back; then our random goes out with 5105 and the device's comes back. This means the
     * device's confirm is already held when the random it must match arrives. Matching confirms
     * set shortTermKey and send 5106 with 0. A mismatch sends 5106 with 1, only logs a send error,
     * and throws.
     */
    private suspend fun calculateShortTermKey(tempKey: ByteArray) {
        val masterRand = GfdiAuth.generateRandomNonce()
        // connectionId is part of the challenge input on both sides of the comparison below.
        val clientConf = GfdiAuth.computeChallengeResponse(tempKey, masterRand, connectionId)!!
        val slaveConf = requestSlaveStkConfirm(clientConf)
        val slaveRand = requestSlaveRand(masterRand!!)

        if (slaveRand == null) {
            // The device asked to restart authentication
            restartAuth()
            return
        }

        val computedConf = GfdiAuth.computeChallengeResponse(tempKey, slaveRand, connectionId)
        if (slaveConf.contentEquals(computedConf)) {
            // Derived from the passkey and both randoms. handleLtkDistribution needs it to read
            // message 5107.
            shortTermKey = GfdiAuth.deriveKeyFromRandoms(tempKey, masterRand, slaveRand)
            try {
                messenger.send(5106, byteArrayOf(0))
            } catch (e: Exception) {
                throw DeviceHandshakeException("Failed to send STK Being Generation", e)
            }
            return
        }

        try {
            messenger.send(5106, byteArrayOf(1))
        } catch (e: Exception) {
            logger.error("Failed to send STK Begin Generation", e)
        }

        throw DeviceHandshakeException("Slave confirm did not match")
    }

    /**
     * Request the slave confirmation value
     *
     * @return a 16 byte array representing the 128 bit slave confirm value
     * @throws DeviceHandshakeException
     */
    private suspend fun requestSlaveStkConfirm(clientConf: ByteArray): ByteArray {
        val response: ByteArray
        try {
            response = messenger.send(5104, clientConf)
        } catch (e: Exception) {
            throw DeviceHandshakeException("Failed to send STK Confirm request", e)
        }

        // An empty response counts as status 255 and fails like any other non-zero status.
        val status = response.firstOrNull()?.toInt() ?: 255
        if (status != 0) {
            throw DeviceHandshakeException("STK Confirm failed; status = $status")
        }

        // The response must hold the status byte plus 16 bytes, and the status byte is dropped
        // from the returned value.
        if (response.size < 17) {
            throw DeviceHandshakeException(
                "Received STK Confirm response with invalid length: ${response.size}",
            )
        }

        return response.copyOfRange(1, 17)
    }

    /**
     * Request that the slave provide a random value
     */
    private suspend fun requestSlaveRand(clientRand: ByteArray): ByteArray? {
        val response: ByteArray
        try {
            // Only IOException and RequestFailedException are wrapped. Any other exception from
            // send reaches the scope unchanged, because setPasskey turns only
            // DeviceHandshakeException into a failed result.
            response = messenger.send(5105, clientRand)
        } catch (e: IOException) {
            throw DeviceHandshakeException("Failed to send STK Rand Number request", e)
        } catch (e: RequestFailedException) {
            throw DeviceHandshakeException("Failed to send STK Rand Number request", e)
        }

        // Status 2 returns null, which calculateShortTermKey answers by calling restartAuth
        // instead of failing.
        when (val status = response.getUnsignedByte(0)) {
            // Status (uint8) followed by the 16-byte random number
            0 -> { // fall-through
            }

            1 -> {
                throw DeviceHandshakeException("STK Rand Number failed: Auth not started")
            }

            2 -> {
                logger.warn("Confirm value failed. Restarting auth")
                return null
            }

            else -> {
                throw DeviceHandshakeException("STK Rand Number failed: Unknown status ($status)")
            }
        }

        val len = response.size

        if (len < 17) {
            throw DeviceHandshakeException("Received STK Rand Number response with invalid length: $len")
        }

        // Skip the first byte as this is the status which has been ensured to equal 0 above
        return response.copyOfRange(1, 17)
    }

    /**
     * Receive the long term key (LTK) distributed by the device
     */
    private fun handleLtkDistribution(payload: ByteArray, responder: Responder) {
        val len = payload.size
        // The payload is one leading byte plus the 32-byte range processed below, 33 bytes in all.
        if (len < 33) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        val key = shortTermKey
        // Without a short term key the reply is ACK with 1, and nothing is stored.
        if (key == null) {
            logger.warn("Received LTK distribution with no short term key")
            responder.launchAndRespond(
                scope,
                ResponseStatus.ACK,
                byteArrayOf(1),
            )
            return
        }

        // `payload` format is encrypted
        val decrypted = XxteaCipher.encryptRange(payload, 1, 32, key, false)!!
        // The range after the first byte is run through XxteaCipher with the short term key. In
        // the result, bytes 0–15 are the LTK, 16–17 the EDIV and 18–25 the rand; the remaining
        // bytes are not read.
        val ltk = decrypted.copyOfRange(0, 16)
        val ediv = decrypted.copyOfRange(16, 18)
        val rand = decrypted.copyOfRange(18, 26)

        logger.trace("ltk received")
        logger.trace("ediv = ${ediv.toHexString()}")
        logger.trace("rand = ${rand.toHexString()}")

        // Stored for this connectionId so that a later negotiation start finds all three values
        // and offers a reconnect. Setting the fields as well lets a 5108 in this same session
        // proceed.
        authDelegate.putThreeParts(connectionId, ltk, ediv, rand)

        longTermKey = ltk
        this.ediv = ediv
        randValue = rand

        responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(0))
    }

    /**
     * Derive the session key from the long term key and the received diversifier
     */
    private fun handleSessionKeyDiversifier(payload: ByteArray, responder: Responder) {
        val len = payload.size

        if (len < 8) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        // The long term key comes either from storage at negotiation start or from 5107. Without
        // it the reply is ACK with 1.
        val ltk = longTermKey
        if (ltk == null) {
            logger.warn("Received session key diversifier with no long term key")
            responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(1))
            return
        }

        // Our diversifier is bytes 8–15 of a fresh nonce.
        val worker = GfdiAuth.generateRandomNonce()!!
        val masterDiversifier = worker.copyOfRange(8, 16)
        val slaveDiversifier = payload.copyOfRange(0, 8)

        // The LTK and both diversifiers produce the session key. The reply carries a 0 byte and
        // then our 8 diversifier bytes, 9 bytes in all.
        sessionKey = GfdiAuth.computeSessionKey(ltk, masterDiversifier, slaveDiversifier)

        val reply = ByteArrayOutputStream().apply {
            write(0)
            write(masterDiversifier)
        }.toByteArray()

        responder.launchAndRespond(scope, ResponseStatus.ACK, reply)
    }

    /**
     * Phone encrypted the session key with session key (value is 24 bytes long)
     */
    private fun verifySessionKey(payload: ByteArray, responder: Responder) {
        val len = payload.size

        // The payload is one leading byte plus the 24-byte range processed below.
        if (len < 25) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        val oursKey = sessionKey
        if (oursKey == null) {
            logger.warn("Receive session key verification with no session key")
            responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(1))
            return
        }

        val decrypted = XxteaCipher.encryptRange(payload, 1, 24, oursKey, false)!!
        val computedKey = decrypted.copyOfRange(0, 16)

        // The reply byte is 0 when the first 16 bytes of the processed range equal our session key
        // and 2 when they do not. Byte 1 is used above when no session key exists.
        if (oursKey.contentEquals(computedKey)) {
            responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(0))
        } else {
            responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(2))
        }
    }

    /**
     * Encrypt the challenge and return to phone for verification
     */
    private fun handleSecureSession(payload: ByteArray, responder: Responder) {
        val len = payload.size

        if (len < 16) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        val ourKey = sessionKey
        // No reply is sent here, and the result stays pending until the monitor's deadline or
        // clear completes it.
        if (ourKey == null) {
            logger.warn("Received Secure Session with no session key")
            return
        }

        // The whole 16-byte payload is processed with the session key. Byte 0 of the result
        // becomes our status byte, and bytes 8–11 become the phone diversifier in the final
        // result.
        val injectedEncryptedTest = XxteaCipher.encryptRange(payload, 0, 16, ourKey, false)!!
        val phoneDiversifier = injectedEncryptedTest.copyOfRange(8, 12)

        // The payload sent to the phone follows this format
        // AuthStatus(1) || Reserved(7) || SessionDiversifier(4) || Random(4)
        val secretPayload = ByteArray(16)

        // Bytes 1–7 keep the zeros they get when the array is allocated.
        val authStatus = injectedEncryptedTest[0]
        secretPayload[0] = authStatus

        // Both the 4 seed bytes and the 4 tail bytes come from the shared SecureRandom. Only the
        // seed bytes go into the result bundle.
        val sessionDiversifier = random.generateSeed(4)!!
        sessionDiversifier.copyInto(secretPayload, 8, 0, 4)

        val randomTail = ByteArray(4)
        random.nextBytes(randomTail)
        randomTail.copyInto(secretPayload, 12, 0, 4)

        val encryptedPayload = XxteaCipher.decrypt(secretPayload, ourKey, false)!!

        responder.launchAndRespond(scope, ResponseStatus.ACK, encryptedPayload)

        // This completes the handshake and ends every running monitor loop. complete has no effect
        // if clear or a failure has already finished the result.
        authResult.complete(ByteArrayBundle(ourKey, phoneDiversifier, sessionDiversifier))
    }

    // Waits for the authentication result, failing it once the current
    // timeout has elapsed since the last authentication activity
    private suspend fun monitorAuthStatus() {
        // The deadline is re-read on each pass, so a reset made while waiting extends it. Example:
        // with a 30000 ms timeout reset 20000 ms in, the first wait ends at 30000 ms, elapsed is
        // recomputed as 10000, and a further 20000 ms wait follows.
        while (authResult.isActive) {
            val now: Long = SystemClock.elapsedRealtime()
            val timeSinceStart: Long
            val timeout: Long
            synchronized(lock) {
                timeSinceStart = now - authStartTime
                timeout = timeoutMs
            }

            // Timed out waiting for auth
            if (timeSinceStart > timeout) {
                this.authResult.completeExceptionally(
                    DeviceHandshakeException("Authentication failed: Timeout")
                )
                return
            }

            try {
                // A null result means time ran out, which sends the loop back to the deadline
                // check; a remaining time of 0 returns null at once. If the result failed or was
                // cancelled, await throws; that is logged, and the loop then ends because the
                // result is no longer active.
                val r = withTimeoutOrNull(timeout - timeSinceStart) {
                    authResult.await()
                }

                // Null when timed out
                if (r != null) {
                    return
                }
            } catch (e: Exception) {
                logger.error("Garmin Auth failed")
            }
        }
    }

    /**
     * Completes the result with whatever session key exists, possibly null, and no diversifiers.
     * This has no effect if the result is already done.
     */
    override fun clear() {
        val bundle = ByteArrayBundle(sessionKey, null, null)
        authResult.complete(bundle)
    }

    override fun onConnectionClosed(connectionId: String) {
        // Cancels every coroutine this instance launched. Through the parent Job, this also
        // cancels a result that is still pending.
        scope.cancel("AuthManager closed")
    }

    companion object {
        /**
         * Both passkey modes therefore wait 30000 ms, because DEFAULT_TIMEOUT_MS is this value
         * times 1000.
         */
        private const val PASSKEY_TIMEOUT_S = 30
        private const val DEFAULT_TIMEOUT_MS =
            PASSKEY_TIMEOUT_S * 1000L

        private val ZERO_PASSKEY = ByteArray(16) { 0x00 }
        /**
         * A single SecureRandom is shared by all instances.
         */
        private val random = SecureRandom()
    }
}
