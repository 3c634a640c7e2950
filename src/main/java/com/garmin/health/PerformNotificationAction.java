/*
 * Holds an ANCS perform-notification-action command, made either from a UID and action or by
 * parsing bytes. toBytes writes the same 6-byte layout the parser reads, and execute only logs the
 * two values.
 */
package com.garmin.health;

public class PerformNotificationAction extends BaseCommand {

  @androidx.annotation.NonNull
  public final AncsMessage.ActionId actionId;
  public final long notificationUid;

  private final static int ID_SIZE = 4;
  private final static int ACTION_SIZE = 1;

  public PerformNotificationAction(long notificationUID, @androidx.annotation.NonNull AncsMessage.ActionId actionID) {
    super(AncsMessage.CommandId.PERFORM_NOTIFICATION_ACTION);

    notificationUid = notificationUID;
    actionId = actionID;
  }


  /**
   * Byte 0 must equal this command's id, followed by a 4-byte UID at byte 1 and the action id at
   * byte 5. Failures while reading the UID or the action are wrapped in AncsCommandParseException.
   */
  public PerformNotificationAction(@androidx.annotation.NonNull byte[] bytes)
      throws AncsCommandParseException, InvalidCommandException {
    super(AncsMessage.CommandId.PERFORM_NOTIFICATION_ACTION);

    // The id byte is checked before anything else is read, so bytes from another command raise
    // InvalidCommandException instead of a parse error.
    if (AncsMessage.readByte(bytes, 0) != AncsMessage.CommandId.PERFORM_NOTIFICATION_ACTION.id) {
      throw new InvalidCommandException(AncsMessage.readByte(bytes, 0));
    }

    try {
      notificationUid = AncsMessage.readInt(bytes, 1);
      actionId = AncsMessage.ActionId.fromId(AncsMessage.readByte(bytes, 5));
    } catch (Exception e) {
      throw new AncsCommandParseException("Failed to perform notification action", e);
    }
  }

  @Override
  @androidx.annotation.NonNull
  public byte[] toBytes() {
    byte[] bytes = new byte[getSize()];

    AncsMessage.writeByte(bytes, 0, commandId.id);
    // The cast keeps only the low 32 bits of the UID, which fits the 4-byte field at offset 1.
    AncsMessage.writeInt(bytes, 1, (int) notificationUid);
    AncsMessage.writeByte(bytes, 5, actionId.id);

    return bytes;
  }


  /**
   * ACTION_SIZE also stands for the 1-byte command id, giving 1 + 4 + 1 = 6 bytes, which matches
   * offsets 0, 1 and 5.
   */
  @Override
  public int getSize() {
    // command id + notification uid + action id
    return ACTION_SIZE + ID_SIZE + ACTION_SIZE;
  }

  @Override
  public void execute() {
    AppLog.logDebug(
        "ANCSPerformNotificationAction\n" +
            "    NotificationId: " + notificationUid + "\n" +
            "    ActionId: " + actionId
    );
  }
}
