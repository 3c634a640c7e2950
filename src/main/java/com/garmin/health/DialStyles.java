package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Dial style types
 */
public class DialStyles {

  /**
   * Digital dial style
   */
  public static final short DIGITAL = 0;

  /**
   * Curve dial style
   */
  public static final short CURVE = 1;

  /**
   * Circle dial style
   */
  public static final short CIRCLE = 2;

  /**
   * Rainbow dial style
   */
  public static final short RAINBOW = 3;

  /**
   * An extra large circular style
   */
  public static final short XL_CIRCLE = 4;

  /**
   * Default dial style
   */
  public static final short DEFAULT = FitProtocolConstants.ENUM_INVALID;


  /**
   * Map of dial style names
   *
   * @hide
   */
  private static final Map<Short, String> names = new HashMap<Short, String>() {{
    // nameOf and fromName only know the styles put here. A new style needs an entry here to
    // round-trip by name.
    put(DIGITAL, "DIGITAL");
    put(CURVE, "CURVE");
    put(CIRCLE, "CIRCLE");
    put(RAINBOW, "RAINBOW");
    put(XL_CIRCLE, "XL_CIRCLE");
  }};

  /**
   * Returns the string representing the given dial style
   *
   * @param styleId The dial style
   *
   * @return Returns The string representing the given dial style
   *
   * @hide
   */
  public static String nameOf(Short styleId) {
    // Unknown styles, including null, give an empty string rather than null.
    return names.containsKey(styleId) ? names.get(styleId) : "";
  }

  /**
   * Returns the dial style type from given string
   *
   * @param styleName The string representing the given dial style
   *
   * @return Returns the dial style type from given string
   *
   * @hide
   */
  public static Short fromName(String styleName) {

    // Linear scan of the names. A null or unmatched name falls through to DEFAULT.
    for (Map.Entry<Short, String> entry : names.entrySet()) {
      if (entry.getValue().equals(styleName)) {
        return entry.getKey();
      }
    }

    return DEFAULT;

  }

}
