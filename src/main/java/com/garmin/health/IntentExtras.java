package com.garmin.health;

/**
 * Holds constant key names only; the private constructor allows only the single INSTANCE.
 */
public final class IntentExtras {
  @nx.l_2
  public static final IntentExtras INSTANCE;
  @nx.l_2
  public static final String TEXT = "text";
  @nx.l_2
  public static final String URI = "uri";
  @nx.l_2
  public static final String TYPE = "type";
  @nx.l_2
  public static final String SENDER = "sender";
  @nx.l_2
  public static final String SENDER_PERSON = "sender_person";

  private IntentExtras() {
  }

  static {
    IntentExtras instance = new IntentExtras();
    INSTANCE = instance;
  }
}
