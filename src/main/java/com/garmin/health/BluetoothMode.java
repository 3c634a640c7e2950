/*
 * Enumerates two Bluetooth modes, each pairing a text label with an integer code; LOOKUP exposes
 * all constants as a Kotlin EnumEntries list.
 */
package com.garmin.health;

public enum BluetoothMode {

  LOW_ENERGY("low-energy", 1),

  CLASSIC("classic", 2);

  /**
   * Built once from values(), in declaration order.
   */
  private static final kotlin.enums.EnumEntries<BluetoothMode> LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());

  private final int code;

  @Annotations.NonNull
  private final String label;

  BluetoothMode(String a_label, int a_code) {
    label = a_label;
    code = a_code;
  }

  @Annotations.NonNull
  public static kotlin.enums.EnumEntries<BluetoothMode> getLookup() {
    return LOOKUP;
  }

  public final int getCode() {
    return code;
  }

  @Annotations.NonNull
  public final String getLabel() {
    return label;
  }
}
