/*
 * Turns a nullable list of samples, a sampling rate and a starting index into a nullable list of
 * the same element type.
 */
package com.garmin.health;

import java.util.List;

public interface Interpolator<T> {
  @org.jetbrains.annotations.Nullable
  List<T> interpolateList(
          @org.jetbrains.annotations.Nullable List<? extends T> samples,
          int samplingRate,
          double startIndex);
}
