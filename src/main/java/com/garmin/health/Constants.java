package com.garmin.health;

/**
 * Has no members. Being final, it cannot be subclassed.
 */
public final class Constants {}
