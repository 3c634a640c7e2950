/*
 * Declares EmptyTypeY as a final class with no declared members, so nothing can extend it.
 */
package com.garmin.android.gncs;

public final class EmptyTypeY { }
