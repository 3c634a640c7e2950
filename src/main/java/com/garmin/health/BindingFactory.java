package com.garmin.health;

/**
 * Supplies a value.
 * @param <T> type of value.
 */
public interface BindingFactory<T> {

  /**
   * Returns the value.
   * @return value.
   */
  T get();

}
