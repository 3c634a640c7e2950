/*
 * Encodes and decodes the little-endian binary fields of notification protocol messages and maps
 * protocol byte codes to enums. Static helpers read and write bytes, 16- and 32-bit integers, raw
 * byte runs and zero-terminated strings at explicit offsets, and leave bounds checking to the
 * caller. Subclasses supply getSize and toBytes. Each ID enum resolves a byte by a linear search
 * over its constants and throws IllegalArgumentException for an unknown code. The two flag enums
 * turn a bit mask into an EnumSet.
 */
package com.garmin.health;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.util.EnumSet;

public abstract class AncsMessage {
    public static byte readByte(@NonNull byte[] buffer, int offset) {
        return buffer[offset];
    }

    public static int readInt(@NonNull byte[] buffer, int offset) {
        // The byte at offset is least significant, so bytes 01 02 03 04 read as 0x04030201.
        // Masking with 0xff stops sign extension; without it a byte 0x80 would widen to 0xFFFFFF80
        // and overwrite the higher bytes.
        return (buffer[offset] & 0xff)
                | (buffer[offset + 1] & 0xff) << 0x8
                | (buffer[offset + 2] & 0xff) << 0x10
                | (buffer[offset + 3] & 0xff) << 0x18;
    }

    public static void writeByte(@NonNull byte[] buffer, int offset, byte value) {
        buffer[offset] = value;
    }

