package com.garmin.health;

/**
 * This is dummy class.
 */
public final class EmptyMarkerA
{
}
