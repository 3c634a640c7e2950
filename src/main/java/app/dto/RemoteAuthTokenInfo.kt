// PluginGeneratedSerialDescriptor and UnknownFieldException are internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Element indices 0 to 3 follow constructor order. write_Self, the reader, childSerializers() and the descriptor
 * must keep that order.
 */
data class RemoteAuthTokenInfo(
    val accessToken: String,
    val refreshToken: String,
    val accessTokenExpiresInSeconds: Long,
    val refreshTokenExpiresInSeconds: Long
    ) {

    /**
     * Hand-written serializer for the class. serialize() and deserialize() both work from the one
     * descriptor below, and the companion's serializer() hands out this object.
     */
    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    object RemoteAuthTokenInfoSerializer: kotlinx.serialization.internal.GeneratedSerializer<RemoteAuthTokenInfo> {
        /**
         * Four elements, each added as non-optional, so deserialize() needs all four bits of its
         * mask set. The count passed to the constructor must equal the number of addElement calls.
         */
        private val descriptorImpl: kotlinx.serialization.internal.PluginGeneratedSerialDescriptor =
                kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.ralvilin.dto.RemoteAuthTokenInfo", this, 4).apply {
                    addElement("accessToken", false)
                    addElement("refreshToken", false)
                    addElement("accessTokenExpiresInSeconds", false)
                    addElement("refreshTokenExpiresInSeconds", false)
                }

        override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor get() = descriptorImpl

        /**
         * The class has no type parameters, so the interface default is kept.
         */
        override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = super.typeParametersSerializers()

        /**
         * One serializer per element, in the descriptor's index order: two strings, then two
         * longs.
         */
        override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), Long.serializer(), Long.serializer())

        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): RemoteAuthTokenInfo {
            val desc = descriptor
            val input = decoder.beginStructure(desc)
            var accessToken: String? = null
            var refreshToken: String? = null
            // Zero is only a placeholder. If an expiry element never arrives, the missing-field
            // check throws before the value can reach the constructor.
            var accessTokenExpiresInSeconds: Long = 0L
            var refreshTokenExpiresInSeconds: Long = 0L
            // Bit i is set once element i is read, so all four set gives 15 (binary 1111).
            var seen = 0
            // When the decoder promises every element in index order, they are read straight
            // through and all four are marked as seen.
            if (input.decodeSequentially()) {
                accessToken = input.decodeStringElement(desc, 0)
                refreshToken = input.decodeStringElement(desc, 1)
                accessTokenExpiresInSeconds = input.decodeLongElement(desc, 2)
                refreshTokenExpiresInSeconds = input.decodeLongElement(desc, 3)
                seen = 15
            } else {
                var shouldContinue = true
                while (shouldContinue) {
                    // Indices arrive in any order until -1 ends the structure. A repeated index
                    // overwrites the earlier value, and an index outside 0 to 3 throws.
                    when (val value = input.decodeElementIndex(desc)) {
                        -1 -> { shouldContinue = false }
                        0 -> { accessToken = input.decodeStringElement(desc, 0); seen = seen or 0x1 }
                        1 -> { refreshToken = input.decodeStringElement(desc, 1); seen = seen or 0x2 }
                        2 -> { accessTokenExpiresInSeconds = input.decodeLongElement(desc, 2); seen = seen or 0x4 }
                        3 -> { refreshTokenExpiresInSeconds = input.decodeLongElement(desc, 3); seen = seen or 0x8 }
                        else -> throw kotlinx.serialization.UnknownFieldException(value)
                    }
                }
            }
            input.endStructure(desc)
            // Every property is required; report the missing ones.
            if (15 != (seen and 0xf)) {
                // Reports each element whose bit is clear. For example, seen = 11 (binary 1011)
                // lacks bit 2, so accessTokenExpiresInSeconds is named.
                throwMissingFieldException(seen, 15, desc)
            }
            // Both string bits are set once the check passes, so the !! assertions cannot fail
            // here.
            return RemoteAuthTokenInfo(
                accessToken!!,
                refreshToken!!,
                accessTokenExpiresInSeconds,
                refreshTokenExpiresInSeconds
            )
        }

        /**
         * Opens the structure, lets write_Self emit the elements, then closes it, so
         * beginStructure and endStructure stay paired.
         */
        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: RemoteAuthTokenInfo) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            RemoteAuthTokenInfo.write_Self(value, output, desc)
            output.endStructure(desc)
        }
    }

    companion object {
        /**
         * Writes all four elements in index order on every call, since none has a default to skip.
         * It is static on the JVM so it can be called as a class method.
         */
        @JvmStatic
        fun write_Self(
            self: RemoteAuthTokenInfo,
            output: kotlinx.serialization.encoding.CompositeEncoder,
            serialDesc: kotlinx.serialization.descriptors.SerialDescriptor
        ) {
            output.encodeStringElement(serialDesc, 0, self.accessToken)
            output.encodeStringElement(serialDesc, 1, self.refreshToken)
            output.encodeLongElement(serialDesc, 2, self.accessTokenExpiresInSeconds)
            output.encodeLongElement(serialDesc, 3, self.refreshTokenExpiresInSeconds)
        }

        /**
         * Returns the singleton serializer object declared above.
         */
        fun serializer(): kotlinx.serialization.KSerializer<RemoteAuthTokenInfo> =
            RemoteAuthTokenInfo.RemoteAuthTokenInfoSerializer
    }

}
