/*
 * A final, memberless class: it holds no state and allows no subclasses.
 */
package com.garmin.health;

public final class EmptyMarker {
}
