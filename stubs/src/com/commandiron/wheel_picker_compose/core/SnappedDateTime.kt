// Part of the WheelPickerCompose stand-in (see WheelDateTimePicker.kt): the value a wheel settled on.
package com.commandiron.wheel_picker_compose.core

import java.time.LocalDateTime

data class SnappedDateTime(
    val snappedLocalDateTime: LocalDateTime,
    val snappedIndex: Int,
)
