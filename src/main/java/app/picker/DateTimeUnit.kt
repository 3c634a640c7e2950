/*
 * Wraps a LocalDateTime and an integer, tagged as year, month, day of month, hour or minute. Each
 * subclass passes its own localDateTime and index to the base class, so code that holds only a
 * DateTimeUnit reads the same values as dateTime and position. Because the class is sealed, a when
 * over these five subclasses can cover every case without an else branch.
 */
package app.picker

import java.time.LocalDateTime

sealed class DateTimeUnit(val dateTime: LocalDateTime, val position: Int) {

    data class DateTimeYear(val localDateTime:

                        LocalDateTime, val index: Int) : DateTimeUnit(localDateTime, index) {
        /**
         * The prefix is dropped when printing, so a year unit shows as Year(localDateTime=...,
         * index=...).
         */
        override fun toString(): String = "Year(localDateTime=$localDateTime, index=$index)"
    }
    data class DateTimeMonth(val localDateTime:
                         LocalDateTime, val index: Int): DateTimeUnit(localDateTime, index) {
        override fun toString(): String = "Month(localDateTime=$localDateTime, index=$index)"
    }
    data class DateTimeDayOfMonth(val localDateTime: LocalDateTime, val index: Int) : DateTimeUnit(localDateTime, index){
        override fun toString(): String = "DayOfMonth(localDateTime=$localDateTime, index=$index)"
    }
    data class DateTimeHour(val localDateTime:
                            LocalDateTime, val index: Int) : DateTimeUnit(localDateTime, index) {
        override fun toString(): String = "Hour(localDateTime=$localDateTime, index=$index)"
    }
    data class DateTimeMinute(val localDateTime:
                         LocalDateTime, val index: Int): DateTimeUnit(localDateTime, index) {
        override fun toString(): String = "Minute(localDateTime=$localDateTime, index=$index)"
    }

}
