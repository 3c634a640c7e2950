package com.garmin.health.service;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class ServiceFlags {
}
