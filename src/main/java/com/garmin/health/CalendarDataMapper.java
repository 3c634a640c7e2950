package com.garmin.health;

/**
 * Data mapper registered for the calendar app. The tree names no calendar-specific mapping, so it
 * maps like {@link ConfigurableDataMapper}.
 */
public class CalendarDataMapper extends ConfigurableDataMapper {
}
