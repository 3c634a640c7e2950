package app.dto

import zu.h1_2
import zu.q2_2
import zu.v0_2
import zu.y1_2

/**
 * Element indices 0 to 8 follow constructor order. write_Self, the reader's when branches, d() and
 * the descriptor's k() calls all use that same order, so reordering one means reordering all.
 */
@vu.u_2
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

    companion object {
        // Only the list property needs a prebuilt serializer.
        @JvmField
        val CHILD_SERIALIZERS: Array<vu.i_2<*>?> =
            arrayOf(null, null, null, null, null, null, null, zu.f_2(RemoteStreamDataSerializer), null)

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun write_Self(
            self: RemoteStreamRecordV3,
            output: yu.e_2,
            serialDesc: xu.f_2
        ) {
            val childSerializers = CHILD_SERIALIZERS
            output.f(serialDesc, 0, self.createTime)
            output.z(serialDesc, 1, self.taskId)
            output.z(serialDesc, 2, self.taskType)
            output.z(serialDesc, 3, self.timezone)
            output.h(serialDesc, 4, self.timeOffsetToUTCInMs)
            output.z(serialDesc, 5, self.dataType)
            output.z(serialDesc, 6, self.completionId)
            output.C(serialDesc, 7, childSerializers[7] as vu.i_2<List<RemoteStreamData>>, self.data)
            // sampleRate may be null, but it still has its own required bit (0x100) on read, so
            // its key must be present.
            output.A(serialDesc, 8, v0_2.a, self.sampleRate)
        }

        fun serializer(): vu.i_2<RemoteStreamRecordV3> = RemoteStreamRecordV3Serializer

    }

    object RemoteStreamRecordV3Serializer: zu.m0_2<RemoteStreamRecordV3> {
        val descriptor: zu.z1_2 =
                zu.z1_2("com.ralvilin.dto.RemoteStreamRecordV3", this, RemoteStreamRecordV3.CHILD_SERIALIZERS.size).apply {
                    k("createTime", false)
                    k("taskId", false)
                    k("taskType", false)
                    k("timezone", false)
                    k("timeOffsetToUTCInMs", false)
                    k("dataType", false)
                    k("completionId", false)
                    k("data", false)
                    k("sampleRate", false)
                }

        override fun a(): xu.f_2 = descriptor

        override fun b(): Array<vu.i_2<*>> = super.b()

        /**
         * Entries follow indices 0 to 8. Slot 7 reuses the prebuilt list serializer, and the !!
         * depends on that slot staying non-null.
         */
        override fun d(): Array<vu.i_2<*>> = arrayOf(h1_2.a, q2_2.a, q2_2.a, q2_2.a, v0_2.a, q2_2.a, q2_2.a, RemoteStreamRecordV3.CHILD_SERIALIZERS[7]!!, wu.a_2.v(v0_2.a))

        @Suppress("UNCHECKED_CAST")
        override fun c(decoder: yu.f_2): RemoteStreamRecordV3 {
            val desc = descriptor
            val input = decoder.b(desc)
            val childSerializers = RemoteStreamRecordV3.CHILD_SERIALIZERS
            var createTime: Long = 0L
            var taskId: String? = null
            var taskType: String? = null
            var timezone: String? = null
            var timeOffsetToUTCInMs = 0
            var dataType: String? = null
            var completionId: String? = null
            var data: List<RemoteStreamData>? = null
            var sampleRate: Int? = null
            // Element n sets bit n, so all nine give 511 (0x1ff). For example, a missing timezone
            // leaves 503, which fails the check below.
            var seen = 0
            if (input.l()) {
                createTime = input.D(desc, 0)
                taskId = input.g(desc, 1)
                taskType = input.g(desc, 2)
                timezone = input.g(desc, 3)
                timeOffsetToUTCInMs = input.u(desc, 4)
                dataType = input.g(desc, 5)
                completionId = input.g(desc, 6)
                data = input.E(desc, 7, childSerializers[7] as vu.i_2<List<RemoteStreamData>>, null)
                sampleRate = input.w(desc, 8, v0_2.a, null)
                // This branch reads every element in index order, so all nine bits count as
                // present.
                seen = 511
            } else {
                var shouldContinue = true
                while (shouldContinue) {
                    // -1 ends the loop, and any index outside 0 to 8 throws with that index. A
                    // repeated index overwrites the earlier value, and for 7 and 8 the earlier
                    // value is passed into the read.
                    when (val value = input.m(desc)) {
                        -1 -> { shouldContinue = false }
                        0 -> { createTime = input.D(desc, 0); seen = seen or 0x1 }
                        1 -> { taskId = input.g(desc, 1); seen = seen or 0x2 }
                        2 -> { taskType = input.g(desc, 2); seen = seen or 0x4 }
                        3 -> { timezone = input.g(desc, 3); seen = seen or 0x8 }
                        4 -> { timeOffsetToUTCInMs = input.u(desc, 4); seen = seen or 0x10 }
                        5 -> { dataType = input.g(desc, 5); seen = seen or 0x20 }
                        6 -> { completionId = input.g(desc, 6); seen = seen or 0x40 }
                        7 -> { data = input.E(desc, 7, childSerializers[7] as vu.i_2<List<RemoteStreamData>>, data); seen = seen or 0x80 }
                        8 -> { sampleRate = input.w(desc, 8, v0_2.a, sampleRate); seen = seen or 0x100 }
                        else -> throw vu.e0_2(value)
                    }
                }
            }
            input.c(desc)
            // Every property is required; report the missing ones.
            if (511 != (seen and 0x1ff)) {
                y1_2.b(seen, 511, desc)
            }
            // createTime and timeOffsetToUTCInMs default to 0, so only the bitmask flags them as
            // missing. The strings and data also get a !! check.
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

        override fun e(encoder: yu.h_2, value: RemoteStreamRecordV3) {
            val desc = descriptor
            val output = encoder.b(desc)
            RemoteStreamRecordV3.write_Self(value, output, desc)
            output.c(desc)
        }
    }

}
