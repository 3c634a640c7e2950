package app.dto

import cron.CronFields

/**
 * A reminder's cron expression (five fields: minute, hour, day of month, month, day of week).
 * The constructor checks it and throws IllegalArgumentException when it does not parse.
 */
class CronInfo(val expression: String) {
    private val parsed: CronFields = CronFields.parse(expression)

    fun fields(): CronFields = parsed

    override fun equals(other: Any?): Boolean = other is CronInfo && other.expression == expression
    override fun hashCode(): Int = expression.hashCode()
    override fun toString(): String = expression
}

typealias CronExpression = CronInfo
typealias CronDto = CronInfo
