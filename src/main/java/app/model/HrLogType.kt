/*
 * Heart-rate log type at index 2, whose samples hold timestamp, beats per minute and lock status
 * and point back here.
 */
package app.model

object HrLogType : LogType<HrLogType, HrLogType.Data> {
    override fun getIndex() = 2

    data class Data(
        override val timestamp: Long,
        val beatsPerMinute: Int,
        val status: HeartRateLockStatus,
    ) : PhysioSample, TypedData<HrLogType, Data> {
        override val type = HrLogType
    }

    override fun toString() = "HRLogType"
}
