/*
 * Declares an empty final class; it holds no state or behavior.
 */
package com.garmin.android.services;

public final class ServicesHolder {
}
