/*
 * Converts raw setting strings, locales and enum constants into one another, and also scales one
 * integer; all methods are static and the private constructor stops the class from being created.
 * Each parse method matches its input exactly and case-sensitively against fixed names. Unknown
 * names give that enum's INVALID constant, except in parseHandedness, which falls back to RIGHT.
 * currentUnitSystem passes the default locale to unitSystemForLocale, and toUnitSystem turns that
 * result into a DistanceUnit, so the three chain from a locale to a distance unit.
 */
package com.garmin.health;

import java.util.Locale;

public final class EnumConverters {
  private EnumConverters() {

  }

  public static final long metersToScaledLong(int meters) {
    // meters * 10 is computed in int arithmetic before the float factor applies, so it wraps once
    // meters exceeds 214,748,364 in magnitude. The cast then truncates the float product, and
    // 304.8F is only close to 304.8, so the result can fall one short of meters * 3048: 5 gives
    // 50, times 304.8F is 15239.999..., returned as 15239.
    return (long) (meters * 10 * 304.8F);
  }

  /**
   * Maps a {@link UnitSystemLocale} to the corresponding {@link DistanceUnit}.
   * @param unitLocale The unit system of a locale.
   * @return {@link DistanceUnit#METRIC} for metric locales, otherwise {@link DistanceUnit#STATUTE}.
   */
  public static DistanceUnit toUnitSystem(UnitSystemLocale unitLocale) {
    // Switching on a null enum throws NullPointerException. The default branch maps any constant
    // other than METRIC to STATUTE, the same as IMPERIAL.
    switch (unitLocale) {
      case METRIC:
        return DistanceUnit.METRIC;

      case IMPERIAL:
        return DistanceUnit.STATUTE;
      default:
        return DistanceUnit.STATUTE;
    }
  }

  public static UnitSystemLocale currentUnitSystem() {
    // Reads the JVM default locale on every call, so the result follows any later change to that
    // default.
    return unitSystemForLocale(Locale.getDefault());
  }

  public static LightMode3 parseSetting(String s) {
    // Matching is exact, so "on" or " ON" yields INVALID. A null argument throws
    // NullPointerException, because a switch on a String dereferences it; the same holds for the
    // other parse methods except parseHandedness.
    switch (s) {
      case "ON":
        return LightMode3.ON;
      case "OFF":
        return LightMode3.OFF;
      case "AUTO_INTERACTION_ONLY":
        return LightMode3.AUTO_INTERACTION_ONLY;
      case "AUTO_INTERACTION_GESTURE":
        return LightMode3.AUTO_INTERACTION_GESTURE;
      case "DURING_ACTIVITY":
        return LightMode3.DURING_ACTIVITY;
    }
    return LightMode3.INVALID;
  }

  public enum UnitSystemLocale{
      IMPERIAL,
      METRIC;
  }

  public static UnitSystemLocale unitSystemForLocale(final Locale locale){
    // Only the region code is read and the language is ignored, so en_US gives IMPERIAL while
    // en_GB gives METRIC.
    final String countryCode = locale.getCountry().toUpperCase();

    switch(countryCode){
      case "US": // United States
      case "LR": // Liberia
      case "MM": // Myanmar
        return UnitSystemLocale.IMPERIAL;
      default:
        return UnitSystemLocale.METRIC;
    }

  }

  public static DateOrderSetting parseDateFormat(String dateFormat) {
    switch (dateFormat) {
      case "DAY_MONTH":
        return DateOrderSetting.DAY_MONTH;
      case "MONTH_DAY":
        return DateOrderSetting.MONTH_DAY;
      default:
        return DateOrderSetting.INVALID;
    }
  }

  public static Gender parseGender(String gender) {
    switch (gender) {
      case "MALE":
        return Gender.MALE;
      case "FEMALE":
        return Gender.FEMALE;
      default:
        return Gender.INVALID;
    }
  }

  public static SourceType parseAutoMode(String autoMode) {
    switch (autoMode) {
      case "AUTO":
        return SourceType.AUTO;
      case "USER_DEFINED":
        return SourceType.USER;
      default:
        return SourceType.INVALID;
    }
  }

  public static ChallengeGoalType parseGoalType(String goalType) {
    switch (goalType) {
      case "STEPS_GOAL":
        return ChallengeGoalType.STEPS;
      case "FLOORS_CLIMBED":
        return ChallengeGoalType.ASCENT;
      case "INTENSITY_MINUTES":
        return ChallengeGoalType.ACTIVE_MINUTES;
      default:
        return ChallengeGoalType.INVALID;
    }
  }

