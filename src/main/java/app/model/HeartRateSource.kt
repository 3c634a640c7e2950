package app.model

/** Where a realtime heart rate comes from: none, a chest strap, or the wrist sensor (locked or not). */
enum class HeartRateSource { None, Strap, NoLock, Locked }
