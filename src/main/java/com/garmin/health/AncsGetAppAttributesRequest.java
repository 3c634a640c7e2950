/*
 * Holds an ANCS Get App Attributes command, either built from an identifier and an attribute list
 * or parsed from raw bytes. The layout is one command-id byte, then the zero-terminated app
 * identifier, then one id byte per attribute. Parsing rejects a wrong command id, an empty
 * identifier or an empty attribute list. toBytes writes the same layout into a buffer sized by
 * getSize, and execute only logs the contents.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AncsGetAppAttributesRequest extends BaseCommand {
  @NonNull
  public final String appIdentifier;
  @NonNull
  public final List<AppAttribute> attributes;

  public AncsGetAppAttributesRequest(@NonNull String appIdentifier,
      @NonNull List<AppAttribute> attributes) {
    super(AncsMessage.CommandId.GET_APP_ATTRIBUTES);
    this.appIdentifier = appIdentifier;
    // The unmodifiable view wraps the caller's list, so later changes to that list still show
    // through.
    this.attributes = Collections.unmodifiableList(attributes);
  }

  public AncsGetAppAttributesRequest(@NonNull byte[] data)
      throws AncsCommandParseException, InvalidAncsParameterException, InvalidCommandException {
    super(AncsMessage.CommandId.GET_APP_ATTRIBUTES);
    if (AncsMessage.readByte(data, 0) != AncsMessage.CommandId.GET_APP_ATTRIBUTES.id) {
      throw new InvalidCommandException(AncsMessage.readByte(data, 0));
    }
    try {
      // The identifier starts right after the command byte.
      appIdentifier = AncsMessage.readString(data, 1);
    } catch (Exception e) {
      throw new AncsCommandParseException("Failed to parse application identifier", e);
    }
    if (appIdentifier.isEmpty()) {
      throw new InvalidAncsParameterException("Application identifier is empty");
    }

    try {
      // The attributes are parsed in a second pass over the same bytes, so they do not depend on
      // the string read above.
      attributes = Collections.unmodifiableList(parseAttributes(data));
    } catch (Exception e) {
      throw new AncsCommandParseException("Failed to parse attributes", e);
    }
    if (attributes.isEmpty()) {
      throw new InvalidAncsParameterException("No attributes specified");
    }
  }
  @NonNull
  private static List<AppAttribute> parseAttributes(@NonNull byte[] data) {
    int offset = 1; // Skip commandId
    // Skip app identifier
    while (offset < data.length) {
      if (AncsMessage.readByte(data, offset++) == 0) {
        break;
      }
    }
    List<AppAttribute> result = new ArrayList<>();
    // Each attribute is a single id byte
    while (offset < data.length) {
      AncsMessage.AppAttributeId appAttributeId = AncsMessage.AppAttributeId.fromId(AncsMessage.readByte(data, offset++));
      switch (appAttributeId) {
        case DISPLAY_NAME:
          break;
      }
      AppAttribute attribute = new AppAttribute(appAttributeId);
      result.add(attribute);
    }

    return result;
  }


  @Override
  @NonNull
  public byte[] toBytes() {
    // The offsets written below must add up to exactly getSize().
    byte[] result = new byte[getSize()];
    int offset = 0;
    AncsMessage.writeByte(result, offset, commandId.id);
    offset++;
    offset += AncsMessage.writeString(result, offset, appIdentifier);
    for (AppAttribute attribute : attributes) {
      AncsMessage.writeByte(result, offset, attribute.appAttributeId.id);
      offset++;
    }
    return result;
  }

  @Override
  public int getSize() {
    int size = 0;
    size += 1; // commandValue
    // For example, "com.x" gives 5 bytes plus 1 terminator, so 6.
    size += appIdentifier.getBytes().length + 1; // app identifier and its terminating zero
    size += attributes.size(); // AppAttributeId each
    return size;
  }

  @Override
  public void execute() {
    StringBuilder text = new StringBuilder();
    text.append("ANCSGetAppAttributesRequest\n");
    text.append("    AppIdentifier: ").append(appIdentifier).append('\n');
    if (SmartNotificationsConfig.getInstance().isVerboseLoggingEnabled()) {
      text.append("    Attributes >>>\n");
      for (AppAttribute attribute : attributes) {
        text.append("        ID: ").append(attribute.appAttributeId).append('\n');
        text.append("        MaxLength: ").append(attribute.maxLength).append('\n');
      }
    }
    AppLog.logDebug(text.toString());
  }

  private static final int INITIAL_INDEX = 1;
}
