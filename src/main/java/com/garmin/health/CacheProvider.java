/*
 * Declares a source of a cache directory together with a flag saying whether caching is on.
 */
package com.garmin.health;

import java.io.File;
import java.util.concurrent.Callable;

public interface CacheProvider {

  boolean isEnabled();

  Callable<File> getCacheDir();
}
