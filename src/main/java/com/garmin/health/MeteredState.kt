package com.garmin.health

/**
 * Whether a connected network charges by usage. rankOffset is added to a connectivity state's rank,
 * so an unmetered network is preferred over a metered one of the same kind; it stays below 100 so
 * it never lifts a state above the next kind.
 */
enum class MeteredState(val rankOffset: Double) {
    METERED(0.0),
    NOT_METERED(10.0),
}
