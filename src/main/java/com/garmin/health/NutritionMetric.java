/*
 * Pairs each nutrition metric with a short code; fromCode(1) returns ENERGY_EXPENDITURE, and any
 * code other than 0 or 1 yields INVALID, whose own code is 255.
 */
package com.garmin.health;

/**
 * Enum for defining which metric is used for nutrition.
 */
public enum NutritionMetric {
  CARB_INTAKE((short) 0),
  ENERGY_EXPENDITURE((short) 1),
  INVALID((short) 255);

  protected short code;

  public static NutritionMetric fromCode(Short code) {
    for (NutritionMetric item : NutritionMetric.values()) {
      if (code == item.code) {
        return item;
      }
    }
    return INVALID;
  }

  public static String toName(NutritionMetric item) {
    return item.name();
  }

  NutritionMetric(short code) {
    this.code = code;
  }

  public short getCode() {
    return this.code;
  }
}
