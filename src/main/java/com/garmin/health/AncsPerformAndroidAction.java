/*
 * Models the ANCS perform-Android-action command, which carries a notification id, an action id
 * and optional reply text. One constructor takes the values and the other parses the wire form.
 * toBytes writes the same layout back into an array sized by getSize, so those two must change
 * together. The layout is one command-id byte, four notification-id bytes and one action-id byte,
 * followed by the text only when it is present. execute only writes the fields to the debug log.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AncsPerformAndroidAction extends BaseCommand {

    private static final int FLAG_ONE = 1;
    private static final int FLAG_FOUR = 4;
    /**
     * This is the notification id of the notification the action applies to.
     */
    public final long notificationId;
    /**
     * This is the action id.
     */
    public final int actionId;
    /**
     * This is an optional text string for use when responding with a text action.
     */
    @Nullable
    public final String text;

    public AncsPerformAndroidAction(long notificationId, int actionId, @Nullable String text) {
        super(AncsMessage.CommandId.PERFORM_ANDROID_ACTION);
        this.notificationId = notificationId;
        this.actionId = actionId;
        this.text = text;
    }

    public AncsPerformAndroidAction(
        @NonNull
        byte[] bytes
    ) throws AncsCommandParseException, InvalidCommandException {
        super(AncsMessage.CommandId.PERFORM_ANDROID_ACTION);
        int offset = 0;
        // The command-id byte is checked before the try block, so a wrong id reaches the caller as
        // InvalidCommandException rather than being wrapped.
        if (AncsMessage.readByte(bytes, offset) != AncsMessage.CommandId.PERFORM_ANDROID_ACTION.id) {
            throw new InvalidCommandException(AncsMessage.readByte(bytes, offset));
        }
        offset++;
        try {
            this.notificationId = AncsMessage.readInt(bytes, offset);
            offset+=4;
            this.actionId = AncsMessage.readByte(bytes, offset);
            offset++;
            // Any byte after the action id means text is present; a 6-byte payload leaves text
            // null.
            if (offset < bytes.length) {
                this.text = AncsMessage.readString(bytes, offset);
            } else {
                this.text = null;
            }
        } catch (Exception e) {
            // Any read failure, such as a payload shorter than 6 bytes, surfaces as
            // AncsCommandParseException.
            throw new AncsCommandParseException("Failed to perform Android action", e);
        }
    }

    @NonNull
    @Override
    public byte[] toBytes() {
        byte[] result = new byte[this.getSize()];
        int offset = 0;
        AncsMessage.writeByte(result, offset, this.commandId.id);
        offset++;
        // Only the low 32 bits of notificationId fit in the four-byte field.
        AncsMessage.writeInt(result, offset, (int)this.notificationId);
        offset += 4;
        AncsMessage.writeByte(result, offset, (byte)this.actionId);
        offset++;
        if (this.text != null) {
            AncsMessage.writeString(result, offset, this.text);
        }
        return result;
    }

    @Override
    public int getSize() {
        // The total must match what toBytes writes: for text "OK" this gives 1 + 4 + 1 + (2 + 1) =
        // 9 bytes.
        int size = 0;
        size += 1;
        size += 4;
        size += 1;
        if (this.text != null) {
            size += this.text.getBytes().length + 1;
        }
        return size;
    }

    @Override
    public void execute() {
        AppLog.logDebug(
            "ANCSPerformAndroidAction\n" +
            "    NotificationId: " + this.notificationId + "\n" +
            "    ActionId: " + this.actionId + "\n" +
            "    Text: " + com.garmin.android.gncs.TextSanitizer.sanitize(this.text)
        );
    }
}
