/*
 * Marker subtype that declares no members of its own.
 */
package com.garmin.health;

public interface SyncMarker extends Marker {
}
