package com.garmin.health;

/**
 * Matcher registered for packages of the SCHEDULE notification type. The tree names no
 * schedule-specific matching, so it matches like {@link NotificationMatcher}.
 */
public class ScheduleMatcher extends NotificationMatcher {
}
