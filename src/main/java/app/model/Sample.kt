/*
 * Sealed sample model serialized with SampleNoDeserializeSerializer; its subtype flattens an
 * EnhancedBBILogType.Data into plain fields.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = SampleNoDeserializeSerializer::class)
sealed class Sample {
    abstract val timestampMs: Long

    @Serializable
    @SerialName("com.ralvilin.model.GarminDataV3.EnhancedBBI")
    class EnhancedBbiSample(
        @SerialName("t")
        override val timestampMs: Long,
        val bbi: Int?,
        val status: Int,
        val gapDuration: Int?
    ) : Sample() {
        /**
         * Stores status as its raw integer value, so the encoded output holds a number rather than
         * the status object.
         */
        constructor(data: EnhancedBBILogType.Data) : this(
            timestampMs = data.timestampMs,
            bbi = data.bbi,
            status = data.status.rawValue,
            gapDuration = data.gapDuration,
        )
    }
}
