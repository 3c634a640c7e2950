package app.tasks2

import ru.a0_2

/**
 * The only field, timezone, may be null, so callers must handle its absence.
 */
public data class GetTimeZoneByQueryStartTime(
    val timezone: a0_2?,
)
