package app.model

/** Why a realtime reading is invalid; None for a valid one. */
enum class HeartRateFields { None, Unknown }
