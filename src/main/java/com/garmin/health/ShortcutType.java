/*
 * Ties shortcut kinds to codes 0 to 2 and INVALID to 255, and looks codes up by scanning values().
 */
package com.garmin.health;

public enum ShortcutType {

  CONTROLS_MENU((short) 0),
  WIDGET((short) 1),
  HOTKEY((short) 2),

  INVALID((short) 255);

  protected short code;

  public static ShortcutType fromCode(Short code) {
    for (ShortcutType value : ShortcutType.values()) {
      if (code == value.code) {
        return value;
      }
    }

    // Codes with no constant, such as 3, resolve here.
    return ShortcutType.INVALID;
  }

  public static String nameOf(ShortcutType value) {
    return value.name();
  }

  ShortcutType(short code) {

    this.code = code;
  }

  public short getCode() {
    return code;
  }
}
