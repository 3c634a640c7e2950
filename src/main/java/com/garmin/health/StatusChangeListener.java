/*
 * Listener whose onChange receives a StatusChange, an interface declaring no members.
 */
package com.garmin.health;

public interface StatusChangeListener {
   void onChange(StatusChange change);
}
