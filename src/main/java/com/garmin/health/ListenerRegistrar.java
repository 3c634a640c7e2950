/*
 * Callback contract whose single method receives each ChangeEvent passed to it.
 */
package com.garmin.health;

public interface ListenerRegistrar {
    void onChange(ChangeEvent changeEvent);
}
