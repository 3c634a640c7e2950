/*
 * Keeps one list of sensor log data per realtime type and returns it cast to the element type the
 * caller asks for.
 */
package app.logdata

import app.model.RealtimeType
import app.model.SensorLogData

class LogDataCache {
    private val dataByType=  mutableMapOf<RealtimeType<*, *>, List<SensorLogData<*, *>>>()


    fun addEvents(data: List<SensorLogData<*, *>>) {
           // An empty list changes nothing; otherwise the first element's data keys the whole list
           // and replaces any earlier list stored under that key.
           if (!data.isEmpty()) {
            dataByType[data[0].data] = data
        }
    }

    fun <Type: RealtimeType<Type, Data>, Data: SensorLogData<Type, Data>> getEvents(type: Type): List<Data> {
        return getEventsForType(type)
    }

    fun <Type: RealtimeType<Type, Data>, Data: SensorLogData<Type, Data>> getEventsForType(type: Type): List<Data> {
        val events = dataByType.getOrElse(type) { emptyList() }
        // The cast is unchecked, so elements are not verified against Data here.
        return events as List<Data>
    }
}
