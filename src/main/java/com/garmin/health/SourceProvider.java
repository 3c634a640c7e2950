package com.garmin.health;

/**
 * Interface for getting a {@link CacheProvider}.
 */
public interface SourceProvider {

  CacheProvider getSource();
}
