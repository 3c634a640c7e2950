/*
 * Declares an empty final class that holds no constants or methods.
 */
package com.garmin.health;

public final class ReservedConstants {}
