package cron

/**
 * A parsed five-field cron expression: for each unit the values it matches, in ascending order
 * ("*" gives the unit's whole range, "a-b" a range, "x/n" every n-th value, "," joins lists).
 */
class CronFields(val byUnit: Map<Unit, Field>) {

    enum class Unit(val range: IntRange) {
        Minute(0..59), Hour(0..23), DayOfMonth(1..31), Month(1..12), DayOfWeek(0..7)
    }

    class Field(val values: List<Int>)

    companion object {
        /** Throws IllegalArgumentException when [expression] is not a valid five-field cron. */
        fun parse(expression: String): CronFields {
            val parts = expression.trim().split(Regex("\\s+"))
            require(parts.size == Unit.entries.size) { "expected ${Unit.entries.size} fields, got ${parts.size}" }
            return CronFields(Unit.entries.zip(parts).associate { (unit, text) -> unit to Field(parseField(unit, text)) })
        }

        private fun parseField(unit: Unit, text: String): List<Int> =
            text.split(',').flatMap { item ->
                val (rangeText, stepText) = item.split('/', limit = 2).let { it[0] to it.getOrNull(1) }
                val step = stepText?.toIntOrNull() ?: if (stepText == null) 1 else 0
                require(step > 0) { "bad step in '$item'" }
                val range = when {
                    rangeText == "*" -> if (unit == Unit.DayOfWeek) 0..6 else unit.range
                    '-' in rangeText -> rangeText.split('-', limit = 2).let { (a, b) -> number(unit, a)..number(unit, b) }
                    else -> number(unit, rangeText).let { if (stepText != null) it..unit.range.last else it..it }
                }
                require(!range.isEmpty()) { "empty range '$item'" }
                range step step
            }.distinct().sorted()

        private fun number(unit: Unit, text: String): Int {
            val value = requireNotNull(text.toIntOrNull()) { "'$text' is not a number" }
            require(value in unit.range) { "$value is outside ${unit.name} ${unit.range}" }
            return value
        }
    }
}
