/*
 * Models a notification-attributes request that is either built from an id and an attribute list
 * or parsed from received bytes. hasMaxLength is the one place that decides which attributes carry
 * a length field, and the parser, getSize and toBytes all rely on it. toBytes allocates exactly
 * getSize() bytes and fills them in the same order that parseAttributes reads them. execute sends
 * nothing and only writes the request to the debug log.
 */
package com.garmin.health;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ANCS Get Notification Attributes command. The wire layout is a command id byte, a 4-byte
 * notification id, then per attribute an id byte; TITLE, SUBTITLE, MESSAGE and PHONE_NUMBER are
 * followed by a 2-byte maximum length, and ACTIONS by a 2-byte maximum title length, a 1-byte
 * maximum action count and a 1-byte action flags field.
 */
public class NotificationAttributesRequest extends BaseCommand {
  public final long notificationId;
  @NonNull
  public final List<NotificationAttribute> attributes;

  public NotificationAttributesRequest(long notificationId, @NonNull List<NotificationAttribute> attributes) {
    super(AncsMessage.CommandId.GET_NOTIFICATION_ATTRIBUTES);
    this.notificationId = notificationId;
    // Wraps the caller's list in a read-only view without copying it, so later changes the caller
    // makes to that list still show through attributes.
    this.attributes = Collections.unmodifiableList(attributes);
  }

  public NotificationAttributesRequest(@NonNull byte[] data)
      throws AncsCommandParseException, InvalidAncsParameterException, InvalidCommandException {
    super(AncsMessage.CommandId.GET_NOTIFICATION_ATTRIBUTES);
    // The first byte must equal the GET_NOTIFICATION_ATTRIBUTES id, and any other command id is
    // rejected before the notification id is read. This read sits outside the try blocks, so its
    // failures are not wrapped in AncsCommandParseException.
    if (AncsMessage.readByte(data, 0) != AncsMessage.CommandId.GET_NOTIFICATION_ATTRIBUTES.id) {
      throw new InvalidCommandException(AncsMessage.readByte(data, 0));
    }
    try {
      notificationId = AncsMessage.readInt(data, 1);
    } catch (Exception e) {
      throw new AncsCommandParseException("Failed to parse notification ID", e);
    }
    try {
      attributes = Collections.unmodifiableList(parseAttributes(data));
    } catch (Exception e) {
      throw new AncsCommandParseException("Failed to parse attributes", e);
    }
    // A message holding only the 5-byte header parses to no attributes and is rejected here.
    if (attributes.isEmpty()) {
      throw new InvalidAncsParameterException("No attributes specified");
    }
  }

  @NonNull
  private static List<NotificationAttribute> parseAttributes(@NonNull byte[] data) {
    int offset = 5; // Skip command id and notification id
    List<NotificationAttribute> result = new ArrayList<>();
    // Each pass consumes one attribute: a TITLE entry takes 3 bytes, an ACTIONS entry 5, and an id
    // outside the hasMaxLength list 1. If the last entry is cut short, a read runs past the end,
    // and the constructor reports that as AncsCommandParseException.
    while (offset < data.length) {
      AncsMessage.NotificationAttributeId attributeId = AncsMessage.NotificationAttributeId.fromId(AncsMessage.readByte(data, offset++));
      int maxLength = 0;
      int maxActions = 0;
      int actionFlags = 0;
      if (hasMaxLength(attributeId)) {
        maxLength = AncsMessage.readShort(data, offset) & 0xffff;
        offset += 2;
      }
      if (attributeId == AncsMessage.NotificationAttributeId.ACTIONS) {
        maxActions = AncsMessage.readByte(data, offset++) & 0xff;
        actionFlags = AncsMessage.readByte(data, offset++) & 0xff;
      }
      result.add(new NotificationAttribute(attributeId, maxLength, maxActions, actionFlags, null));
    }
    return result;
  }

  /**
   * The parser, toBytes and getSize all call this, so they agree on which ids carry the 2-byte
   * length, and changing it changes all three together.
   */
  private static boolean hasMaxLength(@NonNull AncsMessage.NotificationAttributeId attributeId) {
    switch (attributeId) {
      case TITLE:
      case SUBTITLE:
      case MESSAGE:
      case PHONE_NUMBER:
      case ACTIONS:
        return true;
      default:
        return false;
    }
  }

  @Override
  @NonNull
  public byte[] toBytes() {
    byte[] result = new byte[getSize()];
    AncsMessage.writeByte(result, 0, commandId.id);
    // The cast keeps the low 32 bits of notificationId, matching the 4 bytes reserved at offset 1.
    AncsMessage.writeInt(result, 1, (int) notificationId);
    int offset = 5;
    for (NotificationAttribute attribute : attributes) {
      AncsMessage.writeByte(result, offset++, attribute.attributeId.id);
      if (hasMaxLength(attribute.attributeId)) {
        AncsMessage.writeShort(result, offset, (short) attribute.maxLength);
        offset += 2;
      }
      if (attribute.attributeId == AncsMessage.NotificationAttributeId.ACTIONS) {
        AncsMessage.writeByte(result, offset++, (byte) attribute.maxActions);
        AncsMessage.writeByte(result, offset++, (byte) attribute.actionFlags);
      }
    }
    return result;
  }

  @Override
  public int getSize() {
    // This must follow the same per-attribute layout as toBytes, which allocates exactly this many
    // bytes. For example, TITLE plus ACTIONS gives 5 + 3 + 5 = 13.
    int size = 5; // command id + notification id
    for (NotificationAttribute attribute : attributes) {
      size += 1;
      if (hasMaxLength(attribute.attributeId)) {
        size += 2;
      }
      if (attribute.attributeId == AncsMessage.NotificationAttributeId.ACTIONS) {
        size += 2;
      }
    }
    return size;
  }

  @Override
  public void execute() {
    // The attribute IDs and their MaxLength values are logged only when verbose logging is
    // enabled, while the notification id is always logged.
    StringBuilder text = new StringBuilder();
    text.append("ANCSGetNotificationAttributesRequest\n");
    text.append("    NotificationId: ").append(notificationId).append('\n');
    if (SmartNotificationsConfig.getInstance().isVerboseLoggingEnabled()) {
      text.append("    Attributes >>>\n");
      for (NotificationAttribute attribute : attributes) {
        text.append("        ID: ").append(attribute.attributeId).append('\n');
        text.append("        MaxLength: ").append(attribute.maxLength).append('\n');
      }
    }
    AppLog.logDebug(text.toString());
  }
}
