/*
 * Declares named char constants for icon glyphs, so a glyph can be put into a String by name
 * instead of by raw number.
 */
package com.garmin.health;

public class IconGlyphs {

  /**
   * Glyphs 01 to 10 take ten consecutive values starting at 57472. From 11 on the values skip
   * numbers, so a constant cannot be computed from its index.
   */
  public static final char ICON_GLYPH_01 = 57472;
  public static final char ICON_GLYPH_02 = 57473;
  public static final char ICON_GLYPH_03 = 57474;
  public static final char ICON_GLYPH_04 = 57475;
  public static final char ICON_GLYPH_05 = 57476;
  public static final char ICON_GLYPH_06 = 57477;
  public static final char ICON_GLYPH_07 = 57478;
  public static final char ICON_GLYPH_08 = 57479;
  public static final char ICON_GLYPH_09 = 57480;
  public static final char ICON_GLYPH_10 = 57481;
  public static final char ICON_GLYPH_11 = 57486;
  public static final char ICON_GLYPH_12 = 57488;
  public static final char ICON_GLYPH_13 = 57491;
  public static final char ICON_GLYPH_14 = 57495;
  public static final char ICON_GLYPH_15 = 57499;
  public static final char ICON_GLYPH_16 = 57501;
  public static final char ICON_GLYPH_17 = 57502;
  public static final char ICON_GLYPH_18 = 57503;
  public static final char ICON_GLYPH_19 = 57514;
  public static final char ICON_GLYPH_20 = 57516;
  public static final char ICON_GLYPH_21 = 57525;
  public static final char ICON_GLYPH_22 = 57527;
  public static final char ICON_GLYPH_23 = 57528;
  public static final char ICON_GLYPH_24 = 57529;
  public static final char ICON_GLYPH_25 = 57530;
  public static final char ICON_GLYPH_26 = 57531;
}
