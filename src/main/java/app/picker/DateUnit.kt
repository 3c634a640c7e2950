/*
 * Follows the same pattern for a plain LocalDate: each subclass marks the date as year, month or
 * day of month and forwards localDate and index as date and position.
 */
package app.picker

import java.time.LocalDate

sealed class DateUnit(val date: LocalDate, val position: Int) {

    /**
     * Data class equality compares the subclass too, so a YearUnit never equals a MonthUnit with
     * the same fields.
     */
    data class YearUnit(val localDate:

                        LocalDate, val index: Int) : DateUnit(localDate, index) {
        override fun toString(): String = "Year(localDate=$localDate, index=$index)"
    }
    data class MonthUnit(val localDate:
                         LocalDate, val index: Int): DateUnit(localDate, index) {
        override fun toString(): String = "Month(localDate=$localDate, index=$index)"
    }

    data class DayOfMonthUnit(val localDate: LocalDate, val index: Int) : DateUnit(localDate, index){
        override fun toString(): String = "DayOfMonth(localDate=$localDate, index=$index)"
    }
}
