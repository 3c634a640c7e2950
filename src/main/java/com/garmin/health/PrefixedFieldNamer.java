package com.garmin.health;

import java.lang.reflect.Field;

import com.google.gson.FieldNamingStrategy;

public class PrefixedFieldNamer implements FieldNamingStrategy {
  // Drops a leading "m" member prefix, e.g. "mValue" becomes "value".
  @Override
  public String translateName(Field f) {
    String raw = f.getName();
    // Needs an uppercase second letter, so names such as "mode" or "m" stay unchanged.
    if (raw.startsWith("m") && raw.length() >= 2 && Character.isUpperCase(raw.charAt(1))) {
      return raw.substring(1, 2).toLowerCase() + raw.substring(2);
    }
    return raw;
  }
}
