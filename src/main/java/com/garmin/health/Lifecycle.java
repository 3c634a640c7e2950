/*
 * Two-method contract for objects that can be started and stopped.
 */
package com.garmin.health;

public interface Lifecycle {

    void start();

    void stop();
}
