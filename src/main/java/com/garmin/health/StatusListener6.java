package com.garmin.health;

/**
 * Single-method interface, so a lambda can implement it.
 */
public interface StatusListener6 {
   void onChange(StatusChange change);
}
