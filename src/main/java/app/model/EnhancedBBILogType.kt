/*
 * Singleton log type whose Data holds one beat-to-beat interval reading, with an optional gap
 * duration and a confidence status.
 */
package app.model

object EnhancedBBILogType : LogType<EnhancedBBILogType, EnhancedBBILogType.Data> {
    data class Data(
        val timestampMs: Long,    // Millisecond timestamp
        val bbi: Int?,
        val gapDuration: Int?,
        val status: BbiConfidence          // Confidence level in the data
    ) : TypedData<EnhancedBBILogType, Data>, TimestampedSample {
        override val type = EnhancedBBILogType
        /**
         * Exposes timestampMs through the shared TimestampedSample contract.
         */
        override val timestamp get() = timestampMs
    }

    override fun getIndex() = 1
    override fun toString(): String = "EnhancedBBILogType"
}
