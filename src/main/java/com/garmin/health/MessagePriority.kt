package com.garmin.health

/**
 * Priority of file transfers.
 *
 * Higher priorities rank above lower priorities.
 *
 * @property interruptible True if this transfer can be interrupted by others.
 */
enum class MessagePriority(
    private val interruptible: Boolean = true
) {
    /** Highest priority. */
    IMMEDIATE_MESSAGE,

    /** Highest user initiated priority. */
    USER_INITIATED_HIGHEST,

    /** User initiated preferred events. */
    USER_INITIATED_PREFERRED,

    /** User initiated general events. */
    USER_INITIATED_GENERAL,

    /** Preferred automatic transfers. */
    AUTOMATIC_PREFERRED,

    /** Standard automatic transfers. */
    AUTOMATIC_STANDARD,

    /** Allowed automatic transfers. */
    AUTOMATIC_ALLOWED(interruptible = false),

    /** Silent utility transfer. */
    UTILITY_SILENT(interruptible = false);

    /**
     * Negated ordinal, so declaration order sets priority: IMMEDIATE_MESSAGE is 0 and
     * UTILITY_SILENT is -7. Reordering the constants changes their ranking.
     */
    val rank: Int
        get() = -ordinal

    /**
     * Delays fall as priority falls, from 44 down to 14.
     */
    val retryDelay: Int get() = when (this) {
        IMMEDIATE_MESSAGE -> 44
        USER_INITIATED_HIGHEST, USER_INITIATED_PREFERRED -> 37
        USER_INITIATED_GENERAL -> 34
        AUTOMATIC_PREFERRED, AUTOMATIC_STANDARD -> 24
        AUTOMATIC_ALLOWED -> 21
        UTILITY_SILENT -> 14
    }

    /**
     * Only AUTOMATIC_ALLOWED and UTILITY_SILENT are false. All the others use the default of true.
     */
    val isInterruptible get() = interruptible

    companion object {
        private const val DEFAULT_FLAG = 1
        private const val STANDARD_FLAG = 4
        private const val HIGH_FLAG = 7
    }
}
