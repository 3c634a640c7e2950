/*
 * Lists the flavor profiles a type can be tagged with; itself tagged CORE.
 */
package com.garmin.health.utilities;

@HealthApi(FlavorProfile.CORE)
public enum FlavorProfile {
  STREAMING,
  SYNCING,
  QUALCOMM,
  CORE;
}
