/*
 * Stores one list of typed log data per log type, keyed by its first element's type, and reads it
 * back with only one entry kept per timestamp.
 */
package app.logdata

import app.model.LogType
import app.model.PhysioSample
import app.model.TimestampedSample
import app.model.TypedData

class LogDataList() {
    private val dataByType = mutableMapOf<LogType<*,*>, List<TypedData<*,*>>>()

    fun addEvents(data: List<TypedData<*,*>>) {
        // An empty list is ignored, so any earlier list stored for that type stays.
        if (!data.isEmpty()) {
            dataByType[data[0].type] = data
        }
    }

    fun <Type: LogType<Type, Data>, Data: TypedData<Type, Data>> getEvents(type: Type): List<Data> {
        return getData(type)
    }

    // Keeps one entry per timestamp; entries without a timestamp are skipped.
    fun <Type: LogType<Type, Data>, Data: TypedData<Type, Data>> getData(type: Type): List<Data> {
        val events = dataByType.getOrElse(type) { emptyList() }
        if (events.isEmpty()) {
            return emptyList()
        }
        // This map keeps insertion order and a repeated timestamp overwrites in place; for
        // example, timestamps 5, 3, 5 give the third entry, then the second, so the result is not
        // sorted by time.
        val sorted = mutableMapOf<Long, Data>()

        for (d in events as List<Data>) {
            val time = when (d) {
                is TimestampedSample -> d.timestamp
                is PhysioSample -> d.timestamp
                else -> continue
            }
            sorted[time] = d
        }
        return sorted.values.toList()
    }
}
