package com.garmin.health;

/**
 * Supported prompt types
 */
public enum PromptType {

  /** The user is prompted with a selection of choices and select 1 */
  SELECT_ONE((short) 0),

  /** The user is prompted with a selection of choices and select multiple */
  SELECT_MULTIPLE((short) 1),

  /** The user is prompted to input a number */
  NUMBER((short) 2),

  /** The user is prompted to input a string */
  STRING((short) 3),

  /** Bar graph page */
  BAR_GRAPH((short) 4),

  /** Text page */
  TEXT_PAGE((short) 5),

  /** Default Invalid value */
  INVALID((short) 0xFF);

  /**
   * Values run from 0 to 5 and match the ordinal. INVALID is 255 (0xFF) rather than its ordinal 6.
   */
  protected short value;

  PromptType(short value) {
    this.value = value;
  }

  /**
   * Returns the PromptType of the corresponding short, or Invalid if not found
   *
   * @param value Value to convert to PromptType type
   *
   * @return Returns the corresponding PromptType type
   */
  public static PromptType fromValue(Short value) {
    for (PromptType promptType : PromptType.values()) {
      // value is unboxed for the comparison, so a null argument throws NullPointerException rather
      // than returning INVALID.
      if (value == promptType.value) {
        return promptType;
      }
    }
    // Unmatched values, such as 6, return INVALID.
    return INVALID;
  }

  /**
   * Returns the name of PromptType
   *
   * @param promptType Prompt Type
   *
   * @return Returns the name of PromptType
   */
  public static String nameOf(PromptType promptType) {
    return promptType.name();
  }

  /**
   * Returns the underlying value of a PromptType
   *
   * @return Returns the underlying value of a PromptType
   */
  public short getValue() {
    return value;
  }
}
