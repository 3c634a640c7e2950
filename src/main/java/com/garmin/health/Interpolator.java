package com.garmin.health;

import java.util.List;

public interface Interpolator<T> {
  /**
   * Both the sample list and the result may be null.
   */
  @nullability.Nullable
  List<T> interpolateList(
          @nullability.Nullable List<? extends T> samples,
          int samplingRate,
          double startIndex);
}