    public static void writeInt(@NonNull byte[] buffer, int offset, int value) {
        // Writes the low byte first, mirroring readInt; each cast keeps only the lowest 8 bits of
        // the shifted value.
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >> 0x8);
        buffer[offset + 2] = (byte) (value >> 0x10);
        buffer[offset + 3] = (byte) (value >> 0x18);
    }

    @NonNull
    public static byte[] copyBytes(@NonNull byte[] buffer, int offset, int count) {
        byte[] out = new byte[count];
        // Throws if offset plus count runs past the end of buffer; a negative count already fails
        // at the allocation above.
        System.arraycopy(buffer, offset, out, 0, count);
        return out;
    }

    public static void writeBytes(@NonNull byte[] buffer, int offset, @NonNull byte[] value) {
        if (value.length > 0)
            System.arraycopy(value, 0, buffer, offset, value.length);
    }

    public static void writeShort(@NonNull byte[] buffer, int offset, short value) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >> 0x8);
    }

    public static int writeString(@NonNull byte[] buffer, int offset, @NonNull String string) {
        // getBytes uses the platform default charset, so a non-ASCII character can take more than
        // one byte. The buffer needs room for every byte plus the terminator: "Hi" writes 'H',
        // 'i', 0 and returns 3, the distance to the next free offset.
        byte[] bytes = string.getBytes();
        writeBytes(buffer, offset, bytes);
        buffer[offset + bytes.length] = 0x0;
        return bytes.length + 1;
    }

    public static short readShort(@NonNull byte[] buffer, int offset) {
        // The result is signed, so values above 0x7FFF come back negative: bytes FF FF read as -1.
        return (short) ((buffer[offset] & 0xff) | (buffer[offset + 1] & 0xff) << 0x8);
    }

    public static String readString(@NonNull byte[] buffer, int offset) {
        int length = 0;
        // Stops at the first zero byte or at the end of the buffer, so an unterminated string
        // still decodes. The terminator is not part of the result, and an offset equal to the
        // buffer length yields an empty string.
        while (offset + length < buffer.length && buffer[offset + length] != 0) {
            length++;
        }
        return new String(buffer, offset, length, Charset.defaultCharset());
    }

    public abstract int getSize();

    @NonNull
    public abstract byte[] toBytes();

    public enum CategoryId {
        OTHER((byte) 0x0),
        INCOMING_CALL((byte) 0x1),
        MISSED_CALL((byte) 0x2),
        VOICEMAIL((byte) 0x3),
        SOCIAL((byte) 0x4),
        SCHEDULE((byte) 0x5),
        EMAIL((byte) 0x6),
        NEWS((byte) 0x7),
        HEALTH_AND_FITNESS((byte) 0x8),
        BUSINESS_AND_FINANCE((byte) 0x9),
        LOCATION((byte) 0xA),
        ENTERTAINMENT((byte) 0xB),
        SMS((byte) 0xC);

        public final byte id;

        CategoryId(byte id) {
            this.id = id;
        }

        @NonNull
        public static CategoryId fromId(byte id) {
            // Unknown bytes are rejected rather than mapped to a default, so callers get
            // IllegalArgumentException. The byte in the message prints as a signed number.
            for (CategoryId category : values()) {
                if (category.id == id) {
                    return category;
                }
            }
            throw new IllegalArgumentException("unsupported CategoryID byte [" + id + "]");
        }
    }

    public enum EventId {
        NOTIFICATION_ADDED((byte) 0x00),
        NOTIFICATION_MODIFIED((byte) 0x01),
        NOTIFICATION_REMOVED((byte) 0x02);

        public final byte id;

        EventId(byte id) {
            this.id = id;
        }

        @NonNull
        public static EventId fromId(byte id) {
            for (EventId eventId : values()) {
                if (eventId.id == id) {
                    return eventId;
                }
            }
            throw new IllegalArgumentException("unsupported EventID byte [" + id + "]");
        }
    }

    public enum EventFlag {
        SILENT((byte) (1 << 0)),
        IMPORTANT((byte) (1 << 1)),
        PRE_EXISTING((byte) (1 << 2)),
        POSITIVE_ACTION((byte) (1 << 3)),
        NEGATIVE_ACTION((byte) (1 << 4));

        public final byte flag;

        EventFlag(byte flag) {
            this.flag = flag;
        }

        @NonNull
        public static EnumSet<EventFlag> fromFlags(byte flags) {
            EnumSet<EventFlag> result = EnumSet.noneOf(EventFlag.class);
            for (EventFlag flag : values()) {
                // A flag is included only when all of its bits are set in the mask. For example,
                // 0x03 gives {SILENT, IMPORTANT}, 0 gives an empty set, and bits with no matching
                // flag are ignored.
                if ((flag.flag & flags) == flag.flag) {
                    result.add(flag);
                }
            }
            return result;
        }
    }

    public enum NotificationFeatureFlag {
        PHONE_NUMBER_AVAILABLE((byte) (1 << 0)),
        HAS_ANDROID_ACTIONS((byte) (1 << 1)),
        HAS_MEDIA((byte) (1 << 2));

        public final byte flag;

        NotificationFeatureFlag(byte flag) {
            this.flag = flag;
        }

        @NonNull
        public static EnumSet<NotificationFeatureFlag> fromFlags(int flags) {
            EnumSet<NotificationFeatureFlag> result =
                    EnumSet.noneOf(NotificationFeatureFlag.class);
            for (NotificationFeatureFlag feature : values()) {
                // Each byte flag widens to an int before the AND, so a mask of 0x05 gives
                // {PHONE_NUMBER_AVAILABLE, HAS_MEDIA} and any higher bits are ignored.
                if ((feature.flag & flags) == feature.flag) {
                    result.add(feature);
                }
            }
            return result;
        }
    }

    public enum CommandId {
        GET_NOTIFICATION_ATTRIBUTES((byte) 0x0),
        GET_APP_ATTRIBUTES((byte) 0x1),
        PERFORM_NOTIFICATION_ACTION((byte) 0x2),
        /**
         * 0x80 cast to byte is -128, so fromId matches it only for (byte) 0x80, and error messages
         * show it as -128.
         */
        PERFORM_ANDROID_ACTION((byte) 0x80);
        public final byte id;

        CommandId(byte id) {
            this.id = id;
        }

        @NonNull
        public static CommandId fromId(byte id) {
            for (CommandId command : values()) {
                if (command.id == id) {
                    return command;
                }
            }
            throw new IllegalArgumentException("unsupported CommandID byte [" + id + "]");
        }
    }

    public enum NotificationAttributeId {
        APP_IDENTIFIER((byte) 0x0),
        TITLE((byte) 0x1),
        SUBTITLE((byte) 0x2),
        MESSAGE((byte) 0x3),
        MESSAGE_SIZE((byte) 0x4),
        DATE((byte) 0x5),
        POSITIVE_ACTION_LABEL((byte) 0x6),
        NEGATIVE_ACTION_LABEL((byte) 0x7),
        PHONE_NUMBER((byte) 126),
        ACTIONS((byte) 127),
        /**
         * As bytes, 0x80 and 0x81 become -128 and -127, while 126 and 127 stay positive; lookups
         * compare these signed bytes.
         */
        MEDIA_OBJECT_COUNT((byte) 0x80),
        CONVERSATION_ID((byte) 0x81);

        public final byte id;

        NotificationAttributeId(byte id) {
            this.id = id;
        }

        @NonNull
        public static NotificationAttributeId fromId(byte id) {
            for (NotificationAttributeId attribute : values()) {
                if (attribute.id == id) {
                    return attribute;
                }
            }
            throw new IllegalArgumentException(
                    "unsupported NotificationAttributeID byte [" + id + "]");
        }
    }

    public enum AppAttributeId {
        DISPLAY_NAME((byte) 0x0);
        public final byte id;

        AppAttributeId(byte id) {
            this.id = id;
        }

        @NonNull
        public static AppAttributeId fromId(byte id) {
            for (AppAttributeId appAttributeId : values()) {
                if (appAttributeId.id == id) {
                    return appAttributeId;
                }
            }
            throw new IllegalArgumentException(
                    "unsupported AppAttributeID byte [" + id + "]");
        }
    }

    public enum ActionId {
        POSITIVE((byte) 0),
        NEGATIVE((byte) 1);
        public final byte id;

        ActionId(byte id) {
            this.id = id;
        }

        @NonNull
        public static ActionId fromId(byte id) {
            for (ActionId action : values()) {
                if (action.id == id) {
                    return action;
                }
            }
            throw new IllegalArgumentException(
                    "unsupported ActionID byte [" + id + "]");
        }
    }

    public enum ErrorCode {
        NO_ERROR(0x0),
        UNKNOWN_ANCS_COMMAND(0xa0),
        INVALID_ANCS_COMMAND(0xa1),
        INVALID_ANCS_PARAMETER(0xa2);
        public final byte value;

        /**
         * The int parameter lets codes above 0x7F be listed without a cast; 0xa0 is stored as the
         * byte -96. Unlike the other enums, this one has no lookup from a byte.
         */
        ErrorCode(int value) {
            this.value = (byte) value;
        }
    }
}
