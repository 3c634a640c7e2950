package com.garmin.health

import com.garmin.proto.generated.GDISmartProto
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import com.google.protobuf.ExtensionRegistryLite
import com.google.protobuf.InvalidProtocolBufferException

/**
 * Helper which can assemble packets of a protobuf message into a usable Smart object.
 *
 * This class is used internally and you should not need to use this directly.
 */
internal class PacketReassembler(
    private val extensionRegistry: ExtensionRegistryLite,
    private val clock: Clock,
    private val completion: (Result<GDISmartProto.Smart>) -> Boolean
) {
    /**
     * Refreshed on every call to appendPacket, including duplicate and rejected packets.
     */
    val lastTimestamp = AtomicLong(clock.now())
    /**
     * Set to false by the first complete() call. After that, no result, success or failure,
     * reaches the completion.
     */
    private val awaitingCompletion = AtomicBoolean(true)
    private val buffer = ByteArrayOutputStream()

    /**
     * Notifies the reassembler of a new packet.
     *
     * If the current data stream is corrupt, [ProtobufResult.MISSING_PACKET], [ProtobufResult.EXCEEDED_PROTOBUF_LENGTH]
     * or [ProtobufResult.PARSE_ERROR] will be returned and [completion] will be called with a failure
     * result, unless it has already been called.
     */
    fun appendPacket(offset: Int, protobufLength: Int, payload: ByteArray): ProtobufResult {
        lastTimestamp.set(clock.now())
        return when {
            // Fewer bytes held than the packet's offset means a packet was lost in between, so the
            // whole message fails.
            buffer.size() < offset -> {
                complete(Result.failure(ProtobufException("Incoming data failed: Missing packet")))
                ProtobufResult.MISSING_PACKET
            }
            // An offset already covered is a resent packet. It is ignored without touching the
            // buffer or the completion.
            buffer.size() > offset -> {
                ProtobufResult.DUPLICATE_PACKET
            }
            // Example: 90 bytes held plus a 20-byte payload is 110, past a protobufLength of 100,
            // so the message fails.
            buffer.size() + payload.size > protobufLength -> {
                complete(Result.failure(ProtobufException("Incoming data failed: Exceeded protobuf length")))
                ProtobufResult.EXCEEDED_PROTOBUF_LENGTH
            }
            else -> {
                buffer.write(payload)
                if (buffer.size() == protobufLength) {
                    try {
                        val msg =
                            GDISmartProto.Smart.parseFrom(buffer.toByteArray(), extensionRegistry)
                        // false when a result was already delivered, or when the completion
                        // returns false for this message.
                        if (complete(Result.success(msg))) {
                            ProtobufResult.NO_ERROR
                        } else {
                            ProtobufResult.UNKNOWN_PROTOBUF_MESSAGE
                        }
                    } catch (e: InvalidProtocolBufferException) {
                        complete(
                            Result.failure(
                                ProtobufException(
                                    "Incoming data failed: Parse error",
                                    e
                                )
                            )
                        )
                        ProtobufResult.PARSE_ERROR
                    }
                } else {
                    ProtobufResult.NO_ERROR
                }
            }
        }
    }

    /**
     * Notifies the reassembler of a transport-level error.
     */
    fun reportError(message: String) {
        complete(Result.failure(ProtobufException(message)))
    }

    // Hands the result to the completion only once.
    private fun complete(result: Result<GDISmartProto.Smart>): Boolean {
        // compareAndSet keeps delivery to a single call even if packets and errors arrive on
        // different threads.
        return if (awaitingCompletion.compareAndSet(true, false)) {
            completion.invoke(result)
        } else {
            false
        }
    }
}
