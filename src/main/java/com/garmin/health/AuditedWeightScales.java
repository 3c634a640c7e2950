/*
 * Pairs a CacheProvider, which it returns as its SourceProvider source, with a list of
 * WeightScaleData.
 */
package com.garmin.health;

import com.garmin.health.sync.WeightScaleData;

import java.util.List;

public class AuditedWeightScales implements SourceProvider {
  private final CacheProvider auditor;
  private final List<WeightScaleData> weightScales;

  public AuditedWeightScales(CacheProvider auditor, List<WeightScaleData> biometricData) {
    this.auditor = auditor;
    // Stores the caller's list itself rather than a copy, so later changes to that list show
    // through getWeightScaleData.
    this.weightScales = biometricData;
  }

  @Override
  public CacheProvider getSource() {
    return auditor;
  }

  public List<WeightScaleData> getWeightScaleData() {
    return weightScales;
  }
}
