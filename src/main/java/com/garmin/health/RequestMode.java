/*
 * Lists request modes, each with an int value. Values repeat (REQUEST and WELLNESS_PROCESSING are
 * both 1), so a value alone cannot identify a mode.
 */
package com.garmin.health;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RequestMode {
  REQUEST(1),
  WELLNESS(9),
  WELLNESS_PROCESSING(1),
  HSA_LOGGING(9),
  HSA_LOGGING_PROCESSING(1);

  private final int value;

  RequestMode(final int value) {
    this.value = value;
  }

  public final int getValue() {
    return this.value;
  }

  /**
   * Holds the constants in declaration order.
   */
  private static final EnumEntries<RequestMode> LOOKUP = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<RequestMode> getLookup() {
    return LOOKUP;
  }
}