  public static UserProfileHandedness parseHandedness(String handedness) {
    UserProfileHandedness loc = null;

    // Null is caught before the switch, which would otherwise throw. Like any unrecognised name it
    // resolves to RIGHT, so this method only ever returns RIGHT or LEFT.
    if(handedness == null){
      return UserProfileHandedness.RIGHT;
    }

    switch(handedness) {
      case "RIGHT_HANDED":
      {
        loc = UserProfileHandedness.RIGHT;
        break;
      }
      case "LEFT_HANDED": {
        loc = UserProfileHandedness.LEFT;
        break;
      }
      default:
      {
        loc = UserProfileHandedness.RIGHT;
        break;
      }
    }

    return loc;
  }

  public static DisplayOrientation parseDisplayOrientation(String orientation) {
    switch(orientation) {
      case "LANDSCAPE":
        return DisplayOrientation.LANDSCAPE;
      case "LANDSCAPE_FLIPPED":
        return DisplayOrientation.LANDSCAPE_FLIPPED;
      case "PORTRAIT":
        return DisplayOrientation.PORTRAIT;
      case "PORTRAIT_FLIPPED":
        return DisplayOrientation.PORTRAIT_FLIPPED;
      default:
        return DisplayOrientation.INVALID;
    }
  }

  /**
   * Some input names differ from the constants they map to (ONCE_PER_DAY to ONCE_A_DAY, CUSTOM to
   * REMOTE), so these labels cannot be replaced by valueOf.
   */
  public static SyncFrequency2 parseSyncFrequency(String syncFrequency) {
    switch(syncFrequency) {
      case "FREQUENT":
        return SyncFrequency2.FREQUENT;
      case "ONCE_PER_DAY":
        return SyncFrequency2.ONCE_A_DAY;
      case "OCCASIONALLY":
        return SyncFrequency2.OCCASIONALLY;
      case "NEVER":
        return SyncFrequency2.NEVER;
      case "CUSTOM":
        return SyncFrequency2.REMOTE;
      default:
        return SyncFrequency2.INVALID;
    }
  }

  public static ClockFormatSetting parseClockFormat(String clockFormat) {
    switch(clockFormat) {
      case "TWENTY_FOUR_HOUR":
        return ClockFormatSetting.HOUR24;
      case "TWELVE_HOUR":
        return ClockFormatSetting.HOUR12;
      default:
        return ClockFormatSetting.INVALID;
    }
  }

  /**
   * Takes a unit system name and returns a {@link DistanceUnit} enum corresponding to that name.
   * @param units The unit system name to parse.
   * @return A {@link DistanceUnit} enum corresponding to the passed in unit system name or {@link DistanceUnit#INVALID} if the unit
   *     system name is unknown.
   */
  public static DistanceUnit parseUnitSystemName(String units) {
    switch (units) {
      case "STATUTE":
        return DistanceUnit.STATUTE;

      case "METRIC":
        return DistanceUnit.METRIC;
      default:
        return DistanceUnit.INVALID;
    }
  }

  /**
   * Takes a enum static variable string and returns a capitalized name separated by spaces
   * @param staticVariable the enum name
   * @return name separated by spaces as a string instance
   */
  public static String toReadableName(String staticVariable) {
    // Example: "AUTO_INTERACTION_ONLY" becomes "AUTO INTERACTION ONLY" and splits into three
    // words. Each word is lower-cased with its first letter raised, and the words rejoin as "Auto
    // Interaction Only". Runs of underscores or spaces collapse to one space, and a word that
    // starts with a digit stays all lower-case.
    StringBuilder sb = new StringBuilder(staticVariable.replace('_', ' '));
    String[] arr = sb.toString().split("\\s+");
    for (int i = 0; i < arr.length; i++) {
      char[] chArray = arr[i].toLowerCase().toCharArray();
      if (chArray.length > 0 && Character.isAlphabetic(chArray[0])) chArray[0] = Character.toUpperCase(chArray[0]);
      arr[i] = new String(chArray);
    }
    sb = new StringBuilder();
    for (int i = 0; i < arr.length; i++) {
      // A space goes after every word but the last, so the result has no trailing space.
      if (i < arr.length - 1) arr[i] = arr[i] + " ";
      sb.append(arr[i]);
    }
    return sb.toString();
  }
}
