package com.garmin.health

/**
 * Negative arguments fall back to the defaults instead of being clamped; zero is kept, which is
 * how NONE disables retries.
 */
class RetryPolicy(retries: Int, timeoutMs: Long) {
    companion object {
        private const val DEFAULT_RETRIES = 2
        private const val DEFAULT_TIMEOUT_MS = 5000L

        /**
         * Default retry policy which will retry up to [DEFAULT_RETRIES] times on failure, with a timeout of [DEFAULT_TIMEOUT_MS].
         */
        val DEFAULT = RetryPolicy(DEFAULT_RETRIES, DEFAULT_TIMEOUT_MS)

        /**
         * Retry policy that only allows the call to execute a single time
         */
        val NONE = RetryPolicy(0, 0)
    }

    /**
     * Maximum number of times an operation should be retried if still needed. Valid values are 0 to 2147483647.
     */
    val retries: Int = if (retries < 0) DEFAULT_RETRIES else retries

    /**
     * Time, in milliseconds, to wait for the response before timing out.
     */
    val timeoutMs: Long = if (timeoutMs < 0) DEFAULT_TIMEOUT_MS else timeoutMs
}
