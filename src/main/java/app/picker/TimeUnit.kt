/*
 * Marks a LocalTime as an hour or a minute. Each subclass forwards localTime and index to the base
 * class as time and position, and prints only as Hour or Minute.
 */
package app.picker

import java.time.LocalTime

sealed class TimeUnit(val time: LocalTime, val position: Int) {

    data class TimeHour(val localTime:

                        LocalTime, val index: Int) : TimeUnit(localTime, index) {
        override fun toString(): String = "Hour(localTime=$localTime, index=$index)"
    }
    data class TimeMinute(val localTime:
                         LocalTime, val index: Int): TimeUnit(localTime, index) {
        override fun toString(): String = "Minute(localTime=$localTime, index=$index)"
    }

}
