package com.garmin.health;

/**
 * One abstract method, so this can be supplied as a lambda.
 */
public interface DataListener4 {
   void onData(DataUpdate update);
}
