package com.garmin.health;

/**
 * Supplies a value.
 * @param <T> type of value.
 */
public interface Supplier2<T> {

  /**
   * Returns the value.
   * @return value.
   */
  T get();

}
