// PluginGeneratedSerialDescriptor and UnknownFieldException are internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Element indices 0 to 8 follow constructor order. write_Self, the reader's when branches, childSerializers() and
 * the descriptor's addElement() calls all use that same order, so reordering one means reordering all.
 */
data class RemoteStreamRecordV3(
    val createTime: Long,
    val taskId: String,
    val taskType: String,
    val timezone: String,
    val timeOffsetToUTCInMs: Int,
    val dataType: String,
    val completionId: String,
    val data: List<RemoteStreamData>,
    val sampleRate: Int?
    ) {

    /**
     * CHILD_SERIALIZERS has one slot per element, nine in all. Its size also sets the descriptor's
     * element count, so adding a property means growing this array too.
     */
    companion object {
        // Only the list property needs a prebuilt serializer.
        @JvmField
        val CHILD_SERIALIZERS: Array<kotlinx.serialization.KSerializer<*>?> =
            arrayOf(null, null, null, null, null, null, null, ListSerializer(kotlinx.serialization.serializer<RemoteStreamData>()), null)

        /**
         * Writes all nine elements in index order on every call. sampleRate goes through the
         * nullable path, so a null value is written as an explicit null rather than left out.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun write_Self(
            self: RemoteStreamRecordV3,
            output: kotlinx.serialization.encoding.CompositeEncoder,
            serialDesc: kotlinx.serialization.descriptors.SerialDescriptor
        ) {
            val childSerializers = CHILD_SERIALIZERS
            output.encodeLongElement(serialDesc, 0, self.createTime)
            output.encodeStringElement(serialDesc, 1, self.taskId)
            output.encodeStringElement(serialDesc, 2, self.taskType)
            output.encodeStringElement(serialDesc, 3, self.timezone)
            output.encodeIntElement(serialDesc, 4, self.timeOffsetToUTCInMs)
            output.encodeStringElement(serialDesc, 5, self.dataType)
            output.encodeStringElement(serialDesc, 6, self.completionId)
            // The array is typed KSerializer<*>?, so slot 7 is cast back to its list type; the
            // cast is unchecked because of type erasure.
            output.encodeSerializableElement(serialDesc, 7, childSerializers[7] as kotlinx.serialization.KSerializer<List<RemoteStreamData>>, self.data)
            output.encodeNullableSerializableElement(serialDesc, 8, Int.serializer(), self.sampleRate)
        }

        /**
         * Returns the serializer object defined below.
         */
        fun serializer(): kotlinx.serialization.KSerializer<RemoteStreamRecordV3> = RemoteStreamRecordV3Serializer

    }

    /**
     * Reads and writes the nine elements through one shared descriptor and hands writing to the
     * companion's write_Self.
     */
    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    object RemoteStreamRecordV3Serializer: kotlinx.serialization.internal.GeneratedSerializer<RemoteStreamRecordV3> {
        /**
         * Every element is added as non-optional, including the nullable sampleRate, so input must
         * carry a sampleRate entry even when its value is null.
         */
        private val descriptorImpl: kotlinx.serialization.internal.PluginGeneratedSerialDescriptor =
                kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.ralvilin.dto.RemoteStreamRecordV3", this, RemoteStreamRecordV3.CHILD_SERIALIZERS.size).apply {
                    addElement("createTime", false)
                    addElement("taskId", false)
                    addElement("taskType", false)
                    addElement("timezone", false)
                    addElement("timeOffsetToUTCInMs", false)
                    addElement("dataType", false)
                    addElement("completionId", false)
                    addElement("data", false)
                    addElement("sampleRate", false)
                }

        override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor get() = descriptorImpl

        override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = super.typeParametersSerializers()

        /**
         * Index 8 uses the nullable Int serializer to match the Int? property. Index 7 reuses the
         * prebuilt list serializer, and that slot is non-null, so the !! holds.
         */
        override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(Long.serializer(), String.serializer(), String.serializer(), String.serializer(), Int.serializer(), String.serializer(), String.serializer(), RemoteStreamRecordV3.CHILD_SERIALIZERS[7]!!, Int.serializer().nullable)

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): RemoteStreamRecordV3 {
            val desc = descriptor
            val input = decoder.beginStructure(desc)
            val childSerializers = RemoteStreamRecordV3.CHILD_SERIALIZERS
            // Primitive slots start at zero and nullable slots at null. The missing-field check,
            // not these starting values, decides whether the record is complete.
            var createTime: Long = 0L
            var taskId: String? = null
            var taskType: String? = null
            var timezone: String? = null
            var timeOffsetToUTCInMs = 0
            var dataType: String? = null
            var completionId: String? = null
            var data: List<RemoteStreamData>? = null
            var sampleRate: Int? = null
            // Bit i marks element i as read; all nine bits together give 511, which is 0x1ff.
            var seen = 0
            // Sequential decoding reads the nine elements in fixed order and marks them all
            // present at once.
            if (input.decodeSequentially()) {
                createTime = input.decodeLongElement(desc, 0)
                taskId = input.decodeStringElement(desc, 1)
                taskType = input.decodeStringElement(desc, 2)
                timezone = input.decodeStringElement(desc, 3)
                timeOffsetToUTCInMs = input.decodeIntElement(desc, 4)
                dataType = input.decodeStringElement(desc, 5)
                completionId = input.decodeStringElement(desc, 6)
                // No earlier value exists on this path, so null is passed as the previous value.
                data = input.decodeSerializableElement(desc, 7, childSerializers[7] as kotlinx.serialization.KSerializer<List<RemoteStreamData>>, null)
                sampleRate = input.decodeNullableSerializableElement(desc, 8, Int.serializer(), null)
                seen = 511
            } else {
                var shouldContinue = true
                while (shouldContinue) {
                    // Loops until decodeElementIndex returns -1. Any index outside 0 to 8 throws
                    // UnknownFieldException.
                    when (val value = input.decodeElementIndex(desc)) {
                        -1 -> { shouldContinue = false }
                        0 -> { createTime = input.decodeLongElement(desc, 0); seen = seen or 0x1 }
                        1 -> { taskId = input.decodeStringElement(desc, 1); seen = seen or 0x2 }
                        2 -> { taskType = input.decodeStringElement(desc, 2); seen = seen or 0x4 }
                        3 -> { timezone = input.decodeStringElement(desc, 3); seen = seen or 0x8 }
                        4 -> { timeOffsetToUTCInMs = input.decodeIntElement(desc, 4); seen = seen or 0x10 }
                        5 -> { dataType = input.decodeStringElement(desc, 5); seen = seen or 0x20 }
                        6 -> { completionId = input.decodeStringElement(desc, 6); seen = seen or 0x40 }
                        // The list decoded so far is passed as the previous value. A repeated data
                        // element may then be merged with it by formats that support merging;
                        // otherwise it is replaced.
                        7 -> { data = input.decodeSerializableElement(desc, 7, childSerializers[7] as kotlinx.serialization.KSerializer<List<RemoteStreamData>>, data); seen = seen or 0x80 }
                        // The bit is set even when the decoded value is null, which is how an
                        // explicit null satisfies the required-element check.
                        8 -> { sampleRate = input.decodeNullableSerializableElement(desc, 8, Int.serializer(), sampleRate); seen = seen or 0x100 }
                        else -> throw kotlinx.serialization.UnknownFieldException(value)
                    }
                }
            }
            input.endStructure(desc)
            // Every property is required; report the missing ones.
            if (511 != (seen and 0x1ff)) {
                // Names each element whose bit is clear. For example, if only data is absent, seen
                // is 511 minus 0x80 = 383 and data is reported.
                throwMissingFieldException(seen, 511, desc)
            }
            // Every non-null property's bit is set at this point, so the !! assertions hold.
            // sampleRate is passed as is because null is a valid value for it.
            return RemoteStreamRecordV3(
                createTime,
                taskId!!,
                taskType!!,
                timezone!!,
                timeOffsetToUTCInMs,
                dataType!!,
                completionId!!,
                data!!,
                sampleRate
            )
        }

        /**
         * Wraps write_Self between beginStructure and endStructure, the same pairing deserialize
         * uses.
         */
        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: RemoteStreamRecordV3) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            RemoteStreamRecordV3.write_Self(value, output, desc)
            output.endStructure(desc)
        }
    }

}
