/*
 * Builds and parses the response to a get-notification-attributes command. The byte layout is one
 * command byte, then a four-byte notification ID at offset 1, then repeated attributes starting at
 * offset 5, each a one-byte ID, a two-byte length and that many value bytes. The byte constructor
 * checks the command byte, reads the ID and passes the buffer to parseAttributes. toBytes writes
 * the same layout into a buffer sized by getSize, so the two must agree, and execute only logs the
 * contents.
 */
package com.garmin.health;

import com.garmin.health.AncsMessage.CommandId;
import com.garmin.health.AncsMessage.NotificationAttributeId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AncsNotificationAttributesResponse extends BaseCommand {
   /**
    * These widths add up to the literal offsets used below: 1 + 4 gives the attribute start of 5,
    * and 1 + 2 gives the per-attribute header of 3.
    */
   private static final int NOTIFICATION_ID_SIZE = 4;
   private static final int COMMAND_ID_SIZE = 1;
   private static final int ATTRIBUTE_LENGTH_SIZE = 2;
   public final long notificationId;
   @Annotations.NonNull
   public final List<NotificationAttribute> attributes;

   public AncsNotificationAttributesResponse(long notificationId, @Annotations.NonNull List<NotificationAttribute> attributes) {
      super(CommandId.GET_NOTIFICATION_ATTRIBUTES);
      this.notificationId = notificationId;
      // unmodifiableList is a read-only view, so later changes to the caller's list still show
      // through attributes.
      this.attributes = Collections.unmodifiableList(attributes);
   }

   @Annotations.NonNull
   private static List<NotificationAttribute> parseAttributes(@Annotations.NonNull byte[] bytes) {
      ArrayList list = new ArrayList();

      // Example: an attribute with length 3 read at offset 5 moves offset to 8 for its value and
      // then to 11 for the next attribute. The loop ends once offset reaches bytes.length, so
      // input of five bytes or fewer yields an empty list.
      int offset = 5;
      while(offset < bytes.length) {
         NotificationAttributeId attributeId = NotificationAttributeId.fromId(AncsMessage.readByte(bytes, offset));
         short length = AncsMessage.readShort(bytes, offset + 1);
         offset += 3;
         byte[] value;
         // A zero length leaves value null rather than an empty array.
         if(length > 0) {
            value = AncsMessage.copyBytes(bytes, offset, (int)length);
         } else {
            value = null;
         }

         offset += length;
         // Empty text attributes are given a default length of 50
         if(length == 0 && (attributeId == NotificationAttributeId.TITLE || attributeId == NotificationAttributeId.SUBTITLE || attributeId == NotificationAttributeId.CONVERSATION_ID || attributeId == NotificationAttributeId.MESSAGE || attributeId == NotificationAttributeId.PHONE_NUMBER)) {
            length = (short)50;
         }

         NotificationAttribute attribute = new NotificationAttribute(attributeId, length, 0, 0, value);
         list.add(attribute);
      }

      return list;
   }

   public AncsNotificationAttributesResponse(@Annotations.NonNull byte[] bytes) throws AncsCommandParseException, InvalidCommandException, InvalidAncsParameterException {
      super(CommandId.GET_NOTIFICATION_ATTRIBUTES);
      // Checks run in order: command byte, notification ID, attributes, then a non-empty list. Any
      // exception while reading the ID or the attributes is rethrown as AncsCommandParseException
      // with the cause attached.
      if(AncsMessage.readByte(bytes, 0) != CommandId.GET_NOTIFICATION_ATTRIBUTES.id) {
         throw new InvalidCommandException(AncsMessage.readByte(bytes, 0));
      } else {
         try {
            this.notificationId = AncsMessage.readInt(bytes, 1);
         } catch (Exception e) {
            throw new AncsCommandParseException("Failed to parse notification ID", e);
         }

         try {
            this.attributes = Collections.unmodifiableList(parseAttributes(bytes));
         } catch (Exception e) {
            throw new AncsCommandParseException("Failed to parse attributes", e);
         }

         if(this.attributes.isEmpty()) {
            throw new InvalidAncsParameterException("No attributes specified");
         }
      }
   }

   @Override
   @Annotations.NonNull
   public byte[] toBytes() {
      byte[] bytes = new byte[this.getSize()];
      AncsMessage.writeByte(bytes, 0, commandId.id);
      // The cast keeps only the low 32 bits of notificationId.
      AncsMessage.writeInt(bytes, 1, (int)this.notificationId);

      int offset = 5;
      for(NotificationAttribute attribute : this.attributes) {
         AncsMessage.writeByte(bytes, offset, attribute.attributeId.id);
         int lengthOffset = offset + 1;
         // Only ACTIONS passes false here. getSize passes the same flag to getLength, and the
         // buffer sized from it has to hold each value written here.
         byte[] value = attribute.getValue(attribute.attributeId != NotificationAttributeId.ACTIONS);
         AncsMessage.writeShort(bytes, lengthOffset, (short)value.length);
         offset += 3;
         AncsMessage.writeBytes(bytes, offset, value);
         offset += value.length;
      }

      return bytes;
   }

   @Override
   public int getSize() {
      // Example: two attributes whose lengths are 10 and 4 give 5 + (3 + 10) + (3 + 4) = 25 bytes.
      int size = 5;

      for(NotificationAttribute attribute : this.attributes) {
         size += 3;
         size += attribute.getLength(attribute.attributeId != NotificationAttributeId.ACTIONS);
      }

      return size;
   }

   @Override
   public void execute() {
      StringBuilder builder = new StringBuilder();
      builder.append("ANCSGetNotificationAttributesResponse\n");
      builder.append("    NotificationId: ");
      builder.append(this.notificationId);
      builder.append('\n');
      // Attribute IDs and hex values are logged only when verbose logging is on; otherwise only
      // the notification ID is logged.
      if(SmartNotificationsConfig.getInstance().isVerboseLoggingEnabled()) {
         builder.append("    Attributes >>>\n");

         for(NotificationAttribute attribute : this.attributes) {
            builder.append("        ID: ");
            builder.append(attribute.attributeId);
            builder.append('\n');
            byte[] value = attribute.getValue(attribute.attributeId != NotificationAttributeId.ACTIONS);
            builder.append("        Value: ");
            String text = HexFormatter.toHexString(value);
            builder.append(text);
            builder.append('\n');
         }
      }

      AppLog.logDebug(builder.toString());
   }
}
