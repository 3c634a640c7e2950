/*
 * Declares an empty final class that holds no members.
 */
package com.garmin.health.licensing;

public final class LicenseHolder {
}
